/*
 * Scans for Bluetooth LE devices, lists those with one fixed name, and broadcasts the device the
 * user taps so a connection can be started. initViews builds the list and calls openBluetooth.
 * That either asks the user to turn Bluetooth on, with the outcome handled in onActivityResult, or
 * goes straight to the runtime-permission check, whose granted callback starts BleScan. Scan
 * results arrive through bleCallbackHelper, are de-duplicated by address and pushed into the
 * adapter, and the title bar's search button toggles scanning. A receiver closes the screen on a
 * GATT-connected broadcast, and a one-second timer started on each tap updates the adapter's
 * connecting text after ten ticks.
 */
package bluetooth;

import adapter.BleScanRecycleDataAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.pregnancy.R;
import com.vellenia.blelibrary.bean.SjtyBleBean;
import com.vellenia.blelibrary.server.BleCallbackHelper;

import custom_view.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import main.BaseActivity;

import tool.Interface.OnPermissionsListener;

import ui.subsidiary.DataEerrorCode;

public class BleScanActivity extends BaseActivity implements OnPermissionsListener,
        TitleView.onSearchSecondListener,
        BleScanRecycleDataAdapter.onRecyclerViewClickListener,
        DataEerrorCode.EerrorCode {

    private final String TAG = BleScanActivity.class.getName();
    /**
     * Read from the launching intent under ACTIVITY_ACTION; in the code here it is only logged.
     */
    private String Parameter = null;
    /**
     * Requested through initPermission on API 23 and above before any scan is started.
     */
    private String[] permission = null;
    private final String LIST_NAME = "NAME";
    private final String LIST_UUID = "UUID";

    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    private static final int REQUEST_ENABLE_BT = 1;

    private ArrayList<BluetoothDevice> scanDeviceList;
    /**
     * The same list instance is handed to the adapter in initViews, so the scan callback and the
     * search toggle both change what the adapter holds.
     */
    private List foundDevices;

    @BindView(R.id.ble_scan_title)
    TitleView ble_scan_title;
    @BindView(R.id.ble_scan_device_rv)
    RecyclerView ble_scan_device_rv;
    private BleScanRecycleDataAdapter bleScanRecycleDataAdapter;
    private BleManagerServiceTool bleManagerServiceTool;
    private LinearLayoutManager layoutManager = null;
    /**
     * Starts true because entering the screen already starts a scan, so the first tap on the
     * search button flips it to false and stops scanning.
     */
    Boolean scanning = true;
    /**
     * Seconds counted by the click timer; set back to 0 by both startClick and stopClick.
     */
    private int cnt = 0;
    /**
     * The device last tapped; handlerUI reads it when it builds the connect broadcast, so it must
     * be set before the message is sent.
     */
    private BluetoothDevice bluetoothDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_scan;
    }

    @Override
    protected void customToolbar() {
        ble_scan_title.showLeftbtn(new TitleView.OnLeftButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ble_scan_title.showTitletext(R.string.ble_scan_txt, 0);
        ble_scan_title.setonSearchSecondListener(this);
        ble_scan_title.showRightImgBtn(true, R.mipmap.icon_search_img, new TitleView.OnRightImaButtonClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between starting a fresh scan and stopping the current one
                scanning = !scanning;
                Log.e(TAG, "115=======================" + scanning);
                if (scanning) {
                    // Clearing before a new scan drops the devices from the previous round, and
                    // the adapter gets the emptied list at once so the screen shows it empty.
                    foundDevices.clear();
                    bleScanRecycleDataAdapter.setData(foundDevices);
                    BleScan();
                } else {
                    bleStopScan();
                }
            }
        });


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Parameter = intent.getStringExtra(ACTIVITY_ACTION);
        scanDeviceList = new ArrayList<>();
        foundDevices = new ArrayList<>();
        Log.e(TAG, "55=======================" + Parameter);

        permission = new String[]{
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
    }


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void initViews() {
        // Below API 26 the screen is locked to portrait in code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Created once here; startClick schedules onto it and onDestroy cancels it.
        clickTimer = new Timer();
        bleScanRecycleDataAdapter = new BleScanRecycleDataAdapter(this, foundDevices, true);
        bleScanRecycleDataAdapter.setRecyclerViewClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        ble_scan_device_rv.setLayoutManager(layoutManager);
        ble_scan_device_rv.setHasFixedSize(true);
        ble_scan_device_rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ble_scan_device_rv.setItemAnimator(new DefaultItemAnimator());
        ble_scan_device_rv.setAdapter(bleScanRecycleDataAdapter);
        openBluetooth();
    }

    private void openBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When Bluetooth is off, onActivityResult resumes the same permission-or-scan path after
        // the user answers; when it is on, that path runs now.
        if (!bluetoothAdapter.isEnabled()) {
            Intent intentOpenBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
             startActivityForResult(intentOpenBluetooth,REQUEST_ENABLE_BT);
        }else {
            // Runtime permissions exist from API 23; initPermission answers through
            // setHavePermissions or setNoPermissions on this activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initPermission(this.permission, this);
            } else {
                BleScan();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered only in onDestroy.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: stop listening, stop the scan, then stop the click count and end the
        // Timer's thread.
        unregisterReceiver(mGattUpdateReceiver);
        bleStopScan();
        stopClick();
        clickTimer.cancel();
    }

    @Override
    public void setHavePermissions(int requestCode) {
        Log.e(TAG, "90=======================有权限" + requestCode);
        // The only start of scanning on API 23 and above once the permissions are granted.
        BleScan();
    }

    @Override
    public void setNoPermissions(int requestCode) {
        Log.e(TAG, "95=======================没有权限" + requestCode);
        // A refusal starts no scan; the user only sees a toast.
        showToast(R.string.ble_no_Permission, Toast.LENGTH_SHORT, 0, 0);
    }

    @Override
    public void setLowerVersionPermissions(int requestCode) {
        Log.e(TAG, "100=======================低版本蓝牙" + requestCode);
    }

    private void bleStopScan() {
        // bleManagerServiceTool stays null until the first delayed runnable in BleScan has run, so
        // a stop before then only changes the title's search indicator.
        ble_scan_title.onSearchState(false);
        if (bleManagerServiceTool != null)
            bleManagerServiceTool.scanDevice(false);
    }

    private void BleScan() {
        ble_scan_title.onSearchState(true);
        // The Handler is created on the calling thread; 500 ms later the tool is fetched,
        // bleCallbackHelper is registered and the scan starts. registerCallback is called again on
        // every BleScan.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bleManagerServiceTool = BleManagerServiceTool.getInstance(getApplicationContext());
                bleManagerServiceTool.registerCallback(bleCallbackHelper);
                bleManagerServiceTool.scanDevice(true);
            }
        }, 500);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a refusal to enable Bluetooth, closes the screen.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initPermission(this.permission, this);
            } else {
                BleScan();
            }
        } else {
            finish();
        }
    }

    // Removes devices whose address already appears earlier in the list
    public List repeatListWayOne(List<BluetoothDevice> list) {
        // Each pair i < j is compared by address and the later entry is removed in place, so the
        // caller's own list is changed and returned. For example, addresses A, B, A: i=0, j=1
        // gives B vs A, no match; j=2 gives A vs A, so it is removed, leaving A, B.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getAddress().equals(list.get(j).getAddress())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Of these four actions, only CONNECTED and SERVICES_DISCOVERED lead to any action in
     * mGattUpdateReceiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * Only the BluetoothDevice scan callback does work here; the other overrides just call the
     * base class.
     */
    private BleCallbackHelper bleCallbackHelper = new BleCallbackHelper() {
        @Override
        public void stopScanCallBack() {
            super.stopScanCallBack();
        }

        @Override
        public void scanDeviceCallBack(BluetoothDevice device) {
            super.scanDeviceCallBack(device);
            // Only devices whose name equals this exact string are listed; a device with no name
            // never matches because equals is called on the literal.
            if (("pregnant helper").equals(device.getName())){
                foundDevices.add(device);
                // Adding and then de-duplicating means a device that the scan reports many times
                // appears once.
                bleScanRecycleDataAdapter.setData(repeatListWayOne(foundDevices));
            }
        }

        @Override
        public void scanDeviceCallBack(SjtyBleBean bleBean) {
            super.scanDeviceCallBack(bleBean);
        }

        @Override
        public void connectedSuccessCallBack(BluetoothGatt gatt) {
            super.connectedSuccessCallBack(gatt);
            String name = gatt.getDevice().getAddress();
        }

        @Override
        public void nofifyValueCallBack(String notify_uuid, BluetoothGatt gatt, byte[] notifyData) {
            super.nofifyValueCallBack(notify_uuid, gatt, notifyData);
        }

    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // On a connected broadcast the screen finishes, and onDestroy then stops the scan
                // and the click timer.
                finish();

            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {

            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.e(TAG, "285=======================发现服务");
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {

            }
        }
    };

    @Override
    public void onSearchStart() {

    }

    @Override
    public void onSearchStop() {
        // Flipping the flag here keeps it in step with the title bar, so the right button's next
        // tap starts a new scan.
        scanning = !scanning;
        bleStopScan();
    }

    @Override
    public void setOnCancelClickButton(boolean state) {

    }

    @Override
    public void onClickListener(BluetoothDevice bluetoothDevice) {
        Log.e(TAG, "368=======================点击的设备" + bluetoothDevice.getAddress());
        if (bluetoothDevice == null) {
            return;
        }
        this.bluetoothDevice = bluetoothDevice;
        // Message 0 makes handlerUI send the connect broadcast on the main thread; the ten-second
        // count then starts.
        handlerUI.sendEmptyMessage(0);
        startClick();
    }

    // Broadcasts the selected device so the connection can be started
    public Handler handlerUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    final Intent intent = new Intent("com.example.bluetooth.le.ACTION_BLE_CONNECT");
                    // The device is sent as a Parcelable extra under APP_BLE_SCAN_RESULT to
                    // whatever listens for this action.
                    intent.putExtra("APP_BLE_SCAN_RESULT", bluetoothDevice);
                    sendBroadcast(intent);
                    break;
            }
        }
    };


    private Timer clickTimer;
    private TimerTask timerTask;

    // Counts seconds after a click; after 10 the adapter's connecting text is updated. A new click
    // cancels the count of the one before and starts again from 0.
    public void startClick() {
        // Cancelling the earlier task first keeps a single count running, so tapping again
        // restarts it from 0.
        if (timerTask != null) {
            timerTask.cancel();
        }
        cnt = 0;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread fires at once and then every 1000 ms; the work is moved to the
                // UI thread so cnt and the adapter are touched only there. The first tick sets cnt
                // to 1, so cnt reaches 10 on the tick at about 9 seconds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cnt = cnt + 1;
                        if (cnt >= 10) {
                            bleScanRecycleDataAdapter.setConnectingTextView();
                            stopClick();
                        }
                    }
                });
            }
        };
        clickTimer.schedule(timerTask, 0, 1000);
    }

    public void stopClick() {
        cnt = 0;
        if (timerTask == null) {
            return;
        }
        if (!timerTask.cancel()) {
            timerTask.cancel();
            clickTimer.cancel();
        }
    }
    @Override
    public void errorCode(int code, String errorCode) {
        // Only code 404 is acted on: the screen finishes and closeProgram is given the code and
        // its message.
        if (code ==404){
            finish();
            closeProgram(code, errorCode);
        }
    }

    @Override
    public void errorCode(int code, String versionCode, String primaryKey) {

    }

    @Override
    public void errorCode(int code, int statePrimaryKey, String errorCode) {

    }
}
