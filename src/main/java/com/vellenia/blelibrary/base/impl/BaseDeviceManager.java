/*
 * Handles incoming data for one device. analysisData accepts only packets from its own MAC. It
 * passes the raw hex to the real-time listener and, when the packet starts with the parser's
 * header and came from its notify UUID, parses it and delivers the result. It then schedules
 * receiveComplete on a Handler. Every accepted packet also reaches the subclass's
 * analysisData(uuid, bytes). Between startRealTime and stopRealTime, a Timer calls
 * realTimeSynchronization at a fixed rate.
 */
package com.vellenia.blelibrary.base.impl;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.base.interfaces.DeviceMangerInterface;
import com.vellenia.blelibrary.bean.BodyData;
import com.vellenia.blelibrary.bean.CurrentWeight;
import com.vellenia.blelibrary.server.BleCallbackHelper;
import com.vellenia.blelibrary.utils.StringHexUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ************************
 * <p>
 * 通讯消息管理类 发和收
 * <p>
 * **************************
 */
public abstract class BaseDeviceManager implements DeviceMangerInterface {

    private static final int WHAT_RECEIVE_COMPLETE = 0x10;
    /**
     * Zero delay still posts receiveComplete to a later Handler turn, so it never runs inside
     * returnValue.
     */
    private static final int DELAY_TIME = 0;

    protected Context mContext;
    protected BleManager mBleManager;
    protected String mMac;
    private AnalyticDataInterface mAnalyticDataInterface;
    private AnalyticDataInterface.ReturnDataInterface mReturnDataInterface;

    private AnalyticDataInterface.RealTimeDataInterface mRealTimeDataInterface;
    private Timer timer;
    /**
     * With no Looper given, the Handler binds to the constructing thread's Looper. The manager
     * must therefore be built on a thread that has one, and receiveComplete runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RECEIVE_COMPLETE:
                    if (null != mReturnDataInterface) {
                        mReturnDataInterface.receiveComplete();
                    }
                    break;
            }
        }
    };

    private BleCallbackHelper mBleCallbackHelper = new BleCallbackHelper() {
    };

    public BaseDeviceManager(Context mContext, String mMac) {
        this.mContext = mContext;
        this.mBleManager = BleManager.getInstance(mContext);
        this.mMac = mMac;
    }

    @Override
    public <T> void setAnalyticDataInterface(AnalyticDataInterface<T> analyticDataInterface) {
        mAnalyticDataInterface = analyticDataInterface;
    }

    @Override
    public <T> void setReturnDataInterface(AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        mReturnDataInterface = returnDataInterface;
    }


    @Override
    public <T> void analysisData(String uuid, BluetoothGatt bluetoothGatt, byte[] bytes) {
        // Packets from any other address are ignored completely, including by the subclass hook.
        String mac = bluetoothGatt.getDevice().getAddress();
        if (mMac.equals(mac)) {
            String data = StringHexUtils.Bytes2HexString(bytes);
            // 返回值
            if (null != mRealTimeDataInterface) {
                mRealTimeDataInterface.returnValue(data);
            }
            if (null != mAnalyticDataInterface) {
                // A packet shorter than the top string gives all of itself, which never matches.
                // Example: top string "A5" and data "A50102" give topData "A5".
                String topData = data.substring(0, Math.min(data.length(), mAnalyticDataInterface.getTopString().length()));
                String notifiUuId = mAnalyticDataInterface.notifiUuId();

                // The header match is case-sensitive, so getTopString must use the same letter
                // case as Bytes2HexString. The UUID match ignores case.
                if (topData.equals(mAnalyticDataInterface.getTopString()) && uuid.equalsIgnoreCase(notifiUuId)) {
                    // The cast is unchecked, so a parser whose result type differs from the
                    // listener's T fails only inside the listener.
                    T t = (T) mAnalyticDataInterface.analyticData(data);
                    // 返回值

                    if (null != mReturnDataInterface) {
                        // Removing before posting merges bursts. If two packets are parsed before
                        // the Handler runs, the listener gets two returnValue calls and one
                        // receiveComplete.
                        mHandler.removeMessages(WHAT_RECEIVE_COMPLETE);
                        mReturnDataInterface.returnValue(t);
                        //返回值信息延时发送
                        mHandler.sendEmptyMessageDelayed(WHAT_RECEIVE_COMPLETE, DELAY_TIME);
                    }
                }
            }

            //功能状态点
            analysisData(uuid, bytes);
        }
    }

    /**
     * 解析当前体重数据
     */
    public abstract CurrentWeight analysisCurrentWeightData(String uuid, byte[] data);

    /**
     * 解析功能状态点
     */
    public abstract void analysisData(String uuid, byte[] data);

    /**
     * 解析测量结果数据
     */
    public abstract BodyData analysisMeasureResultData(String uuid, byte[] data);


    /**
     * 实时数据
     */
    @Override
    public void startRealTime(long tickTime, AnalyticDataInterface.RealTimeDataInterface realTimeDataInterface) {
        // The listener is replaced on every call. If the timer is already running, the new
        // tickTime is ignored and the old period stays.
        mRealTimeDataInterface = realTimeDataInterface;
        if (null == timer) {
            timer = new Timer();
            // The first run is immediate, then one every tickTime ms on the Timer thread. tickTime must
            // be positive, or schedule throws IllegalArgumentException.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not on the Handler's thread.
                    realTimeSynchronization();
                }
            }, 0L, tickTime);
        }
    }

    /**
     * 实时同步
     */
    public abstract void realTimeSynchronization();

    @Override
    public void stopRealTime() {
        if (null != timer) {
            // Cancelling stops future runs, and clearing the listener stops raw packets from being
            // forwarded.
            timer.cancel();
            mRealTimeDataInterface = null;
            timer = null;
        }
    }

    @Override
    public boolean isTimerRunning() {
        // True from the first startRealTime until stopRealTime.
        return timer != null;
    }
}
