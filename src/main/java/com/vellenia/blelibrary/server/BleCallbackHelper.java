/*
 * Gives an empty body to each callback, so a subclass overrides only what it handles and every
 * other event is dropped. The scanDeviceCallBack and writeSuccessCallBack names are overloaded. A
 * subclass must override the exact signature the caller invokes; overriding a different overload
 * still compiles, and the empty body here then runs.
 */
package com.vellenia.blelibrary.server;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.vellenia.blelibrary.bean.SjtyBleBean;

import java.util.List;

/**
 * BleCallbackInterface的空实现，只重写需要的回调
 */
public class BleCallbackHelper implements BleCallbackInterface {
    @Override
    public void scanDeviceCallBack(List<BluetoothDevice> device) {
    }

    @Override
    public void scanDeviceCallBack(BluetoothDevice device) {
    }

    /**
     * The SjtyBleBean overload is the one BleCallbackInterface adds; the other callbacks come from
     * its parent interface.
     */
    @Override
    public void scanDeviceCallBack(SjtyBleBean bleBean) {
    }

    @Override
    public void connectedSuccessCallBack(BluetoothGatt gatt) {
    }

    @Override
    public void disConnectedCallBack(BluetoothGatt gatt) {
    }

    @Override
    public void nofifyValueCallBack(String uuid, BluetoothGatt gatt, byte[] data) {
    }

    @Override
    public void readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    /**
     * The write callback overload that also receives the GATT status.
     */
    @Override
    public void writeSuccessCallBack(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    @Override
    public void stopScanCallBack() {
    }
}
