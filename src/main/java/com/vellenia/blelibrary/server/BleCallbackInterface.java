package com.vellenia.blelibrary.server;

import com.vellenia.blelibrary.bean.SjtyBleBean;

/*
* BleManager中蓝牙操作的回调接口：蓝牙核心类的回调（tool.Interface.BleCallbackInterface）加上带广播类型的扫描结果
* */
public interface BleCallbackInterface extends tool.Interface.BleCallbackInterface {
    //android 4.3 扫描到的设备（带广播里的类型）
    void scanDeviceCallBack(SjtyBleBean bleBean);
}
