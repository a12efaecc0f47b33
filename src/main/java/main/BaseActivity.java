/*
 * Shared base for the app's screens. onCreate runs a fixed startup order: inflate the subclass
 * layout, set up the status bar and the HTTP and location helpers, bind views, fetch the app
 * object, then call initData, initViews and customToolbar. Subclasses then use protected helpers
 * to open screens with a slide animation, show DialogView popups and toasts, check input lengths,
 * and send posts, gets and image uploads through one LoginLogic instance. A permission flow first
 * checks that GPS is on, then asks for runtime permissions and reports the outcome through an
 * OnPermissionsListener. closeProgram sends the user back to login on two server status codes.
 */
package main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.DialogView;
import app.MeiXinApp;
import app.SharePreferencesUntils;

import butterknife.ButterKnife;

import com.example.com.statusbarutil.StatusBarUtil;
import com.example.pregnancy.R;

import contract.BaseContract;

import custom_view.ToastUtile;

import entity.BeanUser;
import entity.BeanUserMeeage;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

import okhttp.DownloadTask;
import okhttp.LoginLogic;

import tool.EditTextUtils;
import tool.GeneralMethod;
import tool.Interface.OnDialogButtonListener;
import tool.Interface.OnPermissionsListener;

import ui.subsidiary.DataEerrorCode;

/**
 * @Description: Activity基类
 */
public abstract class  BaseActivity<T extends BaseContract.BasePresenter>extends AppCompatActivity implements OnDialogButtonListener {
    private static  final  String TAG=BaseActivity.class.getName();
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this value.
     */
    private static  final  int MY_PERMISSION_REQUEST_CODE=10000;
    /**
     * Intent extra keys, also used by BaseFragment's showProgressBar, so a screen opened from an
     * activity or from a fragment gets the same extras: ACTIVITY_ACTION holds the title text and
     * ACTIVITY_ACTION_ADDITIONAL the layout id.
     */
    protected  static String ACTIVITY_ACTION="com.example.pregnancy.BaseActivity.ACTIVITY_ACTION";
    protected  static  String ACTIVITY_ACTION_ADDITIONAL="com.example.pregnancy.BaseActivity.ACTIVITY_ACTION_ADDITIONAL";
    protected  static  String ACTIVITY_ACTION_ERROR="com.example.pregnancy.BaseActivity.ACTIVITY_ACTION_ERROR";
    protected Context mContext;
    protected MeiXinApp mApp;
    protected DialogView dialogView;
    private static Toast toast;
    protected GeneralMethod generalMethod;
    protected  LoginLogic okHttp;
    protected  DataEerrorCode dataEerrorCode;
    /**
     * Set in initSystemTitle during onCreate; checkPermissionAllGranted reads it, so
     * initPermission must not be called before onCreate has run.
     */
    private LocationManager lm;//获取系统服务
    /**
     * Holds the listener from the latest initPermission call; the result callback reports to it,
     * so a second request replaces the first listener.
     */
    private OnPermissionsListener onPermissionsListener;//授权结果监听
    /**
     * Bundle key under which openActivity(Class, String) stores its value; the opened screen must
     * read the same key.
     */
    protected  String AppType="AppType";//Activity传递数据
    protected  String USER_TYPE="USER_TYPE";//Activity传递用户身份
    /**
     * Request code used when openAppDetails opens the system location settings for a result.
     */
    protected  static final int PRIVATE_CODE = 1315;//位置设置请求code

    /**
     * Empty dialog callbacks; this activity is passed to DialogView as its button listener, and
     * subclasses override the callbacks they need.
     */
    @Override
    public void  setText(String packageName,int requestType) {    }
    @Override
    public void setOnClickButton(boolean isCloseProgram, boolean isDialogClose) {   }
    @Override
    public void setOnCancelClickButton(boolean isCloseProgram) { }

    /**
     * 项目初始化
     */
    private void initApplication(){
        // Runs after ButterKnife.bind and before initData, so subclass init code can use mApp and
        // generalMethod.
        mApp=MeiXinApp.getInstance();
        generalMethod=new GeneralMethod(this);
    }

    /**
     * Finishes with the same slide transition the open helpers use; closeActivity finishes without
     * it.
     */
    protected void finishActivity(){
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Drops the support library's saved fragment state, so no fragments are brought back from
        // the saved bundle and only those added during this onCreate exist.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        // The removal must come before super.onCreate, which is where the saved fragment state is
        // read.
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up views, and initSystemTitle runs
        // before the hooks so okHttp and the location service are ready for initData.
        setContentView(getLayoutId());
        initSystemTitle();
        ButterKnife.bind(this);
        initApplication();
        initData();
        initViews();
        customToolbar();
    }

