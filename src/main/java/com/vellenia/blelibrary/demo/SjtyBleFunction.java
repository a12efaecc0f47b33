/*
 * Drives a body-composition scale over one GATT connection. It subscribes to notifications, sends
 * hex-string commands for time and unit, user info, user id and replies, and turns incoming
 * notifications into CurrentWeight or BodyData for an optional UI callback. The constructor
 * registers bleCallbackHelper with BleManager and schedules setup on Handler delays; cleanObject
 * unregisters it. Each sender sets writeUuidType before the inherited sendCommand, because
 * getWriteUUID and getNotifyUUID both read it to choose fff1 or fff2. A measurement result arrives
 * on fff1 as two packets sharing a header, which are buffered in dataMap and joined before
 * parsing.
 */
package com.vellenia.blelibrary.demo;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.base.interfaces.DeviceMangerInterface;
import com.vellenia.blelibrary.bean.BodyData;
import com.vellenia.blelibrary.bean.CurrentWeight;
import com.vellenia.blelibrary.bean.SjtyUser;
import com.vellenia.blelibrary.server.BleCallbackHelper;
import com.vellenia.blelibrary.utils.LogUtils;
import com.vellenia.blelibrary.utils.PraseData;
import com.vellenia.blelibrary.utils.StringHexUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备的数据解析
 */

public class SjtyBleFunction extends BaseDevice {
    private static String TAG = SjtyBleFunction.class.getName();
    private static SjtyBleFunction sjtyBleFunction;
    private UpdateUiInterface updateUiInterface;
    /**
     * Selectors for writeUuidType: MR maps to fff1 and SETTINGS to fff2; any other value,
     * including the initial 0, falls back to fff1.
     */
    private static final int MR = 1;
    private static final int SETTINGS = 2;
    private MyDeviceManager myDeviceManager;
    // 0:表示当前不给命令写数据
    // 1：表示需要发送手机发送一个数据给厂商
    // 2：表示，向接口发送数据
    private int writeUuidType = 0;
    private int notifiUuidType = 0;
    /**
     * Holds packet 0 of a split measurement result until packet 1 arrives; it is emptied after
     * joining or when a packet with zero at bytes 11-12 arrives.
     */
    private Map<Integer, byte[]> dataMap = new HashMap<>();
    /**
     * First two hex characters of the packet that started the pending pair; it is replaced
     * whenever a fff1 packet arrives while dataMap is empty.
     */
    private String headStr = "";
    byte[] datas;
    /**
     * Set true once the reply parser in sendReply runs; nothing in this class resets it.
     */
    public boolean isReturnData = false;

