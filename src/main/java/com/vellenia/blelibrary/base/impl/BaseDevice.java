/*
 * Base for one connected peripheral. It wraps the peripheral's BluetoothGatt, takes the MAC from
 * it and builds a device manager through a subclass hook. Subclasses supply the service, notify
 * and write UUID strings. Enabling notifications and writing both look up the service and then the
 * characteristic, and throw SjtyException when the GATT, the service or the characteristic is
 * missing. sendCommand registers the parser and result listener on the manager before writing, and
 * incoming data reaches the manager through analysisData.
 */
package com.vellenia.blelibrary.base.impl;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.base.interfaces.DeviceInterface;
import com.vellenia.blelibrary.base.interfaces.DeviceMangerInterface;
import com.vellenia.blelibrary.exception.SjtyException;
import com.vellenia.blelibrary.utils.LogUtils;
import com.vellenia.blelibrary.utils.StringHexUtils;

import java.util.List;
import java.util.UUID;

public abstract class BaseDevice implements DeviceInterface {
    public static final String TAG = BaseDevice.class.getName();
    /** The client characteristic configuration descriptor, the only one that turns notifications on. */
    private static final UUID CONFIG_DESCRIPTOR = UUID.fromString(BleManager.CONFIG_DESCRIPTOR);
    /**
     * DeviceConnectedBus.removeAllDevice closes this link and sets it to null; after that every
     * notification or write method here throws SjtyException.
     */
    public BluetoothGatt bluetoothGatt;
    public Context mContext;
    public BleManager bleManager;
    public DeviceMangerInterface mDeviceMangerInterface;
    /**
     * Key in DeviceConnectedBus, and the address the manager compares against each packet's
     * sender.
     */
    public String mMac;

    /**
     * bluetoothGatt must not be null, because its device address is read here.
     * createDeviceMangerInterface runs inside this constructor, before any subclass field
     * initialisers, so an override must not rely on subclass fields.
     */
    public BaseDevice(Context mContext, BluetoothGatt bluetoothGatt) {
        this.mContext = mContext;
        this.bluetoothGatt = bluetoothGatt;
        this.mMac = bluetoothGatt.getDevice().getAddress();
        bleManager = BleManager.getInstance(mContext);
        mDeviceMangerInterface = createDeviceMangerInterface(mContext, mMac);
    }


    public abstract DeviceMangerInterface createDeviceMangerInterface(Context context, String mMac);

    /**
     * These strings go through UUID.fromString on every use, so a malformed one throws
     * IllegalArgumentException.
     */
    public abstract String getServiceUUID();

    public abstract String getNotifyUUID();

    public abstract String getWriteUUID();


