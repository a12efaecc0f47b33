/*
 * A bound service that finds analyser devices over Bluetooth LE, holds one GATT connection and
 * reads, writes and gets notifications on one data characteristic of one service. A client binds,
 * gets the instance from LocalBinder and calls initialize. It then calls scanDevice and connect,
 * and uses getGattNotification, readCharacteristic and writeCharacteristic once
 * ACTION_GATT_SERVICES_DISCOVERED has arrived. Each asynchronous result comes back as a broadcast
 * limited to this app's package, with raw bytes under EXTRA_DATA. mBluetoothGatt and
 * mBluetoothDeviceAddress together describe the single current connection, and mScanning and
 * mFoundAddress describe the single current scan.
 */
package bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import entity.BleDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 分析仪蓝牙服务：扫描、连接、读写和通知，结果以广播发给本应用
 */
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getName();
    /** 分析仪的服务和数据特征（读、写、通知） */
    public final static UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * The one characteristic used for read, write and notify, looked up under UUID_SERVICE by
     * getDataCharacteristic.
     */
    public final static UUID UUID_DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it asks the device to push notifications.
     */
    public final static UUID UUID_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Sent once per newly found matching device, with the BluetoothDevice stored under the extra
     * key ACTION_DEVICE.
     */
    public final static String ACTION_DATA_SCAN_DEVICE = "com.example.bluetooth.le.ACTION_DATA_SCAN_DEVICE";
    /**
     * Used only as an intent extra key, not as a broadcast action.
     */
    public final static String ACTION_DEVICE = "com.example.bluetooth.le.ACTION_DEVICE";
    public final static String ACTION_STOP_SCAN = "com.example.bluetooth.le.ACTION_STOP_SCAN";
    public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    /**
     * Extra key for the BleDevice sent with ACTION_GATT_CONNECTED.
     */
    public final static String ACTION_BLE_DEVICE = "com.example.bluetooth.le.ACTION_BLE_DEVICE";
    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    /**
     * Carries notification payloads; ACTION_DATA_RED carries the results of explicit reads.
     */
    public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String ACTION_DATA_RED = "com.example.bluetooth.le.ACTION_DATA_RED";
    public final static String ACTION_DATA_WRITE = "com.example.bluetooth.le.ACTION_DATA_WRITE";
    public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Address of the device behind mBluetoothGatt; connect compares against it to reuse the
     * connection, and close clears it together with the GATT.
     */
    private String mBluetoothDeviceAddress;
    /**
     * Empty by default, so a scan broadcasts nothing until setBleDevice supplies names.
     */
    private String[] mDeviceNames = new String[0];
    /**
     * Keeps a second start from being issued and lets a stop send ACTION_STOP_SCAN only when a
     * scan was running.
     */
    private boolean mScanning;
    /** 本次扫描已广播过的设备地址，每台设备只广播一次 */
    private final List<String> mFoundAddress = new ArrayList<>();

    /**
     * Binding is in-process, so clients call the service's methods directly on the returned
     * instance.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** 要匹配的设备名称，须在 initialize 之前设置 */
    public void setBleDevice(String[] names) {
        mDeviceNames = names;
    }

    /**
     * Returns false when there is no BluetoothManager or no adapter; until this succeeds,
     * scanDevice does nothing and connect returns false.
     */
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }
        mBluetoothAdapter = bluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * Broadcasts a device only if it has a name, the name equals one entry of mDeviceNames
     * exactly, and its address is new in this scan. Example: with names {"A"}, the first result
     * for device "A" is broadcast and later results for the same address are ignored.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = device.getName();
            if (name == null || !Arrays.asList(mDeviceNames).contains(name)
                    || mFoundAddress.contains(device.getAddress())) {
                return;
            }
            mFoundAddress.add(device.getAddress());
            Intent intent = new Intent(ACTION_DATA_SCAN_DEVICE);
            intent.putExtra(ACTION_DEVICE, device);
            sendLocalBroadcast(intent);
        }
    };

    /**
     * enable=true starts a scan unless one is running; enable=false stops it and broadcasts
     * ACTION_STOP_SCAN only if one was running. With no scanner it returns without changing
     * mScanning.
     */
    public void scanDevice(boolean enable) {
        // 蓝牙关闭时没有扫描器
        BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        if (enable) {
            if (mScanning) {
                return;
            }
            mScanning = true;
            // Cleared at each start, so devices seen in an earlier scan are reported again.
            mFoundAddress.clear();
            scanner.startScan(mScanCallback);
        } else if (mScanning) {
            mScanning = false;
            scanner.stopScan(mScanCallback);
            sendLocalBroadcast(new Intent(ACTION_STOP_SCAN));
        }
    }

    /**
     * Returns true once connectGatt has been issued, not once connected; the actual connection is
     * reported by ACTION_GATT_CONNECTED. For the same address with a live GATT object it returns
     * the result of reconnecting that object.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // 同一台设备重用已有连接
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        // Releases any earlier GATT first so that only one connection is held and the old client
        // stops delivering into mGattCallback.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false makes a direct connection attempt rather than waiting for the device
        // to appear.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    /**
     * Keeps the GATT object and address, so a later connect to the same address can reuse it;
     * close is what releases them.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            mBluetoothDeviceAddress = null;
        }
    }

    /**
     * Returns null when there is no connection or when the service or characteristic is not among
     * the discovered ones. As a result, read, write and notify silently do nothing before services
     * are discovered.
     */
    private BluetoothGattCharacteristic getDataCharacteristic() {
        if (mBluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = mBluetoothGatt.getService(UUID_SERVICE);
        return service == null ? null : service.getCharacteristic(UUID_DATA);
    }

    /** 打开数据特征的通知（写CCCD） */
    public void getGattNotification() {
        BluetoothGattCharacteristic characteristic = getDataCharacteristic();
        if (characteristic == null) {
            return;
        }
        // This enables delivery only on the phone side; the CCCD write below is what tells the
        // device to send.
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CCCD);
        // If the device has no CCCD, only the local enable is applied.
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * The value arrives later in onCharacteristicRead and is broadcast as ACTION_DATA_RED.
     */
    public void readCharacteristic() {
        BluetoothGattCharacteristic characteristic = getDataCharacteristic();
        if (characteristic != null) {
            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    public void writeCharacteristic(byte[] value) {
        BluetoothGattCharacteristic characteristic = getDataCharacteristic();
        if (characteristic != null) {
            characteristic.setValue(value);
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Turns each GATT event into a broadcast; none of these callbacks touches mBluetoothGatt.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The status argument is not checked. Service discovery starts here, and its result
            // comes back in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                BleDevice bleDevice = new BleDevice();
                bleDevice.setDevAddress(gatt.getDevice().getAddress());
                Intent intent = new Intent(ACTION_GATT_CONNECTED);
                intent.putExtra(ACTION_BLE_DEVICE, bleDevice);
                sendLocalBroadcast(intent);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendLocalBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends nothing, so clients waiting for this broadcast get no
            // signal.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendLocalBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendData(ACTION_DATA_RED, characteristic.getValue());
            }
        }

        // Every notification is forwarded, with no status check, once getGattNotification has
        // enabled them.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            sendData(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only successful writes are reported; a failed write produces no broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                sendLocalBroadcast(new Intent(ACTION_DATA_WRITE));
            }
        }
    };

    private void sendData(String action, byte[] data) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, data);
        sendLocalBroadcast(intent);
    }

    /**
     * setPackage limits delivery to receivers in this app; it is still an ordinary system
     * broadcast.
     */
    private void sendLocalBroadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
