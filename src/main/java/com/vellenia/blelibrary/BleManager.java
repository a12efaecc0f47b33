/*
 * Singleton front end for Android Bluetooth LE that scans for devices, opens GATT connections and
 * keeps them in a map keyed by device address, writes characteristics, switches notifications or
 * indications, and relays scan, connection and GATT events to the registered listeners on the main
 * thread. Commands queued with setData are split into packets of at most 20 bytes and driven by
 * main-looper messages. A command starts only after the packets of the one before have left the
 * packet queue, and each packet is written about 500 ms after the previous one. When splitting is
 * on, incoming notification chunks are buffered and joined into one array once 500 ms pass with no
 * new chunk. Written and received values are also appended as hex text to a log map under two
 * fixed keys.
 */
package com.vellenia.blelibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.vellenia.blelibrary.bean.SjtyBleBean;
import com.vellenia.blelibrary.exception.SjtyException;
import com.vellenia.blelibrary.server.BleCallbackInterface;
import com.vellenia.blelibrary.utils.LogUtils;
import com.vellenia.blelibrary.utils.StringHexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.Vector;

public class BleManager {
    private static final String TAG = "com.vellenia.blelibrary.BleManager";
    /**
     * Standard Bluetooth UUID of the Characteristic User Description descriptor.
     */
    private final String USER_DESCRIPTION_DESCRIPTOR =  "00002901-0000-1000-8000-00805F9B34FB";
    /**
     * Standard Bluetooth UUID of the Client Characteristic Configuration descriptor; the
     * notification setters write their enable or disable value only to a descriptor with this
     * UUID.
     */
    public static final String CONFIG_DESCRIPTOR =  "00002902-0000-1000-8000-00805F9B34FB";
    /**
     * Application context taken from the first getInstance call.
     */
    private Context mContext;
    private BluetoothManager mBluetoothManager;
    /**
     * Null when the device has no Bluetooth adapter; the scan methods and stopScan need it to be
     * non-null, while connectDevice returns early without it.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Created lazily by getInstance and not cleared by any method here.
     */
    private static BleManager bleManager;
    /**
     * Listeners told of every event; registerCallback skips an instance that is already present,
     * so a listener is not added twice.
     */
    private List<BleCallbackInterface> mList = new Vector<>();
    /**
     * Open connections keyed by device address; entries are added when a connection succeeds and
     * removed only by close, so a dropped link that is being reconnected keeps its entry.
     */
    private HashMap<String, BluetoothGatt> peripheralHashMap = new HashMap<>();
    /**
     * Keys into logMap under which the hex text of written and notified values accumulates.
     */
    public static final String SENDSTRING = "sendString" ;
    public static final String RECIVICESTRING = "receiveString" ;
    /**
     * Each value grows by one line per write or notification until cleanLogMap empties the map.
     */
    private HashMap<String,String> logMap = new HashMap<>();
    public int BleRssi = -100; //设置RSSI为强度
    public boolean iSpiltData = false;//是否分割数据
    /**
     * Notification chunks waiting to be joined by remakeByte while splitting is on; remakeByte
     * empties it after each join.
     */
    private Queue<byte[]> reqDataQueue = new LinkedList<>();
    /**
     * Whole commands added by setData, taken one at a time in arrival order by the WRITECMD case.
     */
    public Queue<byte[]> cmdDataQueue = new LinkedList<>();

    /**
     * Message types for mHandler: send one packet of the current command, deliver a reassembled
     * notification, and start the next queued command.
     */
    private static final int SEND_COMMAND_WHAT = 1;
    private static final int REQ_COMMAND_WHAT = 2; //请求的信息
    private static final int WRITECMD = 3;
    /**
     * Returns the live map, not a copy, so callers see later appends and their changes affect it.
     */
    public HashMap<String, String> getLogMap() {
        return logMap;
    }

    /**
     * 清除map中的数据
     */
    public void cleanLogMap() {
        logMap.clear();
    }

    /**
     * 发送信息
     * @param mac
     */
    public void postMessage(String mac,String serviceUUID,String characteristicUUID) {
        // Queues a SEND_COMMAND_WHAT message with no delay, so the first packet of dataqueue is
        // taken on the next turn of the main loop.
        sendMessage(mac,serviceUUID,characteristicUUID,0);
    }

