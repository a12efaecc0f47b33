/*
 * Screen where the user enters a router name and password and sends them as JSON bytes in a
 * broadcast limited to this app's package. Tapping the name field turns Wi-Fi on if it is off;
 * once Wi-Fi is on it asks for permissions on API 23 and later, then opens WifiScanActivity with
 * this activity as its listener, so the chosen network's SSID fills the field. The check box sets
 * isEnabled, which makes the field typeable and stops the scan screen from opening. WifiReceiver
 * is registered in initData and unregistered in onDestroy. A CONFIGURE_SUCCESS_CALLBACK broadcast
 * closes the progress bar and ends the screen.
 */
package wifi;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.pregnancy.R;
import com.google.gson.Gson;

import entity.BeanWifiConfigure;

import main.BaseActivity;
import main.ProgressBarActivity;

import tool.Interface.OnPermissionsListener;

import ui.subsidiary.DataEerrorCode;

public class WifiSettingActvity extends BaseActivity implements WifiScanActivity.onWifiSSIDCkListener, CompoundButton.OnCheckedChangeListener, OnPermissionsListener, ProgressBarActivity.onProgressBarListener, DataEerrorCode.EerrorCode{
    /**
     * Action of the outgoing broadcast that carries the router configuration.
     */
    public final static  String ACTION_WIFI_CONFIGURE="com.example.wifi.ACTION_WIFI_CONFIGURE_ACTION";
    /**
     * Incoming action meaning the configuration succeeded; WifiReceiver then closes the progress
     * bar and finishes.
     */
    public final static  String CONFIGURE_SUCCESS_CALLBACK="com.example.wifi.CONFIGURE_SUCCESS_CALLBACK";
    /**
     * Extra key under which the configuration's JSON bytes are put.
     */
    public final static  String CONFIGURE_DATA="com.example.wifi.ACTION_WIFI_CONFIGURE_ACTION";

