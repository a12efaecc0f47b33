/*
 * Wraps Android Bluetooth LE scanning and GATT connections behind one shared instance from
 * getInstance, built on the application context. initialize obtains the BluetoothManager and
 * adapter, which scanDevice and connect both need. Scan results that have a device name go to the
 * callback set by registerCallback. connect either reuses the current GATT for the same MAC
 * address or opens a new one. The GATT callback starts service discovery once connected, and
 * closes and clears the GATT on disconnect so the next connect builds a fresh one. Characteristic
 * notifications are only logged as hex.
 */
package bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.vellenia.blelibrary.server.BleCallbackInterface;

import java.util.List;

import com.vellenia.blelibrary.utils.StringHexUtils;

public class BleManagerServiceTool extends Service {
    private final String TAG = BleManagerServiceTool.class.getName();
    private Context mContext;
    /**
     * Created lazily by the first getInstance call; every later call returns this same object.
     */
    private static BleManagerServiceTool bleManagerTool = null;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The current connection: null until connect, and reset to null when the link drops.
     */
    private BluetoothGatt mBluetoothGatt;
    private BluetoothLeScanner scanner;
    /**
     * registerCallback must run before a scan starts, because onScanResult calls this field
     * without a null check.
     */
    private BleCallbackInterface bleCallbackInterface;
    /**
     * Used only by the scan path below API 21, and it only logs the device name.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.e(TAG, "153========低版本扫描device====" + device.getName());
        }
    };
    public ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            // Results whose device reports no name are skipped and never reach the callback.
            if (result != null) {
                if (result.getDevice().getName() != null) {
                    BluetoothDevice device = result.getDevice();
                    bleCallbackInterface.scanDeviceCallBack(device);
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.e(TAG, "207=====Connected to GATT server.");
                // Discovery is requested as soon as the link is up; the log shows whether the
                // request was accepted.
                Log.e(TAG, "209======Attempting to start service discovery:" + mBluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.e(TAG, "213===========Disconnected from GATT server.");
                // The link is released; the next connect opens a new one.
                gatt.close();
                // Clearing the field makes connect's reuse check fail, so the next call goes to
                // connectGatt.
                mBluetoothGatt = null;
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                Log.e(TAG, "217=====connecting from GATT server.");
            } else {
                Log.e(TAG, "221=======Disconnecting from GATT server.");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // The new value is only logged as hex and is not passed to any callback.
            byte[] bytes = characteristic.getValue();
            Log.e(TAG, "221=======Disconnecting from GATT server.");
            Log.e(TAG, "237===================" + StringHexUtils.Bytes2HexString(bytes));

        }
    };

    /**
     * Keeps the application context rather than the caller's, so the shared instance does not hold
     * on to an Activity.
     */
    private BleManagerServiceTool(Context context) {
        this.mContext = context.getApplicationContext();
        initialize();
    }

    public class LocalBinder extends Binder {
        public BleManagerServiceTool getService() {
            return BleManagerServiceTool.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    /**
     * Only the first caller's context is used; contexts passed in later calls are ignored.
     */
    public static BleManagerServiceTool getInstance(Context context) {
        if (bleManagerTool == null) {
            bleManagerTool = new BleManagerServiceTool(context);
        }
        return bleManagerTool;
    }

    public void registerCallback(BleCallbackInterface bleCallbackInterface) {
        this.bleCallbackInterface = bleCallbackInterface;
    }

    /**
     * The manager is fetched once, but the adapter is fetched again on every call. If either
     * lookup fails, mBluetoothAdapter stays null and connect returns false.
     */
    public void initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return;
        }
    }

    public void stopDevice() {
        scanDevice(false);
    }

    /**
     * The scanner is fetched again on every call, and the method returns silently when it is null,
     * as it is while Bluetooth is off.
     */
    public void scanDevice(final boolean enable) {
        scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scanner.startScan(mScanCallback);
                Log.e(TAG, " 363=========5.0=========");
            } else {
                Log.e(TAG, " 363=========4.0=========");
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        } else {
            Log.e(TAG, " 131=========5.0=========" + scanner + "===" + mScanCallback);
            // Stopping needs the same mScanCallback object that started the scan, because the
            // scanner identifies scans by their callback.
            scanner.stopScan(mScanCallback);
        }
    }

    public boolean connect(final String address) {
        Log.e(TAG, "174========connect()");
        if (mBluetoothAdapter == null || address == null) {
            Log.e(TAG, "176=======BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // If the device is the one already held, the existing GATT reconnects. For example,
        // calling connect twice with the same address reuses the object that the first call
        // created.
        if (mBluetoothAdapter != null && mBluetoothGatt != null
                && address.equals(mBluetoothGatt.getDevice().getAddress())) {
            Log.e(TAG, "180=======Trying to use an existing mBluetoothGatt for connection.");
            if (this.mBluetoothGatt.connect()) {
                return true;
            } else {
                return false;
            }
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.e(TAG, "189========Device not found.  Unable to connect.");
            return false;
        }
        // With autoConnect false, a direct connection attempt starts. Returning true means only
        // that the attempt began; the result arrives in mGattCallback.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        Log.e(TAG, "193=========Trying to create a new connection.");
        return true;

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
