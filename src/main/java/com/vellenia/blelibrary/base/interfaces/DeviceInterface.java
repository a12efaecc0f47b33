package com.vellenia.blelibrary.base.interfaces;

import android.bluetooth.BluetoothGatt;

/**
 * 设备对象的接口：实时查询和接收数据的解析，由BaseDevice交给它的DeviceMangerInterface去做
 */
public interface DeviceInterface {
    /**
     * 判断实时查询是否在运行
     */
    boolean isTimerRunning();

    /**
     * 停止实时查询
     */
    void stopRealTime();

    /**
     * 开始实时查询
     */
    void startRealTime(long delayTime, AnalyticDataInterface.RealTimeDataInterface realTimeDataInterface);

    /**
     * 解析蓝牙返回来的数据
     */
    <T> void analysisData(String uuid, BluetoothGatt bluetoothGatt, byte[] bytes);
}
