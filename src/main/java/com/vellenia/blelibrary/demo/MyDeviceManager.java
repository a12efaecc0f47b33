/*
 * Device manager used by the demo that turns raw bytes into beans through PraseData:
 * current-weight packets become CurrentWeight and measurement packets become BodyData, with the
 * uuid argument ignored in both. SjtyBleFunction creates it in createDeviceMangerInterface.
 */
package com.vellenia.blelibrary.demo;

import android.content.Context;

import com.vellenia.blelibrary.base.impl.BaseDeviceManager;
import com.vellenia.blelibrary.bean.BodyData;
import com.vellenia.blelibrary.bean.CurrentWeight;
import com.vellenia.blelibrary.utils.PraseData;

/**
 * 设备的实现类，用于处理每个设备的解析后的数据响应
 */
public class MyDeviceManager extends BaseDeviceManager {

    private CurrentWeight currentWeight;
    public MyDeviceManager(Context context,String mac) {
        super(context,mac);
        // The field has no initializer, so this check passes and each instance starts with an
        // empty CurrentWeight.
        if(currentWeight == null){
            currentWeight = new CurrentWeight();
        }
    }

    @Override
    public CurrentWeight analysisCurrentWeightData(String uuid, byte[] data) {
        return PraseData.praseCurrentWeight(data);
    }

    @Override
    public BodyData analysisMeasureResultData(String uuid, byte[] data) {
        return PraseData.praseBodyData(data);
    }

    /**
     * 解析接收的数据
     */
    @Override
    public void analysisData(String uuid, byte[] data) {

    }

    /**
     * 设置联合查询
     */
    @Override
    public void realTimeSynchronization() {

    }
}
