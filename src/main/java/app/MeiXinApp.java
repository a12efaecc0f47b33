/*
 * Holds process-wide state and sets up shared services when the app process starts. onCreate
 * stores this instance and itself as the context in statics, initializes LitePal, installs a
 * configured OkHttp client into OkHttpUtils, and forces scaledDensity to equal density. Other code
 * reaches the instance through getInstance and the context through getAppContext, and both are
 * unset until onCreate has run. The persistence methods all delegate to SharePreferencesUntils,
 * which itself needs getAppContext. Token, ship guid, version, bonded devices, device IP and day
 * bean live only in memory and are lost when the process ends.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import entity.BeanGetDeviceBonded;
import entity.DayBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.litepal.LitePal;

public class MeiXinApp extends Application {

    private static final String TAG = MeiXinApp.class.getName();
    /**
     * Public, and also read and written through getToken and setToken; it is kept only in memory.
     */
    public String Token;
    private String ShipGuid;
    private String Version;
    private DayBean dayBean;
    private String mHost = "", DeviceVersionIP;
    public static String language;
    private static Context context;
    private List<BeanGetDeviceBonded.data> listBondedDevice=null;




    /**
     * 全局的应用实例
     */
    private static MeiXinApp mApp;
    public static Context getAppContext() {
        return context.getApplicationContext();
    }

    public static MeiXinApp getInstance() {
        return mApp;
    }

    /**
     * Re-reads the "host" key from the "user" preferences on every call, so a value saved with
     * setWifiInfo("host", ...) applies at once; mHost only keeps the last result.
     */
    public String getHost() {
        mHost = SharePreferencesUntils.getString("host", "http://172.18.48.156:80/Api/");
        return mHost;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because every SharePreferencesUntils call resolves its preferences
        // through the static context.
        mApp = this;
        context = this;
        LitePal.initialize(this);
        initOkHttp();

        Resources resources = this.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Setting scaledDensity to density makes sp units scale like dp, so text ignores the
        // system font-size setting; e.g. density 3.0 with font scale 1.3 gives 3.0 instead of 3.9.
        float scale = displayMetrics.density;
        displayMetrics.scaledDensity = scale;

    }



    /**
     * 根据key值读取对象
     */
    public Object getUserInfo(String key) {
        // Returns null when the key is absent or empty, or when reading fails, because readObject
        // catches every exception.
        return SharePreferencesUntils.readObject(key);
    }


    /**
     * 根据key值存储字符串
     */
    public void setWifiInfo(String key,String bean) {
        SharePreferencesUntils.putString(key,bean);
    }

    /**
     * 根据key值读取字符串
     */
    public String getWifiInfo(String key,String noData) {
       return SharePreferencesUntils.getString(key,noData);
    }

    /**
     * 根据key值存储对象
     */
    public boolean setUserInfo(String key, Object bean) {
        // The object must be serializable; the result is false only when Java serialization throws
        // an IOException.
        return SharePreferencesUntils.putObject(key, bean);
    }


    /**
     * 获取数据
     */
    public <T> List<T> getMeasureInfo(String key,Class<T> cls) {
        // Each key is its own preferences file, and a key never saved yields an empty list.
        return SharePreferencesUntils.getDataList(key,cls);
    }


    /**
     * 存储列表数据
     */
    public <T> boolean putMeasureInfo(String key,  List<T> list) {
        // A null or empty list returns false and leaves the stored list unchanged.
        return SharePreferencesUntils.putDataList(key, list);
    }



    private void initOkHttp() {
        // PersistentCookieStore keeps cookies across app restarts; both timeouts below are 60
        // seconds, and every request is logged with the tag "TAG".
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .cookieJar(cookieJar)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to OkHttp's standard hostname verifier, the same check the
                        // builder uses by default.
                        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                    }
                })
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }


    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public String getShipGuid() {
        return ShipGuid;
    }

    public void setShipGuid(String shipGuid) {
        this.ShipGuid = shipGuid;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }


    public List<BeanGetDeviceBonded.data> getListBondedDevice() {
        return listBondedDevice;
    }

    public void setListBondedDevice(List<BeanGetDeviceBonded.data> listBondedDevice) {
        this.listBondedDevice = listBondedDevice;
    }

    public String getDeviceVersionIP() {
        return DeviceVersionIP;
    }

    public void setDeviceVersionIP(String deviceVersionIP) {
        DeviceVersionIP = deviceVersionIP;
    }

    public DayBean getDayBean() {
        return dayBean;
    }

    public void setDayBean(DayBean dayBean) {
        this.dayBean = dayBean;
    }
}