    public SjtyBleFunction(Context context, BluetoothGatt bluetoothGatt) {
        super(context, bluetoothGatt);
        // Registering first means notifications from the subscriptions requested below reach
        // bleCallbackHelper.
        BleManager.getInstance(context).registerCallback(bleCallbackHelper);
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one. The resulting timeline is fff1 notifications at 300 ms, the time
        // sync at about 600 ms and fff3 notifications at 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setNotificationUserInfo(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Date date = new Date();
                        // Milliseconds become whole seconds, e.g. 5,250 ms gives 5; the time is
                        // sent with type "01", unit 0 and no reply callback.
                        long timestamp = date.getTime() / 1000;
                        syncTimeAndUnit(null, "01", timestamp, 0);
                    }
                }, 300);

            }
        }, 300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setNotificationCurrentWeight(true);
            }
        }, 1000);

    }

    public void setUpdateUiInterface(UpdateUiInterface updateUiInterface) {
        this.updateUiInterface = updateUiInterface;
    }


    /*
     * 实时解析的回调
     */
    private BleCallbackHelper bleCallbackHelper = new BleCallbackHelper() {
        @Override
        public void nofifyValueCallBack(String uuid, BluetoothGatt gatt, byte[] data) {
            super.nofifyValueCallBack(uuid, gatt, data);
            // Each notification first goes to the inherited analysisData, then to the
            // uuid-specific handling below.
            SjtyBleFunction.this.analysisData(uuid, gatt, data);

            if (uuid.equalsIgnoreCase("0000fff3-0000-1000-8000-00805f9b34fb")) {
                for (int i = 0; i < data.length; i++) {
                    Log.e(TAG, "73=========0返========接收称重中的数据" + data[i]);
                }
                Log.e(TAG, "73=========1返========接收称重中的数据");
                CurrentWeight currentWeight = PraseData.praseCurrentWeight(data);
                if (updateUiInterface != null) {
                    updateUiInterface.onUpdateUI(currentWeight);
                }
            } else if (uuid.equalsIgnoreCase("0000fff2-0000-1000-8000-00805f9b34fb")) {


            } else if (uuid.equalsIgnoreCase("0000fff1-0000-1000-8000-00805f9b34fb")) {
                Log.e(TAG, "73=========2返========接收测脂完成的数据");
                // The reply goes out before any check, so packets that are later dropped or only
                // buffered are still answered.
                sendReply(null);
                // When bytes 11 and 12, read together as a hex number, give 0 (e.g. 0x00 0x00),
                // all pending state is dropped along with this packet. Packets shorter than 13
                // bytes skip this check.
                if (data.length >= 13) {
                    byte[] yearBytes = {data[11], data[12]};
                    String year = StringHexUtils.Bytes2HexString(yearBytes);
                    if (StringHexUtils.sixteenStr2Ten(year) == 0) {
                        dataMap.clear();
                        headStr = "";
                        return;
                    }

                }
                byte btype = data[0];


                // Only the packet that starts a pair sets the header; while packet 0 waits, later
                // packets must match it.
                if (dataMap.size() == 0) {
                    headStr = StringHexUtils.Bytes2HexString(data).substring(0, 2);
                }

                // 同一包头的数据分两包接收，第0包先缓存，收到第1包后拼接
                if (headStr.equalsIgnoreCase(StringHexUtils.Bytes2HexString(data).substring(0, 2))) {
                    // Hex characters 2 and 3 are read as the packet index: 0 is buffered, 1
                    // completes the pair.
                    int packetIndex = StringHexUtils.sixteenStr2Ten(StringHexUtils.Bytes2HexString(data).substring(2,4));
                    if (packetIndex == 0) {
                        // A repeated packet 0 with the same header overwrites the earlier one.
                        dataMap.put(packetIndex, data);
                        return;
                    }else if (packetIndex == 1) {
                        // Packet 1 loses its first two bytes before being appended, while packet 0
                        // is kept whole; e.g. a 20-byte packet 0 and a 12-byte packet 1 give a
                        // 30-byte result.
                        byte[] packetBody = new byte[data.length - 2];

                        for (int i = 2; i < data.length; i++) {
                            packetBody[i - 2] = data[i];
                        }

                        // A packet 1 without a stored packet 0 is dropped; headStr keeps its value
                        // but is replaced by the next packet, since dataMap is still empty.
                        if (dataMap.get(0) == null) {
                            return;
                        }
                        datas = new byte[dataMap.get(0).length + packetBody.length];

                        for (int i = 0; i < dataMap.get(0).length; i++) {
                            datas[i] = dataMap.get(0)[i];
                        }

                        for (int i = dataMap.get(0).length; i < dataMap.get(0).length + packetBody.length; i++) {
                            datas[i] = packetBody[i - dataMap.get(0).length];
                        }
                        // Resetting here lets the next result start a new pair.
                        dataMap.clear();
                        headStr = "";
                    } else {
                        return;
                    }
                } else {
                    // A packet with another header is dropped, and the pending packet 0 stays
                    // buffered.
                    return;
                }
                BodyData bodyData = PraseData.praseBodyData(datas);
                if (updateUiInterface != null) {
                    updateUiInterface.onUpdateUI(bodyData);
                }

            }

        }
    };

    /**
     * 设置里面的是否开启通知
     */
    private void setNotificationUserInfo(boolean state) {
        // fff1 carries measurement results and is also the characteristic sendReply writes to.
        setCharacteristicNotification("0000fff1-0000-1000-8000-00805f9b34fb", state);
    }

    /**
     * 测量结果的是否开启通知
     */
    private void setNotificationMeasureResult(boolean state) {
        setCharacteristicNotificationIndicate("0000fff2-0000-1000-8000-00805f9b34fb", state);
    }

    /**
     * 称重状态的是否开启通知
     */
    private void setNotificationCurrentWeight(boolean state) {
        setCharacteristicNotification("0000fff3-0000-1000-8000-00805f9b34fb", state);
    }

    @Override
    public DeviceMangerInterface createDeviceMangerInterface(Context context, String mac) {
        myDeviceManager = new MyDeviceManager(context, mac);
        return myDeviceManager;
    }


    @Override
    public String getWriteUUID() {
        // Only writeUuidType decides the characteristic, so the choice of the most recent command
        // sender applies to the next write.
        switch (writeUuidType) {
            case MR:
                return "0000fff1-0000-1000-8000-00805f9b34fb";
            case SETTINGS:
                return "0000fff2-0000-1000-8000-00805f9b34fb";
            default:
                return "0000fff1-0000-1000-8000-00805f9b34fb";
        }
    }

    @Override
    public void cleanObject() {
        if (bleCallbackHelper != null) {
            bleManager.unRegisterCallback(bleCallbackHelper);
        }
    }

    @Override
    public String getNotifyUUID() {
        // Switches on writeUuidType, not notifiUuidType, so it always returns the same
        // characteristic as getWriteUUID.
        switch (writeUuidType) {
            case MR:
                return "0000fff1-0000-1000-8000-00805f9b34fb";
            case SETTINGS:
                return "0000fff2-0000-1000-8000-00805f9b34fb";
            default:
                return "0000fff1-0000-1000-8000-00805f9b34fb";
        }
    }

    @Override
    public String getServiceUUID() {
        return "0000fff0-0000-1000-8000-00805f9b34fb";
    }


    /**
     * Receives either a joined measurement result or a live weight; both calls are skipped while
     * no listener is set.
     */
    public interface UpdateUiInterface {
        void onUpdateUI(BodyData bodyData);

        void onUpdateUI(CurrentWeight currentWeight);
    }

    /*
     *
     * 同步时间、单位数据
     */
    public <T> void syncTimeAndUnit(final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface, String type, long date, int unitType) {

        // The command is the header, length, flag "84", time and unit, concatenated as hex text.
        String protocolHead = type + "000001";
        protocolHead = StringHexUtils.twoTosixteenStr(protocolHead);
        String dataLength = StringHexUtils.twoTosixteenStr("00000000");
        // A one-character length is left-padded, so "0" becomes "00".
        dataLength = dataLength.length() == 1 ? ("0" + dataLength) : dataLength;
        String flag = "84";
        String dateStr = StringHexUtils.long2Sixteen(date);
        String unitStr = StringHexUtils.ten2Sixteen(unitType);
        // A one-character unit such as "5" becomes "05".
        unitStr = unitStr.length() == 1 ? ("0" + unitStr) : unitStr;
        String putStr = protocolHead + dataLength + flag + dateStr + unitStr;
        // Set before sendCommand so that getWriteUUID and getNotifyUUID return fff2.
        writeUuidType = SETTINGS;
        sendCommand(putStr, returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String data) {
                // The raw reply string is cast to T unchecked, so callers should use String for T.
                return (T) data;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });

    }

    /*
     *
     * 同步用户信息
     */
    public <T> void setUserInfo(final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface, String type, SjtyUser sjtyUser) {
        // Any exception, such as one from a null or non-numeric weight, is only printed; a failure
        // before sendCommand means nothing is written.
        try {
            String protocolHead = type + "000001";
            protocolHead = StringHexUtils.twoTosixteenStr(protocolHead);
            String dataLength = StringHexUtils.twoTosixteenStr("00000000");
            dataLength = dataLength.length() == 1 ? ("0" + dataLength) : dataLength;
            String flag = "81";
            // The id always takes eight hex digits, e.g. 2 → "00000002".
            String sjtyid = String.format("%08X", sjtyUser.getId());

            String height = StringHexUtils.ten2SixteenOfTwoByte(sjtyUser.getHegiht());
            String age = StringHexUtils.ten2Sixteen(sjtyUser.getAge());
            age = age.length() == 1 ? ("0" + age) : age;
            // Gender is prefixed with "0", so 1 gives "01"; a two-digit gender would give three
            // characters.
            String sex = 0 + "" + sjtyUser.getGender();
            double doubleWeight = Double.parseDouble(sjtyUser.getWeight());
            // Weight is sent in tenths and truncated, e.g. "65.37" gives 653 before the two-byte
            // hex encoding.
            String weight = StringHexUtils.ten2SixteenOfTwoByte((int) (doubleWeight * 10));
            String putStr = protocolHead + dataLength + flag + sjtyid + height + age + sex + weight;
            LogUtils.debug("", "setUserinfo ---" + putStr);
            writeUuidType = SETTINGS;
            sendCommand(putStr, returnDataInterface, new AnalyticDataInterface<T>() {
                // 需要重写，确定通知的uuid和uuid的数据封装；
                @Override
                public String notifiUuId() {
                    return getNotifyUUID();
                }

                @Override
                public T analyticData(String data) {
                    return (T) data;
                }

                @Override
                public String getTopString() {
                    return "";
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T> void syncUserId(final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface, String type, long sjtyid) {
        String protocolHead = type + "000001";
        protocolHead = StringHexUtils.twoTosixteenStr(protocolHead);
        String dataLength = StringHexUtils.twoTosixteenStr("00000000");
        dataLength = dataLength.length() == 1 ? ("0" + dataLength) : dataLength;
        String flag = "82";


        // Same eight-digit format as setUserInfo. Ids above 0xFFFFFFFF, e.g. 4294967296, give the
        // nine digits "100000000", and negative ids give sixteen.
        String sjtyidHex = String.format("%08X", sjtyid);

        String putStr = protocolHead + dataLength + flag + sjtyidHex;
        writeUuidType = SETTINGS;
        sendCommand(putStr, returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {
                notifiUuidType = SETTINGS;
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String data) {
                return (T) data;
            }

            @Override
            public String getTopString() {
                return "";
            }
        });

    }

    public <T> void sendReply(final AnalyticDataInterface.ReturnDataInterface<T> returnDataInterface) {
        // MR routes the one-byte "01" reply to fff1, the same characteristic that delivers
        // measurement results.
        writeUuidType = MR;
        sendCommand("01", returnDataInterface, new AnalyticDataInterface<T>() {
            @Override
            public String notifiUuId() {

                notifiUuidType = SETTINGS;
                return getNotifyUUID();
            }

            @Override
            public T analyticData(String data) {
                isReturnData = true;
                Log.e(TAG, "389=========返========" + data);
                return (T) data;
            }

            @Override
            public String getTopString() {
                return "";
            }

        });
    }

    /**
     * Clears only the static reference; unregistering the callback is left to cleanObject.
     */
    public void instancteToNull() {
        sjtyBleFunction = null;
    }
}
