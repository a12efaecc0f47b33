package com.vellenia.blelibrary.server;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.vellenia.blelibrary.bean.SjtyBleBean;

import java.util.List;

/*
* BleManager中蓝牙操作的回调接口
* */
public interface BleCallbackInterface {
    //蓝牙扫描的到蓝牙设备的回调方法
    void scanDeviceCallBack(List<BluetoothDevice> device);

    void scanDeviceCallBack(BluetoothDevice device);

    //android 4.3 扫描到的设备（带广播里的类型）
    void scanDeviceCallBack(SjtyBleBean bleBean);

    //连接蓝牙成功
    void connectedSuccessCallBack(BluetoothGatt gatt);

    //断开蓝牙连接
    void disConnectedCallBack(BluetoothGatt gatt);

    //连接notify返回值调用的方法
    void nofifyValueCallBack(String uuid, BluetoothGatt gatt, byte[] data);

    void readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    //写入蓝牙发送指令成功
    void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    //返回蓝牙发送值的变化
    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    //描述符写入回调
    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    void stopScanCallBack();

}
