/*
 * Receives scan results: the growing list of devices found so far, each single device, or a bean
 * built from the advertisement.
 */
package com.vellenia.blelibrary;

import android.bluetooth.BluetoothDevice;

import com.vellenia.blelibrary.bean.SjtyBleBean;

import java.util.List;

public interface FindDeviceCallback {
    void  findDevices(List<BluetoothDevice> bluetoothDeviceList);
    void  findDevice(BluetoothDevice bluetoothDevice);
    void findDevice(SjtyBleBean bean);
}
