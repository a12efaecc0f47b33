/*
 * Runs a test-paper reader for an HCG or LH test. The user first picks a paper type in a bottom
 * dialog. The activity then gets Bluetooth and location permission, scans for the reader and
 * connects to it through the bound BluetoothLeService, and reads back an "ip=..." reply. From that
 * reply it builds WifiUrl, which is the reader's address plus a camera path chosen by paper type.
 * The Wi-Fi button fetches a result from that URL, posts it as AddPregnancyTest, and shows the
 * returned value in the progress circle or as a result message. Work from BLE broadcasts and
 * background threads reaches the UI through numbered handlerUI messages. The shared field
 * numberGsog tells getGson which request a JSON reply belongs to.
 */
package pregnant;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import bluetooth.BluetoothLeService;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pregnancy.R;
import com.google.gson.Gson;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import custom_view.BannerViewHolder;
import custom_view.LoadingDialog;
import custom_view.TasksCompletedView;
import custom_view.TitleView;

import entity.BeanAddPregnancy;
import entity.BeanBase;
import entity.BeanGetDeviceBonded;
import entity.BeanPregnancyData;
import entity.BeanPregnancyTestData;
import entity.BeanPregnantUpgrade;
import entity.BeanSendPregnancyData;
import entity.BleDevice;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.BaseActivity;
import main.ProgressBarActivity;

import okhttp.LoginLogic;

import tool.DatesUtil;
import tool.FileTool;
import tool.GsonUtil;
import tool.Interface.OnPermissionsListener;
import tool.TxtUtil;

import ui.home.home_item.bloodpressure.BPHistoryDataActivity;
import ui.subsidiary.DataEerrorCode;

import wifi.WifiSettingActvity;

/**
 * Receives callbacks from several sources: permission results, okHttp replies, progress-bar
 * timeouts, banner page changes and the paper dialog's OK button. Most of them end by posting a
 * handlerUI message or calling coloseCompletedView.
 */