    /**
     * Bound to the main looper, so every case below and every runnable posted to it run on the
     * main thread, one at a time in queue order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sends the next packet of dataqueue to the characteristic named in the bundle;
                // send schedules the following packet itself.
                case SEND_COMMAND_WHAT: {
                   Bundle bundle = msg.getData();
                   if (bundle != null) {
                       String mac = bundle.getString("mac");
                       String serviceUUID = bundle.getString("serviceUUID");
                       String characteristicUUID = bundle.getString("characteristicUUID");
                       send(mac,serviceUUID,characteristicUUID);
                   }

                }
                break;

                // Handled only after 500 ms pass with no new chunk, because each arriving chunk
                // removes the pending message and posts a new one; the chunks gathered so far are
                // then joined by remakeByte and passed to the listeners.
                case REQ_COMMAND_WHAT:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String mac = bundle.getString("mac");
                        String uuid = bundle.getString("uuid");
                        byte[] data = bundle.getByteArray("data");
                        // The address is that of the last chunk; the connection must still be in
                        // the map, otherwise SjtyException is thrown here on the main thread.
                        BluetoothGatt peripheral = peripheralHashMap.get(mac);
                        if (peripheral == null) {
                          throw  new SjtyException("连接池中没有找到gattperipheralHashMap.size=="+peripheralHashMap.size());
                        }
                        for(BleCallbackInterface bleCallbackInterface : mList) {
                            if (bleCallbackInterface != null) {
                                bleCallbackInterface.nofifyValueCallBack(uuid,peripheral,remakeByte());
                            }
                        }
                    }
                    break;
                // Takes one queued command once every packet of the previous command is sent.
                // While some are still waiting, the message is handled again 500 ms later.
                case WRITECMD:
                    // Message.obtain(msg) copies the message because the looper recycles msg once
                    // handleMessage returns; the copy carries the same bundle, so the command's
                    // target is kept across retries.
                    if (dataqueue != null && !dataqueue.isEmpty()) {
                        mHandler.sendMessageDelayed(Message.obtain(msg), 500);
                        break;
                    }
                    // The bundle holds only the target; the command bytes come from cmdDataQueue.
                    Bundle data = msg.getData();
                    byte[] dataBytes = new byte[]{};
                    String mac = data.getString("mac");
                    String serviceUUID = data.getString("serviceUUID");
                    String characteristicUUID = data.getString("characteristicUUID");

                    if (cmdDataQueue != null) {
                        // poll returns null when the queue is empty, and splitPacketFor20Byte then
                        // returns an empty queue, so send writes nothing.
                        dataBytes = cmdDataQueue.poll();
                    }
                    if (dataqueue != null) {
                        dataqueue.clear();
                        // The previous packet queue is replaced by this command's packets; for
                        // example a 45-byte command becomes packets of 20, 20 and 5 bytes.
                        dataqueue = splitPacketFor20Byte(dataBytes);
                        postMessage(mac,serviceUUID,characteristicUUID);
                    }
                    break;
            }

        }
    };
    /**
     * 私有化构造函数
     */
    private BleManager(Context context) {
        // Keeping the application context means the long-lived singleton does not hold on to a
        // caller's Activity; initialize then looks up the adapter.
        mContext = context.getApplicationContext();
        initialize();
    }

    /**
     * 注册回调方法
     * @param bleCallbackInterface
     */
    public void registerCallback(BleCallbackInterface bleCallbackInterface) {
        // contains uses equals, so registering the same listener twice leaves one entry.
        if (!mList.contains(bleCallbackInterface)) {
            mList.add(bleCallbackInterface);
        }
    }

    /**
     * 注销管调方法
     * @param bleCallbackInterface
     */
    public void unRegisterCallback(BleCallbackInterface bleCallbackInterface) {
        // Removing a listener that was never registered has no effect.
        mList.remove(bleCallbackInterface);
    }

    /**
     * 获得所有连接的蓝牙设备的gatt
     * @return
     */
    public HashMap<String, BluetoothGatt> getPeripheralHashMap() {
        // Returns the live map itself, so changes made by the caller affect later lookups by
        // address.
        return peripheralHashMap;
    }

    /**
     * 获取实例方法
     * @param context
     * @return bleManager
     */
    public static BleManager getInstance(Context context) {
        // Not synchronized; the context of the first call is used and later contexts are ignored
        // once the instance exists.
        if (bleManager == null) {
            bleManager = new BleManager(context);
        }
        return bleManager;
    }

