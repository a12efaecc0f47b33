package com.vellenia.blelibrary.base.interfaces;

import android.bluetooth.BluetoothGatt;

/**
 * 设备类的接口，主要用于管理设备对象，包含数据同步等
 */
public interface DeviceMangerInterface {
    /**
     * 解析蓝牙返回来的数据
     */
     <T> void analysisData(String uuid, BluetoothGatt gatt, byte[] data);

    /**
     *  设置解析数据接口
     */
     <T> void setAnalyticDataInterface(AnalyticDataInterface<T> analyticDataInterface);

    /**
     * 设置接收返回数据接口
     */
    <T> void setReturnDataInterface(AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface);

    /**
     * 打开联表查询
     */
    void startRealTime(long tickTime, AnalyticDataInterface.RealTimeDataInterface realTimeDataInterface);

    /**
     * 停止联表查询
     */
    void stopRealTime();

    /**
     * 判断发送实时查询请求的状态，这里只是作为接口，由具体的设备对象去实现
     */
    boolean isTimerRunning();
}