    /**
     * 关闭当前界面
     */
    protected void closeActivity(){
        this.finish();
    }
    /**
     * 打开带有进度条的Activity
     * @param cls 加载的activity对象
     * @param title 标题数据-String
     * @param layoutId 附加数据
     * @param errorTitle 未使用
     */
    protected void showProgressBar(Class cls,int title,int layoutId,int errorTitle){
        // The title resource is resolved to text here, so the opened screen receives a String,
        // while the layout id goes as an int extra.
        Intent intent = new Intent(BaseActivity.this, cls);
        intent.putExtra(ACTIVITY_ACTION,getResources().getString(title));
        intent.putExtra(ACTIVITY_ACTION_ADDITIONAL, layoutId);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
    /**
     * 关闭带有进度条Activity
     * @param data 未使用
     */
    protected void closeProgressBar(int data){
        // Closes through a static method of ProgressBarActivity, not through an instance held by
        // this activity.
        ProgressBarActivity.setCloseActivity();
    }
    /**
     * 打开无参的activity
     * @param cls activity
     */
    protected void openActivity(Class cls){
        Intent intent = new Intent(BaseActivity.this, cls);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
    /**
     * 打开含有参数的activity
     * @param cls 打开activity
     * @param appType 参数
     */
    protected void openActivity(Class cls,String appType){
        // Sends a single value keyed by AppType; a null appType still puts the key in the bundle,
        // with a null value.
        Bundle bundle = new Bundle();
        bundle.putString(AppType,appType);
        Intent intent = new Intent(BaseActivity.this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
    /**
     * Subclass hooks, called by onCreate in the order getLayoutId, initData, initViews,
     * customToolbar.
     */
    protected abstract void initViews();
    protected abstract void initData();
    protected abstract void customToolbar();
    protected abstract int getLayoutId();

    /**
     * 状态设置
     */
    private void initSystemTitle(){
        // Only the third argument changes with the API level: true from Android 6.0 (API 23),
        // false below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0以上
            StatusBarUtil.setImmersiveStatusBar(this, true, true);
        } else {
            StatusBarUtil.setImmersiveStatusBar(this, true, false);
        }
        // Gets the shared LoginLogic through its Instance factory; each HTTP helper below sends
        // through this field.
        okHttp= LoginLogic.Instance(this);
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);//获取系统服务
    }

    /**
     * 初始化带有Dialog的界面
     * @param stringTitle title提示的内容-String
     * @param stringSubtitle  取消按钮的内容-String
     * @param width dialog的width
     * @param height dialog的height
     * @param resource 引用layout
     */
    protected void initDialogView(String stringTitle, String stringSubtitle, int width,
                                           int height, int resource){
        // Inflated without a parent, so the root's layout params are not applied; DialogView gets
        // the view with the requested width and height.
        View view= LayoutInflater.from(this).inflate(resource, null);
        // Replaces any earlier dialogView reference, so setCloseDialog and
        // setUndataDiaogButtonText act on the most recent dialog.
        dialogView=new DialogView(BaseActivity.this,this,stringTitle,stringSubtitle,view, width,height);
        dialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialogView.show();
    }

    protected void setUndataDiaogButtonText(String TextOne,String TextTwo){
        // Does nothing if no dialog has been created yet.
        if(dialogView!=null)dialogView.setButtonText(TextOne, TextTwo);
    }
    /**
     * 弹出Dialog(弹出两个布局，代表Activty 传递参数到弹出框中)
     * @param title
     * @param subtitle
     * @param width
     * @param height
     * @param textViewId 内容文字资源ID
     * @param resource 需要弹出的布局
     */
    protected void initDialogView(int title, int subtitle, int width,
                                           int height,int textViewId, int resource){
        View view= LayoutInflater.from(this).inflate(resource, null);
        // The content text is filled in only when height is 0, and the inflated layout must then
        // contain dialog_content_txt, or findViewById returns null and setText throws.
        if(height==0){
            TextView dialogTextView= (TextView) view.findViewById(R.id.dialog_content_txt);
            dialogTextView.setText(getResources().getString(textViewId));
        }
        dialogView=new DialogView(BaseActivity.this,this,title,subtitle,view, width,height);
        dialogView.show();
    }
    /**
     * 关闭dialog
     */
    protected void setCloseDialog(){
        // Precondition: initDialogView has been called; before that dialogView is null and this
        // throws.
        dialogView.dismiss();
    }
    /**
     * 取消激活透明状态栏
     */
    protected void setBarColorTranslucentStatus(){
        StatusBarUtil.setTranslucentStatus(this, true);
    }

    /**
     * 页面Toast提示
     * @param errorId 消息id
     * @param okayId 消息id
     * @param x x轴消息框显示的位置
     * @param y y轴消息框显示的位置
     */
    @SuppressLint({"ShowToast", "WrongConstant"})
    protected void showToast(int errorId,int okayId,int x,int y){
        String value1=getResources().getString(errorId);
        String value;
        // Resource id 0 is never valid, so okayId 0 means no second part: error text "Login
        // failed" with okay text ", retry" shows "Login failed, retry", while okayId 0 shows
        // "Login failed".
        if(okayId!=0)value=value1+getResources().getString(okayId);
        else value=value1;
        ToastUtile.showToast(this, value, true, x, y);
    }
    /**
     * 取消toast提示
     */
    protected void cancelToast(){  ToastUtile.cancelToast(this);  }

    /**
     * Unlike getCurrentUser, no default is built here; a null from getUserInfo is passed through,
     * so callers must handle it.
     */
    protected  BeanUserMeeage  getUserMessage(){ return  (BeanUserMeeage)mApp.getUserInfo("user_message"); }
    protected BeanUser getCurrentUser(){
        BeanUser beanUser=(BeanUser)mApp.getUserInfo("user");
        // With no stored user, a visitor is built with the app_visitor name, a fixed placeholder
        // password and jurisdiction level 200, so this method never returns null.
        if(beanUser==null){
            beanUser=new BeanUser();
            beanUser.setUserName(getResources().getString(R.string.app_visitor));
            beanUser.setUserPwd("123456");
            beanUser.setUserJurisdiction(200);
        }
        return beanUser;
    }
    /**
     *检测EditText是否为空
     * @param editText 检测EditText
     * @param deafut 提示内容ID
     * @param notNull 不能为空
     */
    protected boolean isEditText(EditText editText, int deafut, int notNull){
        // Delegates to EditTextUtils, which gets this activity as the context for its prompt.
        return  EditTextUtils.isVerifyEditText(this, editText, deafut, notNull);
    }
    /**
     * 密码长度判断
     * @param editText 检测EditText
     * @param deafut 提示内容ID
     * @param pwdLenght 不能小于
     */
    protected  boolean isPwdLenghtEditText(EditText editText, int deafut, int pwdLenght){
        String value=editText.getText().toString().trim();
        // The minimum is a fixed 6 trimmed characters, and pwdLenght is only a string resource
        // appended to the message; "abc12" (5 characters) shows the toast and returns true,
        // "abc123" returns false.
        if(value.length()<6){
            Toast.makeText(BaseActivity.this,getResources().getString(deafut)+getResources().getString(pwdLenght),Toast.LENGTH_LONG).show();
            return true;
        } return false;
    }
    /**
     * Wifi密码长度判断
     * @param editText 检测EditText
     * @param deafut 提示内容ID
     * @param pwdLenght 不能小于
     */
    protected  boolean isWifiPwdLenghtEditText(EditText editText, int deafut, int pwdLenght){
        String value=editText.getText().toString().trim();
        // Same check with a fixed minimum of 8 trimmed characters: "abcdefg" (7) shows the toast
        // and returns true, "abcdefgh" (8) returns false.
        if(value.length()<8){
            Toast.makeText(BaseActivity.this,getResources().getString(deafut)+getResources().getString(pwdLenght),Toast.LENGTH_LONG).show();
            return true;
        } return false;
    }
    /**
     * 下载APK并使用默认路径保存
     * @param apkUrl apk的路径
     */
    protected void sendDownloadApk(String apkUrl){
        // Creates a new DownloadTask for each call; the download and its save location are left to
        // DownloadTask.
        DownloadTask downloadTask=new DownloadTask(this);
        downloadTask.downLoadApk(apkUrl);
    }
    /**
     * 向后台发送请求
     * @param urlHttp 请求服务器地址
     * @param hashMap 请求数据
     */
    protected void sendOkhttp(String urlHttp,Map<String, String> hashMap){
        // Exceptions from the send are printed and swallowed, so this method gives the caller no
        // failure signal.
        try {
            okHttp.sendPost(urlHttp,hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 向服务器发送图片
     * @param image File图片的类型
     * @param urlHttp 服务器地址
     */
    protected void sendPostImage(File image,String urlHttp){
        try {
            // Exceptions are printed and swallowed, as in sendOkhttp.
            okHttp.PostImage(image, urlHttp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 向后台请求Get
     * @param urlHttp 请求地址
     */
    protected void  sendGetHttp(String urlHttp){
        try {
            okHttp.sendGet(urlHttp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化权限
     * @param permission 请求权限
     * @param onPermissionsListener 系统监听
     * @return 返回相应结果
     */
    protected boolean initPermission(String[] permission, OnPermissionsListener onPermissionsListener) {
        // Returns true only below API 23, where setLowerVersionPermissions is called at once; from
        // API 23 it returns false and the outcome comes through the listener, either at once,
        // after the system dialog, or not at all when the location prompt is shown instead.
        this.onPermissionsListener = onPermissionsListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于6.0 动态处理权限
            openPermission(permission);
        } else {// 如果 API level 是小于23 直接授权
            this.onPermissionsListener.setLowerVersionPermissions(0);
            return true;
        }
        return false;
    }

    /**
     * 检测权限返回值(1-定位没开启，0-权限同意，-1-权限拒绝)
     * @param permission 请求权限
     */
    private int checkPermissionAllGranted(String[] permission) {
        // Location must be on before permissions are checked: GPS off returns 1 whatever the
        // permissions are; with GPS on, the first missing permission returns -1, and an empty
        // array returns 0.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {//判断定位功能是否打开
            for (String str_permission : permission) {
                if (ContextCompat.checkSelfPermission(this, str_permission) != PackageManager.PERMISSION_GRANTED) {
                    return -1;//-1请求权限
                }
            }
        } else {
            return 1;//1没有打开定位功能
        }
        return 0;//0权限已经同意
    }
    /**
     * 开启权限
     * @param permission 请求权限
     */
    private void openPermission(String[] permission) {
        // Example: GPS on and all granted gives 0 and an immediate setHavePermissions(0); one
        // missing gives -1 and the system dialog, answered in onRequestPermissionsResult; GPS off
        // gives 1 and the location prompt, with no listener call.
        int permiss = checkPermissionAllGranted(permission);
        if (permiss == 0) {//权限已经同意
            onPermissionsListener.setHavePermissions(0);
        } else if (permiss == -1) {//申请权限
            ActivityCompat.requestPermissions(this, permission, MY_PERMISSION_REQUEST_CODE);
        } else if (permiss == 1) {//定位没开启
            openAppDetails();
        }
    }

    /**
     * 结果回调
     * @param requestCode 请求码
     * @param permissions 请求的权限
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored. A single denial, or an empty result from
        // an interrupted request, reports the whole set as not granted.
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = grantResults.length > 0;
            for (int grantedResult : grantResults) {
                if (grantedResult != PackageManager.PERMISSION_GRANTED)
                    isAllGranted = false;
            }
            if (isAllGranted) {
                onPermissionsListener.setHavePermissions(0);//已开启权限
            } else {
                onPermissionsListener.setNoPermissions(0);//没开权限
            }
        }
    }
    /**
     * 提醒更换系统定位功能
     */
    private  void openAppDetails() {
        // The positive button opens the system location source settings for a result with
        // PRIVATE_CODE; the negative button only closes the dialog, and neither button calls the
        // permission listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);//设置主题样式
        builder.setMessage(getResources().getString(R.string.Location_permission_tips));// 设置提示消息。
        builder.setPositiveButton(getResources().getString(R.string.manual_authorization), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, PRIVATE_CODE);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
            }
        });
        builder.show();
    }
    /**
     * 通过反射判断窗口是否为透明或浮动样式
     */
    private   boolean isTranslucentOrFloating(){
        // Reads the hidden Window styleable array and calls ActivityInfo.isTranslucentOrFloating
        // through reflection; any exception is printed and the result stays false.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[])Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (Boolean)m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 程序被关闭
     * @param stateCode 状态码
     * @param masssge 消息
     */
    public  void  closeProgram(int stateCode, String masssge){
        Log.e(TAG, "452==============================="+stateCode+"=="+masssge);
        // Only status 303 or 404 logs the user out: the login screen is started, the saved
        // "user_message" preference is deleted and the main screen is finished through its static
        // instance; any other code is only logged.
        if(stateCode==303||stateCode==404){
            openActivity(LoginActivity.class);
            SharePreferencesUntils.deleShare("user_message");//退出登录
            MainActivity.instance.finish();
        }
    }
}