    /**
     * 初始化
     */
    public void initialize() {
        // The manager is fetched once; later calls to initialize only refresh the adapter.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                // Returning here leaves mBluetoothAdapter null.
                return;
            }
        }
        // A null adapter is only logged, so the scan methods must not be called in that case.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
        }
    }

    /**
     * 设置是否拆分数据的标识位 默认为false 不拆分
     * @param iSpiltData 是否拆分标识
     */
    public void setiSpiltData(boolean iSpiltData) {
        // Takes effect for notifications that arrive after the change; chunks already queued are
        // still joined when the pending message fires.
        this.iSpiltData = iSpiltData;
    }

    /**
     * 扫描蓝牙设备
     * @param filterName 过滤设备的名称
     * @param time 扫描时间
     */
    public void scanDevice(String filterName,long time) {
        Log.d("sjty", " filterName==" + filterName);
        // Cancels a stop left by an earlier timed scan, so it cannot end this new scan early.
        mHandler.removeCallbacks(stopRunnable);
        // Stopping first also calls stopScanCallBack on the listeners before the new scan starts.
        stopScan();
        scanDevice(filterName);
        // For example, a time of 10000 ends the scan 10 seconds later through stopRunnable unless
        // another timed scan replaces it.
        mHandler.postDelayed(stopRunnable, time);
    }

    /**
     * Posted with a delay by the timed scan methods, which remove it before each reschedule, so at
     * most one timed stop from them is pending.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            BleManager.this.stopScan();
        }

    };

    /**
     * 停止扫描蓝牙设备
     */
    public void stopScan() {
        // On API 21 and above, every callback is stopped. The scanDevice methods fall back to the
        // legacy scan when no BluetoothLeScanner is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner leScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (leScanner != null) {
                leScanner.stopScan(scanCallback_5_0);
                leScanner.stopScan(mScanCallback);
            }
            mBluetoothAdapter.stopLeScan(scanCallback_4_3);
        } else {
            mBluetoothAdapter.stopLeScan(scanCallback_4_3);
        }

        // Listeners get stopScanCallBack on every call, whether or not a scan was running, on the
        // caller's thread.
        for (BleCallbackInterface bleCallbackInterface : mList) {
            if (bleCallbackInterface != null) {
                bleCallbackInterface.stopScanCallBack();
            }
        }

    }


    /**
     * Used only by the unfiltered scanDevice(); it logs each device name and passes nothing to the
     * listeners.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Log.e(TAG, " 281==================" + result.getDevice().getName() );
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
    /**
     * Receives results of the legacy scan API; ScanCallback_4_3 reports found devices through the
     * three methods below, each re-posted to the main thread before reaching the listeners.
     */
    private ScanCallback_4_3 scanCallback_4_3 = new ScanCallback_4_3(new FindDeviceCallback() {
        @Override
        public void findDevices(final List<BluetoothDevice> deviceList) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BleCallbackInterface bleCallbackInterface : mList) {
                        if (bleCallbackInterface != null) {
                            bleCallbackInterface.scanDeviceCallBack(deviceList);
                        }
                    }
                }
            });

        }

        @Override
        public void findDevice(final BluetoothDevice device) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BleCallbackInterface bleCallbackInterface : mList) {
                        if (bleCallbackInterface != null) {
                            bleCallbackInterface.scanDeviceCallBack(device);
                        }
                    }
                }
            });
        }

        @Override
        public void findDevice(final SjtyBleBean sjtyBleBean) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BleCallbackInterface bleCallbackInterface : mList) {
                        if (bleCallbackInterface != null) {
                            bleCallbackInterface.scanDeviceCallBack(sjtyBleBean);
                        }
                    }
                }
            });
        }

    });
    /**
     * The same forwarding for scans started with the API 21 scanner; it is started only on paths
     * guarded by the version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ScanCallback_5_0 scanCallback_5_0 = new ScanCallback_5_0(new FindDeviceCallback() {
        @Override
        public void findDevices(final List<BluetoothDevice> deviceList) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BleCallbackInterface bleCallbackInterface : mList) {
                        if (bleCallbackInterface != null) {
                            bleCallbackInterface.scanDeviceCallBack(deviceList);
                        }
                    }
                }
            });
        }

        @Override
        public void findDevice(final BluetoothDevice device) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BleCallbackInterface bleCallbackInterface : mList) {
                        if (bleCallbackInterface != null) {
                            bleCallbackInterface.scanDeviceCallBack(device);
                        }
                    }
                }
            });
        }

        @Override
        public void findDevice(final SjtyBleBean sjtyBleBean) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BleCallbackInterface bleCallbackInterface : mList) {
                        if (bleCallbackInterface != null) {
                            bleCallbackInterface.scanDeviceCallBack(sjtyBleBean);
                        }
                    }
                }
            });

        }
    });

    /**
     * 扫描所有设备
     */
    public void scanDevice() {

        // On API 21 and above with a scanner the results reach only the log; otherwise the legacy
        // callback is reset with cleanSearch and keeps whatever filter name was last set on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mBluetoothAdapter.getBluetoothLeScanner() != null) {
            mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
            Log.e(TAG, " 363=========5.0=========");
        }
        else {
            Log.e(TAG, " 363=========4.0=========");
            scanCallback_4_3.cleanSearch();
            mBluetoothAdapter.startLeScan(scanCallback_4_3);
        }
    }

    /**
     * 设置停止扫描时间
     * @param time 扫描时间
     */
    public void scanDeviceWithTime(long time) {
        // Starts no scan itself; when the delay ends, stopScan runs and listeners get
        // stopScanCallBack whether or not a scan is running.
        mHandler.removeCallbacks(stopRunnable);
        mHandler.postDelayed(stopRunnable, time);
    }

    /**
     * 扫描对应的设备
     * @param filterName 扫描的名称
     */
    public void scanDevice(String filterName) {
        Log.e(TAG, " filterName==" + filterName);
        // The newer scanner is used when the adapter provides one, since getBluetoothLeScanner can
        // return null, for example while Bluetooth is off; the legacy startLeScan is the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner leScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (leScanner != null) {
                // No ScanFilter is given to the system scanner here, so any name filtering is left
                // to the callback; cleanSearch runs before each start.
                scanCallback_5_0.setFilterName(filterName);
                scanCallback_5_0.cleanSearch();
                leScanner.startScan(scanCallback_5_0);
            } else {
                scanCallback_4_3.setFilterName(filterName);
                scanCallback_4_3.cleanSearch();
                mBluetoothAdapter.startLeScan(scanCallback_4_3);
            }
        } else {
            scanCallback_4_3.setFilterName(filterName);
            scanCallback_4_3.cleanSearch();
            mBluetoothAdapter.startLeScan(scanCallback_4_3);
        }
    }

    /**
     * 扫描对应的设备
     * @param uuids 扫码 通过 uuid设备
     */
    public void scanDevice(UUID[] uuids) {
        // Matches by advertised service UUID; the system scanner reports a device that matches any
        // one of the filters, so two UUIDs give two filters and either one suffices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner leScanner = mBluetoothAdapter.getBluetoothLeScanner();
            List<ScanFilter> scanFilters = new ArrayList<>();
            // uuids must not be null, since its length is read before any check.
            for (int i = 0; i < uuids.length; i++) {
                scanFilters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuids[i])).build());
            }
            if (leScanner != null) {
                scanCallback_5_0.setFilterName(null);
                scanCallback_5_0.cleanSearch();
                ScanSettings scanSettings = new ScanSettings.Builder().build();
                leScanner.startScan(scanFilters, scanSettings, scanCallback_5_0);
            } else {
                scanCallback_4_3.setFilterName(null);
                scanCallback_4_3.cleanSearch();
                mBluetoothAdapter.startLeScan(uuids, scanCallback_4_3);
            }
        }
        else {
            scanCallback_4_3.setFilterName(null);
            scanCallback_4_3.cleanSearch();
            mBluetoothAdapter.startLeScan(uuids, scanCallback_4_3);
        }
    }

    /**
     * 连接蓝牙设备
     * @param mac 蓝牙地址
     */
    public void connectDevice(String mac) {
        // Returns quietly when Bluetooth is unavailable or no address is given; getRemoteDevice
        // throws IllegalArgumentException for a string that is not a valid MAC address.
        if (mBluetoothAdapter == null || mac == null) {
            return;
        }
        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(mac);
        if (bluetoothDevice == null) {
            return;
        }
        // Stopping the scan before connecting also calls stopScanCallBack on the listeners.
        stopScan();
        // autoConnect is false, so this is a direct connection attempt; every listener call from
        // these callbacks is made from a runnable posted to mHandler.
        bluetoothDevice.connectGatt(mContext, false, new MyBluetoothGattCallback(new MyBluetoothGattCallback.GattCallback() {
            @Override
            public void connect(final BluetoothGatt peripheral) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The connection is stored under its address only once connected, so the
                        // by-address write and notification methods work only after this runs.
                        String mac = peripheral.getDevice().getAddress();
                        peripheralHashMap.put(mac, peripheral);
                        for (int i = 0; i < mList.size(); i++) {
                            BleCallbackInterface bleCallbackInterface = mList.get(i);
                            if (bleCallbackInterface != null) {
                                bleCallbackInterface.connectedSuccessCallBack(peripheral);
                            }
                        }

                    }
                });
            }

            @Override
            public void disConnect(final BluetoothGatt peripheral) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Listeners hear of the drop first, then the same gatt is asked to
                        // reconnect; its map entry stays, so by-address lookups still find it
                        // while the link is down.
                        for (BleCallbackInterface bleCallbackInterface : mList) {
                            if (bleCallbackInterface != null) {
                                bleCallbackInterface.disConnectedCallBack(peripheral);
                            }
                        }
                        String mac = peripheral.getDevice().getAddress();
                        peripheral.connect();


                    }
                });
            }

            @Override
            public void nofityValue(final BluetoothGattCharacteristic characteristic, final BluetoothGatt peripheral, final byte[] bytes) {
                // The hex value goes into the receive log before any splitting, so each chunk gets
                // its own log line.
                LogUtils.debug("sjty", "bytes.length==" + bytes.length + "== value==" + StringHexUtils.Bytes2HexString(bytes));
                String value = StringHexUtils.Bytes2HexString(bytes);
                String receiveString = logMap.get(RECIVICESTRING);
                final String uuid = characteristic.getUuid().toString();
                // The first entry carries a header; later entries are appended, one line per
                // notification.
                if (receiveString == null) {
                    logMap.put(RECIVICESTRING,"接收的数据：UUDI: " + uuid + " Data:" + value + "\n");
                } else {
                    logMap.put(RECIVICESTRING,receiveString +"UUDI: " + uuid + " Data:" + value + "\n");
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Chunks are collected instead of delivered: each one cancels the pending
                        // REQ_COMMAND_WHAT and posts a new one 500 ms out, so chunks of 20, 20 and
                        // 7 bytes arriving less than 500 ms apart become one 47-byte array.
                        if (iSpiltData) {//是否拆分
                            Log.d("sjty", "bytes.length==" + bytes.length + "== value==" + StringHexUtils.Bytes2HexString(bytes));
                            if (mHandler.hasMessages(REQ_COMMAND_WHAT)) {
                                mHandler.removeMessages(REQ_COMMAND_WHAT);
                            }
                            if (reqDataQueue != null) {
                                reqDataQueue.offer(bytes);
                            }
                            Message message = new Message();
                            message.what = REQ_COMMAND_WHAT;
                            Bundle bundle = new Bundle();
                            bundle.putString("mac",peripheral.getDevice().getAddress());
                            bundle.putByteArray("data",bytes);
                            bundle.putString("uuid",uuid);
                            message.setData(bundle);
                            mHandler.sendMessageDelayed(message,500);
                        }
                        else {
                            // Without splitting, each notification goes straight to the listeners
                            // with its own characteristic UUID.
                            for (BleCallbackInterface bleCallbackInterface : mList) {
                                if (bleCallbackInterface != null) {
                                    bleCallbackInterface.nofifyValueCallBack(uuid,peripheral, bytes);
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void writeSuccessCallBack(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
                // The written value is read back from the characteristic and added to the send log
                // before listeners are told.
                String value = StringHexUtils.Bytes2HexString(characteristic.getValue());
                String sendString = logMap.get(SENDSTRING);
                Log.d("sjty", "发送的数据："+value);
                String uuid = characteristic.getUuid().toString();
                if (sendString == null) {
                    logMap.put(SENDSTRING,"发送的数据：UUDI: " + uuid + " Data:" + value + "\n");
                } else {
                    logMap.put(SENDSTRING,sendString + "UUDI: " + uuid + " Data:" + value + "\n");
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BleCallbackInterface bleCallbackInterface : mList) {
                            if (bleCallbackInterface != null) {
                                bleCallbackInterface.writeSuccessCallBack(gatt, characteristic);
                            }
                        }
                    }
                });

            }

            // Descriptor writes, such as those made by the notification setters below, are
            // reported here with their status.
            @Override
            public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BleCallbackInterface bleCallbackInterface : mList) {
                            if (bleCallbackInterface != null) {
                                bleCallbackInterface.onDescriptorWrite(gatt, descriptor, status);
                            }
                        }
                    }
                });
            }

            @Override
            public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BleCallbackInterface bleCallbackInterface : mList) {
                            if (bleCallbackInterface != null) {
                                bleCallbackInterface.readCharacteristic(gatt, characteristic);
                            }
                        }
                    }
                });
            }

            // Write report that also carries the GATT status; only the overload without status
            // updates the send log.
            @Override
            public void writeSuccessCallBack(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BleCallbackInterface bleCallbackInterface : mList) {
                            if (bleCallbackInterface != null) {
                                bleCallbackInterface.writeSuccessCallBack(gatt, characteristic, status);
                            }
                        }
                    }
                });
            }

            // Passes the raw characteristic alongside nofityValue; these reports are not collected
            // for splitting.
            @Override
            public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BleCallbackInterface bleCallbackInterface : mList) {
                            if (bleCallbackInterface != null) {
                                bleCallbackInterface.onCharacteristicChanged(gatt, characteristic);
                            }
                        }
                    }
                });
            }
        }));
    }

    /**
     * 写入数据
     * @param peripheral gatt 连接
     * @param characteristic 发送的字符
     * @param data 命令
     */
    public synchronized void writeData(@NonNull BluetoothGatt peripheral, @NonNull BluetoothGattCharacteristic characteristic, byte[] data) {
        // Writes at once on the calling thread; the boolean from writeCharacteristic, which tells
        // whether the write was started, is dropped.
        characteristic.setValue(data);
        peripheral.writeCharacteristic(characteristic);
    }

    /**
     * 写入数据
     * @param mac 蓝牙地址
     * @param serviceUUID 服务UUID
     * @param writeUUID 写入UUID
     * @param data 命令数据
     */
    public synchronized void writeData(@NonNull final String mac, final String serviceUUID,final String writeUUID, final byte data[]){
        // new Handler() binds to the calling thread's looper, so this needs a thread that has one,
        // such as the main thread when reached through send; the lookups, the write and any
        // SjtyException happen 500 ms later on that thread, not in the caller.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothGatt gatt = peripheralHashMap.get(mac);
                if (gatt == null) {
                    throw new SjtyException("连接池中没有找到Gatt peripheralHashMap.size=="+peripheralHashMap.size());

                }
                    BluetoothGattService gattService = gatt.getService(UUID.fromString(serviceUUID));
                    if (gattService == null) {
                        throw new SjtyException("没有发现服务");
                    }
                    BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(writeUUID));
                    if (characteristic != null) {
                        characteristic.setValue(data);
                       // isWrite is false when the stack did not start the write; it is only
                       // logged.
                       boolean isWrite =  gatt.writeCharacteristic(characteristic);
                        LogUtils.debug(TAG,"sjty writeData---"+isWrite+"----"+ StringHexUtils.Bytes2HexString(data));
                    } else {
                        throw new SjtyException("服务中没有发现写的特性");
                    }
            }
        },500);


    }

    /**
     * 传递对应的数据
     * @param gatt Gatt连接
     * @param characteristic 对应的字符串
     * @param enable 是否支持
     */
    public void setCharacteristicNotification(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic, boolean enable){
        // When enabling, this overload writes ENABLE_NOTIFICATION_VALUE to the client configuration
        // descriptor (2902), as the mac overload below does.
        gatt.setCharacteristicNotification(characteristic, enable);
        // Other descriptors are left untouched; a characteristic without a 2902 descriptor gets
        // only the local setCharacteristicNotification call.
        for (BluetoothGattDescriptor bluetoothGattDescriptor: characteristic.getDescriptors()) {
            if (UUID.fromString(CONFIG_DESCRIPTOR).equals(bluetoothGattDescriptor.getUuid())) {
                if (enable)
                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                else
                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(bluetoothGattDescriptor);
            }
        }
    }

    /**
     * 传递对应的数据
     * @param mac 通过蓝牙地址 判断需要发送的蓝牙设备
     * @param serviceUUID 蓝牙设备中的服务 uuid
     * @param charactistUUID 需要发送的uuid
     * @param enable 是否支持
     */
    public void setCharacteristicNotification(String mac,String serviceUUID,@NonNull String charactistUUID, boolean enable){
        // Each missing piece, whether connection, service or characteristic, raises SjtyException;
        // UUID.fromString also throws IllegalArgumentException for a malformed UUID string.
        BluetoothGatt gatt = peripheralHashMap.get(mac);
        if (gatt == null) {
            throw new SjtyException("连接池中没有找到Gatt==peripheralHashMap.size=="+peripheralHashMap.size());
        }
        BluetoothGattService gattService = gatt.getService(UUID.fromString(serviceUUID));
        if (gattService == null) {
            throw new SjtyException("没有发现服务");
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(charactistUUID));
        if (characteristic == null) {
            throw new SjtyException("服务中没有发现该特性");
        }
        // This only routes changes to this app's callback; the peripheral starts sending once the
        // descriptor write below reaches it.
        gatt.setCharacteristicNotification(characteristic, enable);
        int permissions = characteristic.getProperties();
        Log.d(TAG, "permisiion=" + permissions);
        for (BluetoothGattDescriptor bluetoothGattDescriptor: characteristic.getDescriptors()) {
            if (UUID.fromString(CONFIG_DESCRIPTOR).equals(bluetoothGattDescriptor.getUuid())) {
                if (enable) {
                    permissions = bluetoothGattDescriptor.getPermissions();
                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                else {
                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                // Only the configuration descriptor is written. The returned flag only shows
                // whether the request was accepted, and it is only logged.
                boolean success = gatt.writeDescriptor(bluetoothGattDescriptor);
                Log.d(TAG, "success==" + success);
            }
        }
    }

    /**
     * 传递对应的数据
     * @param mac 通过蓝牙地址 判断需要发送的蓝牙设备
     * @param serviceUUID 蓝牙设备中的服务 uuid
     * @param charactistUUID 需要发送的uuid
     * @param enable 是否支持
     */
    public void setCharacteristicNotificationIndicate(String mac,String serviceUUID,@NonNull String charactistUUID, boolean enable){
        BluetoothGatt gatt = peripheralHashMap.get(mac);
        if (gatt == null) {
            throw new SjtyException("连接池中没有找到Gatt==peripheralHashMap.size=="+peripheralHashMap.size());
        }
        BluetoothGattService gattService = gatt.getService(UUID.fromString(serviceUUID));
        if (gattService == null) {
            throw new SjtyException("没有发现服务");
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(charactistUUID));
        if (characteristic == null) {
            throw new SjtyException("服务中没有发现该特性");
        }
        gatt.setCharacteristicNotification(characteristic, enable);
        int permissions = characteristic.getProperties();
        Log.d(TAG, "permisiion=" + permissions);
        for (BluetoothGattDescriptor bluetoothGattDescriptor: characteristic.getDescriptors()) {
            if (UUID.fromString(CONFIG_DESCRIPTOR).equals(bluetoothGattDescriptor.getUuid())) {
                if (enable) {
                    permissions = bluetoothGattDescriptor.getPermissions();
                    // Indications are acknowledged by the client, unlike notifications; only the
                    // configuration bits written differ from the notification setter.
                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                }
                else {
                    // DISABLE_NOTIFICATION_VALUE clears both configuration bits, so it turns
                    // indications off as well.
                    bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                boolean success = gatt.writeDescriptor(bluetoothGattDescriptor);
                Log.d(TAG, "success==" + success);
            }
        }
    }


    /**
     * 获取服务信息
     * @param mac mac地址
     * @param serviceUUID serviceUUID
     * @return 服务
     */
    public BluetoothGattService getBluetoothGattServer(String mac, String serviceUUID){
        // Returns null when the address has no connection or the service is not among those
        // discovered.
        BluetoothGatt gatt = peripheralHashMap.get(mac);
        if(gatt != null){
            return gatt.getService(UUID.fromString(serviceUUID));
        }
        return null;

    }

    /**
     * 获得对应的服务
     * @param gatt gatt连接
     * @param serviceUUID 对应的服务 uuid
     * @return 返回对应的服务
     */
    public BluetoothGattService getBluetoothGattServer(BluetoothGatt gatt, String serviceUUID){
        // gatt must not be null; getService returns null when the service was not discovered.
        return  gatt.getService(UUID.fromString(serviceUUID));
    }

    /**
     *
     * @param service 对应的服务
     * @param characterUUID 对应的字符串
     * @return 获得对应的字符串服务
     */
    public BluetoothGattCharacteristic getBluetoothGattCharacteristic(BluetoothGattService service,String characterUUID){
        // Returns null when the service has no characteristic with that UUID.
        return service.getCharacteristic(UUID.fromString(characterUUID));
    }

    /**
     * 关闭对应的蓝牙服务
     * @param mac 对应的蓝牙地址
     */
    public void close(String mac) {
        // For an address not in the map gatt is null; the resulting exception is caught and
        // printed, and the map is left as it was. The entry is removed only after disconnect and
        // close both return.
        BluetoothGatt gatt = peripheralHashMap.get(mac);
        try {
            gatt.disconnect();
            gatt.close();
            peripheralHashMap.remove(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭所有的蓝牙连接
     */
    public void closeAll() {
        // close() removes entries, so iterate over a copy of the keys
        List<String> keySet = new ArrayList<>(peripheralHashMap.keySet());
        for (String mac : keySet) {
            close(mac);
        }
    }

    /**
     * 获取对应的connection
     * @param mac 对应的
     * @return
     */
    public BluetoothGatt getBluetoothGatt(String mac) {
        // Null until the connect callback has stored the connection for this address.
        return peripheralHashMap.get(mac);
    }

    /**
     * Packets of the command being sent, at most 20 bytes each; send takes one per message, and
     * the WRITECMD case waits for it to be empty before loading the next command.
     */
    private Queue<byte[]> dataqueue = new LinkedList<>();
    /**
     * 发送数据
     * @param mac 对应的蓝牙 mac地址
     */
    private void send(String mac,String serviceUUID,String characteristicUUID) {
        // Takes one packet, hands it to writeData, which writes it 500 ms later, and re-posts
        // itself 500 ms later while packets remain; with three packets the writes fall at about
        // 500, 1000 and 1500 ms.
        if (dataqueue != null && !dataqueue.isEmpty()) {
            if (dataqueue.peek() != null) {
                byte[] bytes = dataqueue.poll();
                try {
                    //写入数据
                    writeData(mac,serviceUUID,characteristicUUID, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dataqueue.peek() != null)
                sendMessage(mac,serviceUUID,characteristicUUID,500);
        }
    }

    /**
     * 通过mac address 把需要发送的 数据添加到队列中
     * @param data 数据
     * @param mac 蓝牙地址
     * @param serviceUUID serviceUUID
     * @param characteristicUUID characteristicUUID
     */
    public void setData(byte[] data, String mac, String serviceUUID, String characteristicUUID) {
        // Each call adds one command and one WRITECMD message; the target in the bundle is the one
        // given here, while the bytes polled are those of the oldest queued command.
        cmdDataQueue.add(data);
        Message message = new Message();
        message.what = WRITECMD;
        Bundle bundle = new Bundle();
        bundle.putString("mac",mac);
        bundle.putString("serviceUUID", serviceUUID);
        bundle.putString("characteristicUUID", characteristicUUID);
        message.setData(bundle);
        mHandler.sendMessageDelayed(message,0);

    }

    /**
     * 发送信息
     * @param mac 发送到对应的硬件
     * @param serviceUUID 服务的UUID
     * @param characteristicUUID 写入的CharacteristicUUID
     * @param delay 延迟发送
     */
    private void sendMessage(String mac,String serviceUUID,String characteristicUUID,long delay) {
        // Carries the target in its bundle; postMessage uses a delay of 0 for the first packet and
        // send uses 500 for the rest.
        Message message = new Message();
        message.what = SEND_COMMAND_WHAT;
        Bundle bundle = new Bundle();
        bundle.putString("mac",mac);
        bundle.putString("serviceUUID",serviceUUID);
        bundle.putString("characteristicUUID",characteristicUUID);
        message.setData(bundle);
        mHandler.sendMessageDelayed(message,delay);
    }


    /**
     * 重组数据
     * @return 重组成功的 数据
     */
    private byte[] remakeByte(){
        // Returns null when no chunk is queued, otherwise all chunks joined in arrival order;
        // chunks of 20 and 7 bytes give a 27-byte array with the second chunk starting at index
        // 20. The queue is cleared either way.
        byte[] data = null;
        int dataIndex = 0;
        // Two passes: the first sums the lengths to size the array, the second copies each chunk
        // at the running offset.
        if (!reqDataQueue.isEmpty()) {
            int dataLenght = 0;
            for (byte[] b : reqDataQueue) {
                dataLenght = dataLenght + b.length;
            }
            Log.d("sjty", "dataLenght==" + dataLenght);
            data = new byte[dataLenght];
            for (byte[] b : reqDataQueue) {
                Log.d("sjty", "dataIndex==" + dataIndex);
                Log.d("sjty", "b.length==" + b.length);
                System.arraycopy(b, 0, data, dataIndex, b.length);
                dataIndex = dataIndex + b.length;
            }
        }
        reqDataQueue.clear();
        return data;
    }

    /**
     * 对超过20个字节的数据进行分包
     * @param data 对应的数组
     * @return 分包后的数据
     */
    private Queue<byte[]> splitPacketFor20Byte(byte[] data){
        // A null command gives an empty queue; an empty array gives one empty packet, because the
        // do-while body runs once before the index check.
        Queue<byte[]> queue = new LinkedList<>();
        if (data != null) {
            int index = 0;// 第几包
            do {
                // 数据包
                byte[] gen = new byte[data.length - index];
                System.arraycopy(data, index, gen, 0, data.length - index);
                // A tail of 20 bytes or fewer becomes the final packet and moves index to the end,
                // which ends the loop.
                if (gen.length <= 20) {
                    byte[] surplus = new byte[gen.length];
                    System.arraycopy(gen, 0, surplus, 0, gen.length);
                    index = index + gen.length;
                    queue.offer(surplus);
                } else {
                    // Otherwise a full 20-byte packet is cut from data; 20 bytes is the default LE
                    // ATT MTU of 23 minus the 3-byte write header.
                    byte[] surplus = new byte[20];
                    System.arraycopy(data, index, surplus, 0, 20);
                    index = index + 20;
                    queue.offer(surplus);
                }
            } while (index < data.length);
        }
        return queue;
    }

}