public class PregnancyMainActivity extends BaseActivity implements OnPermissionsListener,
        LoginLogic.DataCallbackListener, View.OnClickListener,
        ProgressBarActivity.onProgressBarListener, MZHolderCreator, ViewPager.OnPageChangeListener,
        TasksCompletedView.TasksCompletedViewListener {
    public static final int PERMISSIONS_CODE = 1000;
    private BleDevice bleDevice;
    private final int mBleConnectNumber=0;
    private static final String TAG=PregnancyMainActivity.class.getName();
    /**
     * Set once permissions are granted. After that, the refresh button calls ScanRefresh directly
     * instead of going back through openBluetooth.
     */
    private boolean isJurisdiction;
    /**
     * True from onStop until the next onResume. Handler case 12 checks it so the "no device found"
     * toast is not shown while the screen is hidden.
     */
    private boolean isSuspend;
    private Map<String,String> params;
    /**
     * Created by handler case 3 after a write is acknowledged. The next "ip" reply broadcasts it,
     * to tell another screen that configuration succeeded.
     */
    private Intent intents;
    private final static int REQUEST_ENABLE_BT = 1;
    private  BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    private BluetoothDevice device;
    @BindView(R.id.pregnanc_main_wifi_img)
    Button pregnanc_main_wifi_img;
    @BindView(R.id.pregnanc_refresh_ble_pb)
    ProgressBar pregnanc_refresh_ble_pb;
    @BindView(R.id.pregnanc_main_ble_img)
    TextView pregnanc_main_ble_img;
    @BindView(R.id.pregnanc_ReagentType_txt)
    TextView pregnanc_ReagentType_txt;
    @BindView(R.id.pregnanc_main_logo_txt)
    TextView pregnanc_main_logo_txt;
    @BindView(R.id.pregnanc_main_title)
    TitleView pregnanc_main_title;
    @BindView(R.id.pregnanc_CompletedView)
    TasksCompletedView pregnanc_CompletedView;
    @BindView(R.id.banner)
    MZBannerView mMZBanner;
    @BindView(R.id.banner_tip_layout)
    RelativeLayout banner_tip_layout;
    @BindView(R.id.banner_step_txt)
    TextView banner_step_txt;
    @BindView(R.id.banner_menu_layout)
    LinearLayout banner_menu_layout;
    @BindView(R.id.ceshi)
    TextView ceshi;
    @BindView(R.id.pregnanc_main_logo_img)
    ImageView pregnanc_main_logo_img;
    @BindView(R.id.pregnanc_ble_state_txt)
    TextView pregnanc_ble_state_txt;
    @BindView(R.id.pregnanc_mark_img)
    ImageView pregnanc_mark_img;
    private String[] DeviceName;
    private List<Integer> viewPages = new ArrayList<>();
    private String[] permission=null;
    private String[] PaperID;
    private String[] WeekID;
    private List<BeanGetDeviceBonded.data>listBondedDevice=null;
    private  String Token;
    /**
     * Marks which request the next getGson reply answers: 4 is the result fetch from the reader
     * and 11 is the upload. UpdataTestResult sets it back to 0.
     */
    private int numberGsog=0;
    private BeanPregnancyTestData beanPregnancyTestData;
    private String WifiUrl="http://";
    private  String getDeviceVersionUrl=null;
    private BeanBase beanBase;
    private String TestPaper=null;
    /**
     * Stays -1 until a radio button in the paper dialog is checked. It is then used as an index
     * into PaperID, so scanning and reply handling stop at the paper dialog while it is negative.
     */
    private int TestPaperType=-1;
    private List<BeanPregnancyData.colors> listResult_color;
    private BeanAddPregnancy.Data BpData=null;
    /**
     * Counter of one-second ticks for MyRunnable. At 0 the tick starts a scan, and once the
     * counter reaches StopScanSecond (10) the scan is stopped.
     */
    private int ScanSecond = 0;
    private int StopScanSecond = 10;
    private String WIFI_IP=null;
    private String BledeviceAddress;
    private int isPregnant=0;
    private boolean isBleState;
    private MyRunnable myRunnable;
    private String ip;
    private String mDeviceUrlIP;
    private boolean isGetPermissions;
    private FileTool fileTool=null;
    private String UrlDevieVersionName="Pregnant.txt";
    private String colors="";
    /**
     * Path appended to the reader's address to form WifiUrl. customToolbar sets it first, and each
     * "ip" reply may replace it according to the chosen paper id.
     */
    private String CAMERA_TYPE="/cameraDW";
    /**
     * Chooses what the dialog's OK button does. Value 0 opens WifiSettingActvity; value 1, set by
     * handler case 1000, opens this app's system settings page.
     */
    private int DialogType=0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_pregnancy;
    }

    /**
     * Reads the AppType extra into TestPaper, which initDialog, handler cases 5 and 11, and the
     * history button depend on. "HCG" picks the pregnancy title and the /DWHCG path; any other
     * value picks the monitoring title and /cameraDW.
     */
    @Override
    protected void customToolbar() {
        setBarColorTranslucentStatus();
        TestPaper=getIntent().getStringExtra(AppType);
        if(TestPaper.equals("HCG")) {
            pregnanc_main_title.showTitletext(R.string.pp_pregnant, 0);
            CAMERA_TYPE="/DWHCG";
        }else {
            pregnanc_main_title.showTitletext(R.string.bp_monitoring, 0);
            CAMERA_TYPE="/cameraDW";
        }
        pregnanc_main_title.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //历史记录
        pregnanc_main_title.showRightImgBtn(true, R.mipmap.icon_history_menu_img, new TitleView.OnRightImaButtonClickListener() {
            @Override
            public void onClick(View view) {
                // The history screen gets one string, today's date in DatesUtil format 5 and the
                // paper kind joined by "|".
                String start = DatesUtil.setTimeType(5, DatesUtil.getToday().getTime());
                openActivity(BPHistoryDataActivity.class, start + "|" + TestPaper);
            }
        });
    }

    /**
     * The receiver is registered as not exported, so only broadcasts from inside this app reach
     * it. PaperID and WeekID are loaded before message 9 is handled, because initDialog rewrites
     * PaperID for HCG. Message 9 runs later on the handler's thread and builds the paper dialog
     * and the banner.
     */
    @Override
    protected void initData() {
        permission=new String[]{
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        DeviceName=getResources().getStringArray(R.array.device_name_list);
        ContextCompat.registerReceiver(this, mGattUpdateReceiver, makeGattUpdateIntentFilter(),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        myRunnable = new MyRunnable();
        params=new HashMap<>();
        Token=mApp.getToken();
        listBondedDevice=new ArrayList<>();
        mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
        PaperID=getResources().getStringArray(R.array.PregnancyTest_type_list);
        WeekID=getResources().getStringArray(R.array.week_list);
        handlerUI.sendEmptyMessage(9);
        pregnanc_CompletedView.TasksCompletedViewListener(this);
    }
    @Override
    protected void initViews() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // The service object arrives later in onServiceConnected. Until then mBluetoothLeService
        // is null, so every call to it assumes the binding has completed.
        bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);
    }
    /**
     * Registers the connected reader with the server through BindEquipment. It returns early when
     * no device is held, which is the case after handler case 1 has cleared it.
     */
    private  void savedBLEDevice(){
        if(device==null)
            return;
        params.clear();
        params.put("token",Token);
        params.put("equipName",device.getName());
        params.put("equipType",this.getResources().getString(R.string.device_pregnant_name));
        params.put("blueMacAddress",device.getAddress());
        params.put("phoneType",1+"");
        params.put("time",DatesUtil.getTimeNow());
        sendOkhttp("BindEquipment",params);
    }
    /**
     * Connects from a background thread after a one-second pause. It stores the address, which
     * handler case 14 later saves. Setting ScanSecond to 15 makes the next MyRunnable tick see a
     * value of at least 10, so the scan stops and its UI resets.
     */
    private void BleConnectDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    BledeviceAddress = device.getAddress();
                    mBluetoothLeService.connect(device.getAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        ScanSecond = 15;
    }
    /**
     * Caches WifiUrl under "wifi" so sendWifiUrl can restore it later, writes the two command
     * bytes to the reader, and then posts message 10 to reset the result area.
     */
    private void getWifiUrl(){
        final byte[] values = {(byte)0xda,0x01};
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    mApp.setWifiInfo("wifi",WifiUrl);//缓存
                    mBluetoothLeService.writeCharacteristic(values);
                    handlerUI.sendEmptyMessage(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    private void displayBanner() {
        // Cleared first because both case 9 and case 10 call this method; without clearing, the
        // pages would repeat. The five pages match positions 0 to 4 in onPageSelected.
        viewPages.clear();
        viewPages.add(R.mipmap.icon_pregnancy_bg);
        viewPages.add(R.mipmap.icon_banner_1);
        viewPages.add(R.mipmap.icon_banner_2);
        viewPages.add(R.mipmap.icon_banner_3);
        viewPages.add(R.mipmap.icon_banner_4);
        banner_step_txt.setText(getResources().getString(R.string.mr_use_tips));
        mMZBanner.setPages(viewPages, this);
        mMZBanner.addPageChangeLisnter(this);
    }
    @Override
    public MZViewHolder createViewHolder() {
        return new BannerViewHolder();
    }
    /**
     * Always returns true. If the adapter is off, it asks the system to turn it on and continues
     * in onActivityResult. Otherwise, on Android M and later, it requests the permissions, whose
     * outcome comes back through setHavePermissions or setNoPermissions. Below M nothing further
     * happens here.
     */
    private boolean openBluetooth() {
        // 打开蓝牙设备
        if (!mBluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BT);
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initPermission(permission,this);
            }
        }
        return true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user turns Bluetooth on, permissions are requested on M and later, and older
        // versions scan at once. A PRIVATE_CODE result, whether OK or cancelled, runs
        // openBluetooth again. Any other result, including refusing Bluetooth, shows the
        // no-permission toast.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initPermission(permission,this);
            }else{
                ScanRefresh();
            }
        }else if(requestCode==PRIVATE_CODE && resultCode== Activity.RESULT_OK){
            openBluetooth();
        }else if(requestCode==PRIVATE_CODE && resultCode== Activity.RESULT_CANCELED){
            openBluetooth();
        }else{
            showToast(R.string.ble_no_Permission,0,0,0);
        }
    }
    @Override
    public void setHavePermissions(int requestCode) {
        Log.e(TAG,"90======================="+"有权限"+mBluetoothLeService);
        // Resetting ScanSecond to 0 makes the first tick start a scan. Removing the pending tick
        // first keeps only one chain of ticks running.
        DialogType=0;
        isJurisdiction=true;
        ScanSecond=0;
        handlerUI.removeCallbacks(myRunnable);
        handlerUI.postDelayed(myRunnable, 300);
    }

    @Override
    public void setNoPermissions(int requestCode) {
        Log.e(TAG,"95======================="+"没有权限"+requestCode);
        // Handler case 1000 shows the authorization dialog with DialogType set to 1.
        handlerUI.sendEmptyMessage(1000);
    }

    @Override
    public void setLowerVersionPermissions(int requestCode) {
        Log.e(TAG,"100======================="+"低版本蓝牙"+requestCode);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG,"100======================="+"重新来了");
        isSuspend=false;
        // Points the shared progress-bar and okHttp callbacks back at this activity each time it
        // comes to the front.
        ProgressBarActivity.setOnProgressBarListener(this);
        okHttp.setOnDataCallbackListener(this);
        // isGetPermissions is set when the user was sent to the system settings page. On return,
        // the permission check runs once more and the flag is cleared.
        if(isGetPermissions){
            openBluetooth();
            isGetPermissions=false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        isSuspend=true;
    }

    @OnClick({R.id.pregnanc_main_wifi_img,R.id.pregnanc_refresh_ble_pb,
            R.id.pregnanc_main_ble_img,R.id.pregnanc_ReagentType_txt,
            R.id.pregnanc_main_logo_txt,R.id.pregnanc_mark_img})
    public void OnClick(View view) {
        switch (view.getId()){
            case R.id.pregnanc_main_wifi_img:
                Log.e(TAG,"562====================="+"发送的地址=="+WifiUrl);
                // Disables the button with progress 1 while the request runs. Every error path
                // calls coloseCompletedView with true to enable it again.
                coloseCompletedView(1,null,false);
                sendWifiUrl();
                break;
            case R.id.pregnanc_ReagentType_txt://设置试纸
                break;
            case R.id.pregnanc_refresh_ble_pb:
            case R.id.pregnanc_main_ble_img:
                // A paper type is required before scanning, because the reply handler indexes
                // PaperID with it.
                if(TestPaperType<0) {
                    showToast(R.string.test_paper_select_tips, 0, 0, 0);
                    SelectTestPaper(true);
                }else {
                    if (isJurisdiction) {
                        ScanRefresh();
                    } else {
                        openBluetooth();
                    }
                }
                break;
            case R.id.pregnanc_mark_img:
                initDialogView(getResources().getString(R.string.pp_reminder),
                        TxtUtil.initAssets(this, "huaiyuncheshi_tips.txt"),R.style.style_dialog,1,R.layout.tips_pregnancy_dialog1);
                break;
        }
    }
    private void sendWifiUrl(){
        // If no address is known, the cached one from getWifiUrl is tried. Case 4 performs the
        // GET. If nothing is cached, the button is enabled again and an error toast is shown.
        if("http://".equals(WifiUrl)){//url不存在，尝试从缓存重新获取Url
            ceshi.setText("");
            WifiUrl=mApp.getWifiInfo("wifi",WifiUrl);
            if(!"http://".equals(WifiUrl)){
                handlerUI.sendEmptyMessage(4);
            }else{
                coloseCompletedView(0, null, true);
                Toast.makeText(this,getResources().getString(R.string.all_error),Toast.LENGTH_LONG).show();
            }
        }else {
            handlerUI.sendEmptyMessage(4);
        }
    }
    @Override
    public void setOnClickButton(boolean isOK,boolean NO) {
        super.setOnClickButton(isOK, NO);
        if(isOK){
           // DialogType above 0 means the permission dialog. isGetPermissions makes onResume retry
           // openBluetooth when the user comes back from settings.
           if(DialogType>0){
                isGetPermissions=true;
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
               setCloseDialog();
            }else{
                openActivity(WifiSettingActvity.class);
               setCloseDialog();
            }
        }
       if(NO){
           setCloseDialog();
       }
    }

    @Override
    public void setOnCancelClickButton(boolean isOK) {
        super.setOnCancelClickButton(isOK);
        if(isOK){
            // Cancel on the dialog drops the BLE link before closing it.
            mBluetoothLeService.disconnect();
            setCloseDialog();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelToast();
        // The service reference is still held after unbinding, so the scan stop, disconnect and
        // close calls still reach it before it is set to null. Pending ticks and handler messages
        // are then removed, so none of them run on the destroyed activity.
        unbindService(mServiceConnection);
        unregisterReceiver(mGattUpdateReceiver);
        mBluetoothLeService.scanDevice(false);
        mBluetoothLeService.disconnect();
        mBluetoothLeService.close();
        mBluetoothLeService=null;
        beanBase=null;
        handlerUI.removeCallbacks(myRunnable);
        handlerUI.removeCallbacksAndMessages(null);
        isJurisdiction=false;
    }
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // Passes the names from device_name_list to the service before initialize.
            mBluetoothLeService.setBleDevice(DeviceName);
            mBluetoothLeService.initialize();
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Branches on the actions listed in makeGattUpdateIntentFilter. An action added there
            // needs a branch here.
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_DATA_SCAN_DEVICE".equals(action)) {
               device= intent.getParcelableExtra("com.example.bluetooth.le.ACTION_DEVICE");
                Log.e(TAG,"357=======1================"+"扫描返回的设备"+device.getAddress()+"==="+device.getName());
                BleConnectDevice();
            } else if ("com.example.bluetooth.le.ACTION_STOP_SCAN".equals(action)) {
                // Only when the scan ended without any device does case 12 show the "no device
                // found" toast.
                Log.e(TAG,"552======================="+"停止扫描"+String.valueOf(device));
                if(device ==null){
                    handlerUI.sendEmptyMessage(12);
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
               // The connected device is kept for case 13, which shows its address. The disconnect
               // branch reuses it, so nothing is shown if no connect broadcast has come first.
               bleDevice=(BleDevice) intent.getSerializableExtra("com.example.bluetooth.le.ACTION_BLE_DEVICE");
                if(null!=bleDevice) {
                    isBleState = true;
                    handlerUI.sendEmptyMessage(13);
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG,"285======================="+"蓝牙断开");
                if(null!=bleDevice) {
                    isBleState=false;
                    handlerUI.sendEmptyMessage(13);
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.e(TAG,"191======================="+"发现服务");
                // Order matters here: savedBLEDevice needs the device before case 1 clears it 500
                // ms later. Case 1 then reads the characteristic once notifications are enabled.
                savedBLEDevice();
                mBluetoothLeService.getGattNotification();
                handlerUI.sendEmptyMessageDelayed(1,500);
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                final byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                Log.e(TAG,"505======================="+"读取到"+new String(data));
                // This exact reply, or any reply while no paper type is chosen yet, is treated on
                // its own: without a paper type the paper dialog is shown first. If one is chosen,
                // the branch does nothing further.
                if((new String(data)).equals("ip=0.0.0.0")||TestPaperType<0){
                    if(TestPaperType<0) {
                        showToast(R.string.test_paper_select_tips, 0, 0, 0);
                        SelectTestPaper(true);
                        return;
                    }
                }else{
                    String reply=new String(data);
                    Log.e(TAG,"452======================="+"读取到"+reply);
                    if(reply.equals("")){
                        return;
                    }
                    String prefix=reply.substring(0,2);
                    if(prefix.equals("ip")) {
                        if(intents!=null)
                            sendBroadcast(intents);
                        showToast(R.string.wifi_configure_success,0,0,0);
                        String address=reply.substring(3,reply.length());

                        // Paper ids without a branch leave CAMERA_TYPE as it was, whether set by
                        // customToolbar or by an earlier reply.
                        if(PaperID[TestPaperType].equals("LH_2"))
                            CAMERA_TYPE="/camera";
                        else if(PaperID[TestPaperType].equals("LH_0"))
                            CAMERA_TYPE="/cameraDW";
                        else if(PaperID[TestPaperType].equals("LH_1"))
                            CAMERA_TYPE="/DWBDL";
                        else if(PaperID[TestPaperType].equals("HCG_0"))
                            CAMERA_TYPE="/DWHCG";
                        else if(PaperID[TestPaperType].equals("HCG_2"))
                            CAMERA_TYPE="/JXERHCG";

                        WifiUrl="http://"+address+CAMERA_TYPE;
                        Log.e(TAG,"626=============1=========="+"读取到  ip==="+PaperID[TestPaperType]+"===================="+WifiUrl);
                        getWifiUrl();
                    }
                }
            } else if("com.example.bluetooth.le.ACTION_DATA_RED".equals(action)){
                final byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                Log.e(TAG,"511======================="+"读取到"+new String(data));
                WIFI_IP=new String(data);
                // Here the same reply opens the Wi-Fi setting dialog, with DialogType left as it
                // is, so OK leads to WifiSettingActvity. Without a paper type any reply shows the
                // paper dialog first.
                if(WIFI_IP.equals("ip=0.0.0.0")||TestPaperType<0){
                    if(TestPaperType<0) {
                        showToast(R.string.test_paper_select_tips, 0, 0, 0);
                        SelectTestPaper(true);
                        return;
                    }
                  Log.e(TAG,"515======================="+WIFI_IP);
                   initDialogView(0, 0, R.style.style_dialog, 0, R.string.wifi_setting_tips, R.layout.activity_dialog);
                }else{
                    String reply=new String(data);
                    if(reply.equals("")){
                        return;
                    }
                    String prefix=reply.substring(0,2);
                    if(prefix.equals("ip")) {
                        if(intents!=null)
                            sendBroadcast(intents);
                        showToast(R.string.wifi_configure_success,0,0,0);
                        ip=reply.substring(3,reply.length());
                        getDeviceVersionUrl="http://"+ip+"/getVersion";
                        mDeviceUrlIP="http://"+ip;
                        if(PaperID[TestPaperType].equals("LH_2"))
                            CAMERA_TYPE="/camera";
                        else if(PaperID[TestPaperType].equals("LH_0"))
                            CAMERA_TYPE="/cameraDW";
                        else if(PaperID[TestPaperType].equals("LH_1"))
                            CAMERA_TYPE="/DWBDL";
                        else if(PaperID[TestPaperType].equals("HCG_0"))
                            CAMERA_TYPE="/DWHCG";
                        else if(PaperID[TestPaperType].equals("HCG_2"))
                            CAMERA_TYPE="/JXERHCG";
                        WifiUrl="http://"+ip+CAMERA_TYPE;
                        Log.e(TAG,"626========2==============="+"读取到=="+PaperID[TestPaperType]+"===="+WifiUrl);
                        handlerUI.sendEmptyMessage(14);
                        getWifiUrl();
                    }
                }
            } else if("com.example.bluetooth.le.ACTION_BLE_CONNECT".equals(action)){
                // The device here is picked elsewhere and arrives in the APP_BLE_SCAN_RESULT
                // extra, so it is connected without scanning.
                device= intent.getParcelableExtra("APP_BLE_SCAN_RESULT");
                BleConnectDevice();
            }else if("com.example.wifi.ACTION_WIFI_CONFIGURE_ACTION".equals(action)){
                // Configuration bytes sent by another screen are passed on to the reader
                // unchanged.
                final byte[] values = intent.getByteArrayExtra("com.example.wifi.ACTION_WIFI_CONFIGURE_ACTION");
                mBluetoothLeService.writeCharacteristic(values);
            }else if("com.example.bluetooth.le.ACTION_DATA_WRITE".equals(action)){
                // After a write is acknowledged, case 3 reads the characteristic back 500 ms later
                // and prepares the success broadcast.
                handlerUI.sendEmptyMessageDelayed(3,500);
            }else if("com.example.bluetooth.ACTION_BLE_BONDE_DELETE".equals(action)){
                Log.e(TAG,"593======================="+"删除的设备"+intent.getSerializableExtra("APP_BLE_SCAN_RESULT"));
        }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler handlerUI = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isJurisdiction=true;
                    showToast(R.string.ble_disconnected,0,0,0);
                    Intent intent = new Intent("com.example.wifi.CONFIGURE_SUCCESS_CALLBACK");
                    sendBroadcast(intent);
                    break;
                case 1://配置WiFi
                    // With device cleared, savedBLEDevice does nothing until another scan or
                    // connect broadcast supplies a device.
                    device =null;
                    mBluetoothLeService.readCharacteristic();
                    break;
                case 2:
                    openActivity(WifiSettingActvity.class);
                    break;
                case 3:
                    mBluetoothLeService.readCharacteristic();
                    intents=new Intent("com.example.wifi.CONFIGURE_SUCCESS_CALLBACK");
                    break;
                case 4:
                    // Sets the marker so the GET's reply is handled as a test result in getGson.
                    // The old result image and text are hidden first.
                    numberGsog=4;
                    pregnanc_main_logo_img.setVisibility(View.GONE);
                    pregnanc_main_logo_txt.setVisibility(View.GONE);
                    sendGetHttp(WifiUrl);
                    Log.e(TAG,"209======================="+"发送到"+WifiUrl);
                    break;
                case 5:
                    Log.e(TAG,"244================="+beanPregnancyTestData.getCode());
                    // Code -1 from the reader means the test must be repeated: the button is
                    // enabled again and nothing is uploaded.
                    if(beanPregnancyTestData.getCode()==-1) {
                        coloseCompletedView(0, null, true);
                        Toast.makeText(PregnancyMainActivity.this, getResources().getString(R.string.Remeasurement), Toast.LENGTH_LONG).show();
                        return;
                    }
                    numberGsog=11;//上传结果
                    BeanSendPregnancyData beanSendPregnancyData=new BeanSendPregnancyData();
                    beanSendPregnancyData.setPaperId(PaperID[TestPaperType]);
                    beanSendPregnancyData.setCode(beanPregnancyTestData.getCode());
                    // Only LH uploads a test value, and values below 1 are raised to 1. For
                    // example, 0.4 is sent as 1 and 3.2 is sent unchanged.
                    if(TestPaper.equals("LH"))
                        beanSendPregnancyData.setTestResult(beanPregnancyTestData.getText()<1?1:beanPregnancyTestData.getText());
                    // The upload always carries two color entries, both 100/100/100 and both the
                    // same object.
                    BeanSendPregnancyData.colors color=new BeanSendPregnancyData.colors();
                    color.setBlue(100);
                    color.setGreen(100);
                    color.setRed(100);
                    List<BeanSendPregnancyData.colors> colorList=new ArrayList<>();
                    colorList.add(0,color);
                    colorList.add(1,color);
                    beanSendPregnancyData.setColors(colorList);
                    params.clear();
                    params.put("token",Token);
                    params.put("familyGuid", mApp.getShipGuid());
                    params.put("currenttime", DatesUtil.getTimeNow());
                    if(beanPregnancyTestData!=null){
                        params.put("data",new Gson().toJson(beanSendPregnancyData));
                        sendOkhttp("AddPregnancyTest",params);
                    }
                    break;
                case 9:
                    initDialog();
                    displayBanner();
                    break;
                case 10:
                    // Runs after getWifiUrl writes its command. It clears any shown result, resets
                    // the circle and the button, and rebuilds the banner.
                    if (pregnanc_main_logo_img.getVisibility() == View.VISIBLE) {
                        pregnanc_main_logo_img.setVisibility(View.GONE);
                        pregnanc_main_logo_txt.setText(null);
                    }
                    coloseCompletedView(0,null,true);
                    displayBanner();
                    break;
                case 11:
                    Log.e(TAG,"455======================="+"结果=="+TestPaper);
                    isPregnant =BpData.getCode();
                    if(TestPaper.equals("LH")){
                        DecimalFormat df = new DecimalFormat("#.00");
                        Log.e(TAG,"455======================="+"结果=="+BpData.getLhHcgValue());
                        double LhHcgValue=BpData.getLhHcgValue();
                        // LH values above 50 show as "50+", and others use "#.00", which gives
                        // 3.456 as "3.46" and 0.5 as ".50". The circle is filled to
                        // mTotalProgress.
                        String strValue=LhHcgValue>50? "50+" :df.format(LhHcgValue);
                        coloseCompletedView(pregnanc_CompletedView.mTotalProgress,strValue,true);
                       break;
                    }
                    if(TestPaper.equals("HCG")){
                        // For HCG the reader's own value replaces the server code set above. A
                        // value of 0 shows one message and 1 shows a second message, both with the
                        // same image. A value of 2 or more shows the pregnant image plus
                        // WeekID[value - 2], so 2 picks WeekID[0] and 3 picks WeekID[1].
                        isPregnant=(int)beanPregnancyTestData.getText();
                        pregnanc_main_logo_img.setVisibility(View.VISIBLE);
                        pregnanc_main_logo_txt.setVisibility(View.VISIBLE);
                        if(isPregnant==0){
                            pregnanc_main_logo_img.setBackgroundResource(R.mipmap.icon_not_pregnant_expression);
                            pregnanc_main_logo_txt.setText(getResources().getString(R.string.p_Unfortunately_info));
                            coloseCompletedView(0,null,true);
                        }else if(isPregnant==1){
                            pregnanc_main_logo_img.setBackgroundResource(R.mipmap.icon_not_pregnant_expression);
                            pregnanc_main_logo_txt.setText(getResources().getString(R.string.p_Idea_grey));
                            coloseCompletedView(0,null,true);
                        }else if(isPregnant>1){
                            pregnanc_main_logo_img.setBackgroundResource(R.mipmap.icon_pregnant_expression);
                            pregnanc_main_logo_txt.setText(getResources().getString(R.string.p_congratulations_info)+WeekID[isPregnant-2]);
                            coloseCompletedView(0,null,true);
                        }
                    }
                    break;
                case 12:
                    if(!isSuspend) {
                        showToast(R.string.no_device_found, 0, 0, 0);
                    }
                    break;
                case 13:
                    String stateHtml;
                    // Connected shows the plain address; disconnected wraps it in a grey, small
                    // font through Html.fromHtml.
                    if(isBleState)
                        stateHtml = bleDevice.getDevAddress()+"</small></font>";
                    else
                        stateHtml ="</font><font color=\"#bebebe\"><small>" + bleDevice.getDevAddress()+"</small></font>";
                    pregnanc_ble_state_txt.setText(Html.fromHtml(stateHtml));
                    break;
                case 14:
                    // Persists what a version check needs: the getVersion URL, and the reader's
                    // BLE address with its base URL under "device_version".
                    mApp.setDeviceVersionIP(getDeviceVersionUrl);
                    BeanPregnantUpgrade beanPregnantUpgrade=new BeanPregnantUpgrade();
                    beanPregnantUpgrade.setDeviceVersionAddress(BledeviceAddress);
                    beanPregnantUpgrade.setDeviceVersionIp(mDeviceUrlIP);
                    mApp.setUserInfo("device_version",beanPregnantUpgrade);
                    break;
                case 15:
                    Log.e(TAG,"383======================="+mDeviceUrlIP);
                    break;
                case 1000://没有权限
                    // Setting DialogType to 1 makes OK in this dialog open the app's system
                    // settings instead of the Wi-Fi setup.
                    DialogType=1;
                    initDialogView(null,getResources().getString(R.string.ble_Position_off),R.style.style_dialog,0,R.layout.activity_dialog);
                    setUndataDiaogButtonText(getResources().getString(R.string.app_authorization),getResources().getString(R.string.app_no_authorization));
                    break;
            }
        }
    };
    /**
     * ble通信回调
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // Every action added here must match a branch in mGattUpdateReceiver, and new branches
        // need their action added here.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_STOP_SCAN");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_SCAN_DEVICE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_BLE_CONNECT");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_RED");
        intentFilter.addAction("com.example.bluetooth.ACTION_BLE_BONDE_DELETE");
        intentFilter.addAction("com.example.wifi.ACTION_WIFI_CONFIGURE_ACTION");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE");
        return intentFilter;
    }
    @Override
    public void getGson(String string) {
        Log.e(TAG,"625================="+numberGsog);
        // Replies are sorted by numberGsog, since the same callback serves every request. A result
        // reply is parsed and then uploaded through UpdataTestResult. An upload reply triggers
        // case 11 only when it carries data. Any other reply is parsed and logged.
        if(numberGsog==4){//使用试纸
            Log.e(TAG,"497================="+"");
            beanPregnancyTestData=GsonUtil.GsonToBean(string,BeanPregnancyTestData.class);
            UpdataTestResult();
        }else if(numberGsog==11){//上传结果
            BeanAddPregnancy beanAddPregnancy=GsonUtil.GsonToBean(string,BeanAddPregnancy.class);
            BpData=beanAddPregnancy.getData();
            if(BpData!=null)
                handlerUI.sendEmptyMessage(11);
        }else if(numberGsog==15){//得到升级版本包
            beanBase=GsonUtil.GsonToBean(string,BeanBase.class);
            handlerUI.sendEmptyMessage(15);
            Log.e(TAG,"840================="+beanBase.getData());
        }else {
            BeanBase beanBase=GsonUtil.GsonToBean(string,BeanBase.class);
            Log.e(TAG,"748================="+beanBase.getCode()+"===="+beanBase.getData());
            if(beanBase!=null){
               String ic= beanBase.getCode();
               if(ic.equals("701")){
               }
            }
        }
    }
    private void UpdataTestResult() {
        // Resetting the marker sends a later, unrelated reply to the default branch. The upload in
        // case 5 starts one second after the result is parsed.
        numberGsog = 0;
        if (beanPregnancyTestData != null)
            handlerUI.sendEmptyMessageDelayed(5, 1000);
    }

    /**
     * Sets the circle's progress and text. When isCloese is true the Wi-Fi button looks normal and
     * is enabled; when false it looks pressed and is disabled while a request runs.
     */
    private void coloseCompletedView(int progress,String text,boolean isCloese) {
        pregnanc_CompletedView.setProgress(progress,text);
        if(isCloese){
            pregnanc_main_wifi_img.setBackgroundResource(R.drawable.btn_normal);
            pregnanc_main_wifi_img.setEnabled(true);
        }
        else{
            pregnanc_main_wifi_img.setBackgroundResource(R.drawable.btn_pressed);
            pregnanc_main_wifi_img.setEnabled(false);
        }
    }
    @Override
    public void getGson(String string, String state) {
        // Each error state shows its own toast and enables the button again. States "1" and "2"
        // carry a result and follow the same path as numberGsog 4. Any other state is ignored.
        if(state.equals("-1")){
            showToast(R.string.test_paper_error,0,0,0);
            coloseCompletedView(0,null,true);
        }else if(state.equals("4408")){
            showToast(R.string.cardReader_timeout,0,0,0);
            coloseCompletedView(0,null,true);
        }else if(state.equals("4404")){
            showToast(R.string.connect_timeout,0,0,0);
            coloseCompletedView(0,null,true);
        }else if(state.equals("4500")){
            showToast(R.string.Route_timeout,0,0,0);
            coloseCompletedView(0,null,true);
        }else if(state.equals("41000")){
            showToast(R.string.all_error,0,0,0);
            coloseCompletedView(0,null,true);
        }else if(state.equals("1")) {//使用试纸
            Log.e(TAG,"902================="+"返回 1");
            beanPregnancyTestData=GsonUtil.GsonToBean(string,BeanPregnancyTestData.class);
            UpdataTestResult();
        }else if(state.equals("2")){
            beanPregnancyTestData=GsonUtil.GsonToBean(string,BeanPregnancyTestData.class);
            UpdataTestResult();
        }
    }
    @Override
    public void setOverTime(boolean isOK) {
        // On a timeout, a toast is shown and the button is enabled so the user can retry.
        if(isOK){
            showToast(R.string.request_timeout,0,0,0);
            coloseCompletedView(0,null,true);
        }
    }
    @Override
    public void setOverTime(boolean isOK, int isNumber) {

    }
    private void TestStateTips(int state) {

    }
    @Override
    public void getGsonImg(String uri, int isNumber) {

    }

    @Override
    public void getImgStream(InputStream inputStream) {

    }
    @Override
    public void getGsonServerType(int Code, String Message) {
        Log.e(TAG,"1007==========="+Code);
        // Code 701 is ignored here. Codes 303 and 404 close this screen and call closeProgram. All
        // other codes go to DataEerrorCode.
        if(Code==701) {

            return;
        }else if(Code==303|| Code==404){
            finish();
            closeProgram(Code,Message);
            return;
        }
        DataEerrorCode.setEerrorCode(Code,Message);
    }
    private LoadingDialog loadingDialog;
    private void initDialog() {
        View view= View.inflate(this, R.layout.dialog_test_paper_selection, null);
        view.findViewById(R.id.dealog_testPaper_ok_btn).setOnClickListener(this);
        if(TestPaper.equals("HCG")){//怀孕测试只显示HCG试纸
            // For HCG the two ids at positions 4 and 5 are copied over positions 0 and 1, so
            // radio0 and radio1 (TestPaperType 0 and 1) index the HCG ids. This changes PaperID in
            // place, and initDialog runs once, from message 9.
            System.arraycopy(PaperID, 4, PaperID, 0, 2);
            ((RadioButton) view.findViewById(R.id.radio0)).setText(
                    getResources().getString(R.string.test_paper_davidi_ep_hcg));
            ((RadioButton) view.findViewById(R.id.radio1)).setText(
                    getResources().getString(R.string.test_paper_jxe_ep_hcg));
            ((ImageView) view.findViewById(R.id.test_paper_davidi_common_img)).setImageResource(R.mipmap.icon_david_hcg);
            ((ImageView) view.findViewById(R.id.test_paper_davidi_sq_img)).setImageResource(R.mipmap.icon_jxe_hcg);
            view.findViewById(R.id.icon_jingxiuer_common_layout).setVisibility(View.GONE);
            view.findViewById(R.id.icon_jingxiuer_sp_layout).setVisibility(View.GONE);
            view.findViewById(R.id.radio2).setVisibility(View.GONE);
            view.findViewById(R.id.radio3).setVisibility(View.GONE);
            view.findViewById(R.id.icon_radio2_view).setVisibility(View.GONE);
            view.findViewById(R.id.icon_radio3_view).setVisibility(View.GONE);
            view.findViewById(R.id.icon_jingxiuer_common_view).setVisibility(View.GONE);
            view.findViewById(R.id.icon_jingxiuer_sp_view).setVisibility(View.GONE);
            view.findViewById(R.id.icon_jingxiuer_common_view).setVisibility(View.GONE);
            view.findViewById(R.id.icon_jingxiuer_sp_view).setVisibility(View.GONE);
        }
        RadioGroup radioGroup=(RadioGroup) view.findViewById(R.id.dialog_testPper_rgp);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The checked radio button decides the PaperID index. With HCG only radio0 and
                // radio1 are visible, so only 0 or 1 can be set.
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                switch (radioButtonId){
                    case R.id.radio0:
                        Log.e(TAG,"95======================="+"0");
                        TestPaperType=0;
                        break;
                    case R.id.radio1:
                        TestPaperType=1;
                        Log.e(TAG,"95======================="+"1");
                        break;
                    case R.id.radio2:
                        TestPaperType=2;
                        Log.e(TAG,"95======================="+"2");
                        break;
                    case R.id.radio3:
                        TestPaperType=3;
                        Log.e(TAG,"95======================="+"3");
                        break;
                }
            }
        });
        loadingDialog = new LoadingDialog(this, R.style.Dialog_Fullscreen);
        loadingDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = loadingDialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.3f;
        loadingDialog.getWindow().setAttributes(layoutParams);
        // Back can close the dialog but a touch outside cannot. However it closes, onDismiss
        // continues with openBluetooth.
        loadingDialog.setCancelable(true);
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().setGravity(Gravity.BOTTOM);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                openBluetooth();
            }
        });
    }
    /**
     * Shows the label for the chosen paper id. An id with no matching branch sets the text to
     * null, which leaves the field empty.
     */
    private void setReagentType(int type) {
        String text;
        Log.e(TAG,"1029================="+PaperID[type]);
        if (PaperID[type].equals("LH_0")) {
            text = getResources().getString(R.string.test_paper_davidi_common_lh);
        } else if (PaperID[type].equals("LH_1")) {
            text = getResources().getString(R.string.test_paper_davidi_sq_lh);
        } else if (PaperID[type].equals("LH_2")) {
            text = getResources().getString(R.string.test_paper_jxe_common_lh);
        }else if (PaperID[type].equals("LH_3")) {
            text = getResources().getString(R.string.test_paper_jxe_sq_lh);
        }else if (PaperID[type].equals("HCG_0")) {
            text = getResources().getString(R.string.test_paper_davidi_ep_hcg);
        }else if (PaperID[type].equals("HCG_2")) {
            text = getResources().getString(R.string.test_paper_jxe_ep_hcg);
        }else{
            text=null;
        }
        pregnanc_ReagentType_txt.setText(text);
    }
    /**
     * Does nothing if the dialog has not been built yet. Closing picks paper 0 when nothing was
     * checked. Dismissing also fires the listener set in initDialog, so openBluetooth runs as well
     * as the scan here.
     */
    private void SelectTestPaper(boolean  bool){
        if(loadingDialog==null)
            return;
        if(bool)
          loadingDialog.show();
        else{
            loadingDialog.dismiss();
            TestPaperType=TestPaperType==-1?0:TestPaperType;
            if(mBluetoothAdapter.isEnabled())
             ScanRefresh();
            setReagentType(TestPaperType);
        }
        Log.e(TAG,"584================="+TestPaperType);
    }

    /**
     * Asks to enable Bluetooth if it is off; the scan then continues from onActivityResult. The
     * tick starts from the current ScanSecond, and only a count of 0 starts a new scan.
     */
    private void ScanRefresh() {
        if(!mBluetoothAdapter.isEnabled()){//打开蓝牙
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BT);
            return;
        }
        handlerUI.postDelayed(myRunnable, 300);
    }
    @Override
    public void onClick(View view) {
        if(view.getId()== R.id.dealog_testPaper_ok_btn){
            SelectTestPaper(false);
        }
    }
    @Override
    public void onCloseProgressBar(int what) {
        // When the progress screen closes with a code, the same GET is sent once more.
        sendGetHttp(WifiUrl);
        Log.e(TAG, "=================" + "再发送一次");
    }
    @Override
    public void onCloseProgressBar() {
        Log.e(TAG, "=================612"+"关闭进度条");
        showToast(R.string.request_timeout,0,0,0);
    }
    @Override
    public void onPageSelected(int position) {
        Log.e(TAG, "=================857=====" + position);
        // Positions match the page order in displayBanner: 0 shows the usage tips and 1 to 4 show
        // the steps.
        switch (position) {
            case 0:
                banner_step_txt.setText(getResources().getString(R.string.mr_use_tips));
                break;
            case 1:
                banner_step_txt.setText(getResources().getString(R.string.app_banner_step1));
                break;
            case 2:
                banner_step_txt.setText(getResources().getString(R.string.app_banner_step2));
                break;
            case 3:
                banner_step_txt.setText(getResources().getString(R.string.app_banner_step3));
                break;
            case 4:
                banner_step_txt.setText(getResources().getString(R.string.app_banner_step4));
                break;
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * One tick per second on handlerUI. A count of 0 starts the scan and disables the Wi-Fi
     * button. The count then rises by one per tick, and the tick that sees 10 stops the scan,
     * restores the button text and sets the count to 0. Starting from 0, the scan stops on the
     * eleventh run, about ten seconds later.
     */
    class MyRunnable implements Runnable{
        @Override
        public void run() {
            if (ScanSecond == 0) {
                pregnanc_main_ble_img.setText(getResources().getString(R.string.searching_youyun_device));
                pregnanc_main_ble_img.setTextColor(getResources().getColor(R.color.text_color));
                pregnanc_refresh_ble_pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_refresh_bg));
                pregnanc_refresh_ble_pb.setProgressDrawable(getResources().getDrawable(R.drawable.progress_refresh_bg));
                mBluetoothLeService.scanDevice(true);
                pregnanc_main_wifi_img.setEnabled(false);
                pregnanc_main_wifi_img.setBackgroundResource(R.drawable.btn_pressed);
            }else if (ScanSecond >= StopScanSecond) {
                pregnanc_main_ble_img.setText(getResources().getString(R.string.search_youyun_device));
                pregnanc_main_ble_img.setTextColor(getResources().getColor(R.color.meixin_auxiliary5));
                pregnanc_refresh_ble_pb.setIndeterminateDrawable(getResources().getDrawable(R.mipmap.icon_refresh_normal_bg));
                pregnanc_refresh_ble_pb.setProgressDrawable(getResources().getDrawable(R.mipmap.icon_refresh_normal_bg));
                mBluetoothLeService.scanDevice(false);
                ScanSecond = 0;
                // Only the stop branch returns without reposting, which ends the chain until
                // setHavePermissions or ScanRefresh posts a tick again.
                handlerUI.removeCallbacks(myRunnable);
                return;
            }
            ScanSecond++;
            handlerUI.postDelayed(this,1000);
        }
    }
}