    private final String TAG=WifiSettingActvity.class.getName();
    @BindView(R.id.import_router_name_ext)
    EditText import_router_name_ext;
     @BindView(R.id.import_router_pw_ext)
     EditText import_router_pw_ext;
     @BindView(R.id.import_router_name_chk)
     CheckBox import_router_name_chk;
     private Gson gson;
     private BeanWifiConfigure beanWifiConfigure;
     /**
      * Mirrors the check box: true means the name is typed by hand, so every path that would open
      * WifiScanActivity skips it.
      */
     private boolean isEnabled=false;
     /**
      * Requested through initPermission on API 23 and later before the scan screen opens.
      */
     private String[]permission=null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_setting_layout;
    }

    @Override
    protected void initData() {
        // Registering here and unregistering in onDestroy means both Wi-Fi state changes and the
        // success callback are heard only while this activity exists.
        registerReceiver(WifiReceiver, makeGattUpdateIntentFilter());
        permission=new String[]{Manifest.permission.ACCESS_WIFI_STATE,Manifest.permission.CHANGE_WIFI_STATE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
        gson=new Gson();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(WifiReceiver!=null) {
            unregisterReceiver(WifiReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume so ProgressBarActivity reports to the current instance of this
        // screen.
        ProgressBarActivity.setOnProgressBarListener(this);
    }

    /**
     * Three outcomes. If Wi-Fi is off it is switched on, and the scan screen opens later from
     * WifiReceiver. If it is on and the API is 23 or later, permissions are requested and
     * setHavePermissions opens the scan. Otherwise the scan opens here.
     */
    private void openWifi() {
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(!mWifiManager.isWifiEnabled()){
            mWifiManager.setWifiEnabled(true);
        }else{
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                initPermission(permission,this);
            }else{
                // Setting the static listener lets the picked ScanResult come back to
                // onClickListener.
                if(!isEnabled){ openActivity(WifiScanActivity.class); WifiScanActivity.setOnWifiSSIDCkListener(this);}
            }
        }
    }

    @Override
    protected void initViews() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        import_router_name_chk.setOnCheckedChangeListener(this);
    }

    @Override
    protected void customToolbar() {

    }


    private BroadcastReceiver WifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Of the actions in the filter, only the Wi-Fi state change and the success callback
            // are acted on; the others are received and ignored.
            if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
                Log.e(TAG, "170============onReceive: intent action======================"+intent.getAction()+"=="+intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,0));
                switch(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,0)){
                    // Fires while Wi-Fi is turning on after openWifi enabled it, so the scan
                    // screen opens without a second tap.
                    case WifiManager.WIFI_STATE_ENABLING:
                        if(!isEnabled){
                            openActivity(WifiScanActivity.class); WifiScanActivity.setOnWifiSSIDCkListener(WifiSettingActvity.this);
                        }
                        break;
                    default:
                        break;
                }
            }else if(CONFIGURE_SUCCESS_CALLBACK.equals(intent.getAction())){
                closeProgressBar(0);
                finish();
            }

        }
    };

    @OnClick({R.id.import_router_name_ext,R.id.wifi_send_btn,R.id.wifi_settin_back_btn})
    public void OnClick(View view){
      switch(view.getId()){
          case R.id.wifi_settin_back_btn:
              finish();
              break;
             case R.id.wifi_send_btn://配置路由
              // Checks run in order: name not empty, then password not empty, then password
              // length. Each level goes on only when its helper returns false, so nothing is built
              // or sent unless all three pass.
              if(!isEditText(import_router_name_ext,R.string.wifi_name,R.string.notNull)){//路由器名称
                  if(!isEditText(import_router_pw_ext,R.string.wifi_pwd,R.string.notNull)){//路由器密码
                      if(!isWifiPwdLenghtEditText(import_router_pw_ext,R.string.wifi_pwd,R.string.ErrorLenght)){
                          // Stays up until the success broadcast closes it; otherwise
                          // onCloseProgressBar reports a failure toast.
                          showProgressBar(ProgressBarActivity.class,R.string.wifi_rebooting,10,0);
                          beanWifiConfigure=new BeanWifiConfigure();
                          // Leading and trailing spaces are dropped from the name; the password
                          // is sent as typed.
                          beanWifiConfigure.setSsid(import_router_name_ext.getText().toString().trim());
                          beanWifiConfigure.setPwd(import_router_pw_ext.getText().toString());
                          String config=gson.toJson(beanWifiConfigure);
                          Log.e(TAG, "125======================"+config.getBytes() );
                          Intent intent=new Intent(ACTION_WIFI_CONFIGURE);
                          // Restricts delivery to receivers inside this app.
                          intent.setPackage(getPackageName());
                          // getBytes uses the platform default charset, so the receiver must
                          // decode with the same one.
                          intent.putExtra(CONFIGURE_DATA,config.getBytes());
                          sendBroadcast(intent);
                      }
                  }
              }
              break;
              case R.id.import_router_name_ext://选择路由器名称
                  openWifi();
                  break;
      }
    }

    @Override
    public void onClickListener(ScanResult result) {
        // Replaces any typed text with the selected network's SSID.
        import_router_name_ext.setText(result.SSID);
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          switch(buttonView.getId()){
              case R.id.import_router_name_chk:
                  Log.e(TAG, "85======================"+isChecked );
                  // Checked makes the name field focusable for typing. Unchecked removes focus, so
                  // the field acts as a button that opens the network picker.
                  isEnabled=isChecked;
                  if(isChecked){
                      import_router_name_ext.setFocusable(true);
                      import_router_name_ext.setFocusableInTouchMode(true);
                }else{
                      import_router_name_ext.setFocusable(false);
                      import_router_name_ext.setFocusableInTouchMode(false);
                  }
                  break;
          }
    }

    @Override
    public void setOnCancelClickButton(boolean isClickButton) {

    }

    @Override
    public void setHavePermissions(int requestCode) {
        Log.e(TAG, "141======================="+"有权限"+requestCode );
        // Same guard as openWifi: the picker opens only when manual entry is off.
        if(!isEnabled){
            openActivity(WifiScanActivity.class); WifiScanActivity.setOnWifiSSIDCkListener(WifiSettingActvity.this);
        }
    }

    @Override
    public void setNoPermissions(int requestCode) {
        // A denied request is only logged; the picker does not open.
        Log.e(TAG, "146======================="+"有权限"+requestCode );
    }

    @Override
    public void setLowerVersionPermissions(int requestCode) {
        Log.e(TAG, "151======================="+"有权限"+requestCode );
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // Only WIFI_STATE_CHANGED_ACTION and CONFIGURE_SUCCESS_CALLBACK lead to any work in
        // WifiReceiver.
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//当wifi连接状态发生改变时，
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//当WIFI使能状态发生改变时候广播此intent
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);//在客户端和AP建立连接的过程中发送的广播
        intentFilter.addAction(CONFIGURE_SUCCESS_CALLBACK);
        return intentFilter;
    }

    @Override
    public void onCloseProgressBar() {
        // Called by ProgressBarActivity through the listener set in onResume and treated as a
        // failed configuration.
        showToast(R.string.wifi_setting_fail,0,0,0);
    }

    @Override
    public void onCloseProgressBar(int result) {

    }

    @Override
    public void errorCode(int errorCode, String methodName) {
        // Only code 404 is handled: this screen finishes, then closeProgram gets the code and
        // method name. The other two errorCode overloads do nothing.
        if(errorCode==404){
            finish();
            closeProgram(errorCode,methodName);
        }
    }

    @Override
    public void errorCode(int errorCode, int cmd, String methodName) {}

    @Override
    public void errorCode(int errorCode, String methodName, String error) {}
}
