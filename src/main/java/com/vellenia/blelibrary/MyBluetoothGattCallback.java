/*
 * Turns Android GATT events into calls on a GattCallback. A successful connection only starts
 * service discovery, and connect is reported once discovery succeeds, so a connect call means the
 * services can be used. Disconnections and failed connection attempts are reported as disConnect.
 * Each notification is forwarded twice, as raw bytes and then as the characteristic, and each
 * write is reported with its status and, on success, again without it. Every forward checks that
 * the callback is not null.
 */
package com.vellenia.blelibrary;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.vellenia.blelibrary.utils.StringHexUtils;

import java.util.HashMap;
import java.util.Map;

public class MyBluetoothGattCallback extends BluetoothGattCallback {
    private final String TAG = getClass().getName();
    private Map<Integer, byte[]> dataMap = new HashMap<>();
    private byte[] bytes;
    private String headStr = "";
    private GattCallback callback;

    public MyBluetoothGattCallback(GattCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (null != callback) {
                callback.connect(gatt);
            }
        }
        super.onServicesDiscovered(gatt, status);
    }


    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        String uuid = characteristic.getUuid().toString();
        Log.d("sjty","sjty APP收到的数据-- " + StringHexUtils.Bytes2HexString(data)+"----"+uuid);
        if (callback != null) {
            callback.nofityValue(characteristic, gatt, data);
            callback.onCharacteristicChanged(gatt, characteristic);
        }
        super.onCharacteristicChanged(gatt, characteristic);
    }


    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Discovery result arrives later in onServicesDiscovered, which is where connect is
        // reported.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            if (callback != null) {
                callback.disConnect(gatt);
                Log.d("ble disconnected", " disconnected  11");
            }
        } else {
            // Any other state, such as still connecting, counts as a disconnect only when the
            // status is 133 or GATT_FAILURE; other statuses are ignored here.
            if (status == 133 || status == BluetoothGatt.GATT_FAILURE) {
                if (callback != null) {
                    callback.disConnect(gatt);
                }
            }

        }
        super.onConnectionStateChange(gatt, status, newState);

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The status overload runs for every write, failed or not; the two-argument overload
        // follows only when status is GATT_SUCCESS.
        if (callback != null) {
            callback.writeSuccessCallBack(gatt, characteristic, status);
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (null != callback) {
                callback.writeSuccessCallBack(gatt, characteristic);
            }
        } else {
            Log.d(TAG, "写入失败！！");
        }

        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (callback != null) {
            callback.onCharacteristicRead(gatt, characteristic, status);
        }

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        if (callback != null) {
            callback.onDescriptorWrite(gatt, descriptor, status);
        }
    }


    /**
     * Receiver of the events above. For one notification, nofityValue always comes before
     * onCharacteristicChanged, and for a successful write the three-argument writeSuccessCallBack
     * always comes before the two-argument one.
     */
    public interface GattCallback {

        /**
         * APP连接成功
         *
         * @param gatt
         */
        void connect(BluetoothGatt gatt);

        /**
         * APP断开连接
         *
         * @param gatt
         */
        void disConnect(BluetoothGatt gatt);

        /**
         * 接受数据回调
         *
         * @param characteristic
         * @param gatt
         * @param value
         */
        void nofityValue(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt, byte[] value);

        /**
         * 写成功
         *
         * @param gatt
         * @param characteristic
         * @param status
         */
        void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    }

}