    /**
     * 蓝牙指示
     *
     * @param enable
     */
    public void setCharacteristicNotificationIndicate(String uuid, boolean enable) {
        if (null == bluetoothGatt) {
            throw new SjtyException("连接池中没有找到Gatt==peripheralHashMap.size==" + bluetoothGatt);
        }
        BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(getServiceUUID()));
        if (null == service) {
            throw new SjtyException("没有发现服务");
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
        if (characteristic == null) {
            throw new SjtyException("服务中没有发现该特性");
        }
        boolean success = bluetoothGatt.setCharacteristicNotification(characteristic, enable);
        int permisiion = characteristic.getProperties();
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();

        // Only the client configuration descriptor (2902) gets the value, so no second write meets
        // a pending one. The result is only logged.
        for (BluetoothGattDescriptor descriptor : descriptors) {
            if (CONFIG_DESCRIPTOR.equals(descriptor.getUuid())) {
                if (enable) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);

                } else {
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                boolean descriptorWritten = bluetoothGatt.writeDescriptor(descriptor);
                Log.d(TAG, "success==" + descriptorWritten);
            }
        }
    }

    /**
     * 开启或关闭通知
     *
     * @param characteristicUuid
     * @param enable
     */
    public void setCharacteristicNotification(String characteristicUuid, boolean enable) {
        if (null == bluetoothGatt) {
            throw new SjtyException("连接池中没有找到Gatt==peripheralHashMap.size==" + bluetoothGatt);
        }
        BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(getServiceUUID()));

        if (null == service) {
            throw new SjtyException("没有发现服务");
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null) {
            throw new SjtyException("服务中没有发现该特性");
        }
        boolean success = bluetoothGatt.setCharacteristicNotification(characteristic, enable);
        int permisiion = characteristic.getProperties();
        Log.d(TAG, "permisiion=" + permisiion);
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
        for (BluetoothGattDescriptor descriptor : descriptors) {
            if (CONFIG_DESCRIPTOR.equals(descriptor.getUuid())) {
                if (enable) {
                    int descp = descriptor.getPermissions();
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                boolean descriptorWritten = bluetoothGatt.writeDescriptor(descriptor);
                Log.d(TAG, "success==" + descriptorWritten);
            }
        }

    }


    /**
     * Always writes to getWriteUUID's characteristic. The write result is only logged, and the
     * outcome arrives later through onCharacteristicWrite.
     */
    private void wrtiteData(byte[] data) {
        if (null == bluetoothGatt) {
            throw new SjtyException("连接池中没有找到Gatt peripheralHashMap.size==");
        }
        BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(getServiceUUID()));
        if (null == service) {
            throw new SjtyException("没有发现服务");
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(getWriteUUID()));
        if (characteristic == null) {
            throw new SjtyException("服务中没有发现写的特性");
        }

        characteristic.setValue(data);
        boolean success = bluetoothGatt.writeCharacteristic(characteristic);
        LogUtils.debug(TAG, "sjty writeData---" + success + "----" + StringHexUtils.Bytes2HexString(data));
    }

    /**
     * The listeners are set before the write so that a quick reply already finds them. Each call
     * replaces the previous command's parser and listener, so only the latest command's replies
     * are parsed. The split flag is reset to false.
     */
    public <T> void sendCommand(String command, AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface, AnalyticDataInterface<T> tAnalyticDataInterface) {
        mDeviceMangerInterface.setReturnDataInterface(returnDataInterface);
        mDeviceMangerInterface.setAnalyticDataInterface(tAnalyticDataInterface);
        bleManager.setiSpiltData(false);
        byte[] data = StringHexUtils.hexStr2Bytes(command);
        String serviceUUID = getServiceUUID();
        String writeUUID = getWriteUUID();
        wrtiteData(data);
        Log.e(TAG, "142===========1===========sjty APP发送数据-- " + StringHexUtils.Bytes2HexString(data));
    }

    /**
     * Takes the same steps as the three-argument overload, including a split flag of false.
     */
    public <T> void sendCommand(String command, AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface, AnalyticDataInterface<T> tAnalyticDataInterface,String wv) {
        mDeviceMangerInterface.setReturnDataInterface(returnDataInterface);
        mDeviceMangerInterface.setAnalyticDataInterface(tAnalyticDataInterface);
        bleManager.setiSpiltData(false);
        byte[] data = StringHexUtils.hexStr2Bytes(command);
        wrtiteData(data);
        Log.e(TAG, "142===========2===========sjty APP发送数据-- " + StringHexUtils.Bytes2HexString(data));
    }

    /**
     * The caller chooses the split flag, which is passed to BleManager before the write.
     */
    public <T> void sendCommand(String command, boolean iSpiltData, AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface, AnalyticDataInterface<T> tAnalyticDataInterface) {
        mDeviceMangerInterface.setReturnDataInterface(returnDataInterface);
        mDeviceMangerInterface.setAnalyticDataInterface(tAnalyticDataInterface);
        bleManager.setiSpiltData(iSpiltData);
        byte[] data = StringHexUtils.hexStr2Bytes(command);
        wrtiteData(data);
        Log.e(TAG, "142===========3===========sjty APP发送数据-- " + StringHexUtils.Bytes2HexString(data));
    }

    /**
     * ***********  同步协议  ***********
     */

    @Override
    public boolean isTimerRunning() {
        return mDeviceMangerInterface.isTimerRunning();
    }

    @Override
    public void stopRealTime() {
        mDeviceMangerInterface.stopRealTime();
    }

    @Override
    public void startRealTime(long delayTime, AnalyticDataInterface.RealTimeDataInterface realTimeDataInterface) {
        mDeviceMangerInterface.startRealTime(delayTime, realTimeDataInterface);
    }


    /**
     * All filtering happens in the manager, which ignores packets from other addresses.
     */
    @Override
    public <T> void analysisData(String uuid, BluetoothGatt bluetoothGatt, byte[] bytes) {
        mDeviceMangerInterface.analysisData(uuid, bluetoothGatt, bytes);
    }

    /**
     * Does nothing here. DeviceConnectedBus.removeAllDevice calls it after closing the GATT link
     * and before removing the device.
     */
    public void cleanObject() {

    }


}
