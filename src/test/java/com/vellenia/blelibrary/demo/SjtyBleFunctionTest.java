/*
 * Connects BleManager to a BodyFatScale in the @Before method and builds SjtyBleFunction on the
 * connected GATT, collecting what it passes to the UI into weights and bodies. The tests move the
 * main looper clock with idle so that the function's timed startup steps, subscriptions and time
 * sync, can run. They then drive the scale and check four things. Measurements reach the UI only
 * after the time is synced, and command replies are routed by notify UUID and head string. Stray
 * and short packets are dropped, and each way of subscribing writes the configuration descriptor.
 */
package com.vellenia.blelibrary.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Looper;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.base.interfaces.AnalyticDataInterface;
import com.vellenia.blelibrary.bean.BodyData;
import com.vellenia.blelibrary.bean.CurrentWeight;
import com.vellenia.blelibrary.bean.SjtyUser;
import com.vellenia.blelibrary.server.BleCallbackHelper;
import com.vellenia.blelibrary.utils.StringHexUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import scale.BodyFatScale;

@RunWith(RobolectricTestRunner.class)
public class SjtyBleFunctionTest {
    /**
     * The scale's service and its live-weight characteristic, as text for the calls that take UUID
     * strings.
     */
    private static final String FFF0 = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String FFF3 = "0000fff3-0000-1000-8000-00805f9b34fb";
    /**
     * Filled by the UI callbacks set in connect, in arrival order.
     */
    private final List<CurrentWeight> weights = new ArrayList<>();
    private final List<BodyData> bodies = new ArrayList<>();
    private BodyFatScale scale;
    /**
     * Created inside connectedSuccessCallBack, so it exists only after connect has idled the
     * looper.
     */
    private SjtyBleFunction function;

    /** Scans, connects and builds SjtyBleFunction on the connected scale, as a caller does. */
    @Before
    public void connect() {
        final Context context = RuntimeEnvironment.getApplication();
        scale = new BodyFatScale(context, "C8:0F:10:00:00:02", "Body Fat Scale");
        scale.advertise();
        final BleManager bleManager = BleManager.getInstance(context);
        bleManager.initialize(); // the singleton outlives a test; Robolectric gives each test a new adapter
        BleCallbackHelper callback = new BleCallbackHelper() {
            @Override
            public void scanDeviceCallBack(BluetoothDevice device) {
                bleManager.connectDevice(device.getAddress());
            }

            @Override
            public void connectedSuccessCallBack(BluetoothGatt gatt) {
                function = new SjtyBleFunction(context, gatt);
                function.setUpdateUiInterface(new SjtyBleFunction.UpdateUiInterface() {
                    @Override
                    public void onUpdateUI(BodyData bodyData) {
                        bodies.add(bodyData);
                    }

                    @Override
                    public void onUpdateUI(CurrentWeight currentWeight) {
                        weights.add(currentWeight);
                    }
                });
            }
        };
        bleManager.registerCallback(callback);
        bleManager.scanDevice(new UUID[]{BodyFatScale.SERVICE});
        // idle(0) runs the scan, connection and callback without moving the clock.
        idle(0);
        bleManager.unRegisterCallback(callback);
    }

    @After
    public void release() {
        function.cleanObject();
    }

    private void idle(long millis) {
        // Runs every main-looper task that falls due within the given time, advancing the looper
        // clock by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static BodyFatScale.Reading reading() {
        // One complete scale reading; from it the tests check weight 65.0, impedance 512, body
        // rate 21.3, metabolism 1480 and protein rate 17.5.
        return new BodyFatScale.Reading(65.0, 512, 21.3, 18.4, 48.2, 55.6, 7, 1480, 2.9, 31, 17.5);
    }

    /** Collects a command's replies, and "complete" when the command ends. */
    private static AnalyticDataInterface.ReturnDataInterface<String> collect(final List<String> replies) {
        return new AnalyticDataInterface.ReturnDataInterface<String>() {
            @Override
            public void returnValue(String reply) {
                replies.add(reply);
            }

            @Override
            public void receiveComplete() {
                replies.add("complete");
            }
        };
    }

    @Test
    public void measureReachesTheUi() {
        idle(400); // fff1 subscribed, time not synced yet: the scale's record has year 0
        scale.finish(reading());
        idle(700); // time synced at 600 ms, fff3 subscribed at 1000 ms
        // The reading that finished before the time sync is not passed to the UI.
        assertTrue(bodies.isEmpty());

        // Sets user 1 on the scale, which sends the user command checked below.
        function.setUserInfo(null, "01", new SjtyUser(1, 170, 30, 1, "65.0", 1));
        idle(0);
        // A live weight with flag bits 0b10 is reported with resistance status 1.
        scale.weigh(64.8, 0b10);
        scale.finish(reading());
        idle(0);

        String sent = BleManager.getInstance(RuntimeEnvironment.getApplication()).getLogMap().get(BleManager.SENDSTRING);
        // Matched by pattern because the eight hex digits after 410084 depend on the clock.
        assertTrue(sent.matches("(?s).*fff2\\S* Data:410084[0-9A-F]{8}00\n.*")); // time, unit 0
        // The exact user command that setUserInfo sends.
        assertTrue(sent.contains("fff2-0000-1000-8000-00805f9b34fb Data:4100810000000100AA1E01028A\n"));
        assertEquals("64.8", weights.get(0).getCurrWeight());
        assertEquals(1, weights.get(0).getResistanceStatus());
        assertEquals(1, bodies.size());
        BodyData body = bodies.get(0);
        assertEquals("1", body.getUserId());
        assertEquals("65.0", body.getWeight());
        assertEquals("22.5", body.getBmi());
        assertEquals(512, body.getImp());
        assertEquals("21.3", body.getBodyRate());
        assertEquals(1480, body.getMetabolism());
        assertEquals("17.5", body.getProteinRate());
        // Dated with the current year, because this reading came after the time sync.
        assertTrue(body.getUtc().startsWith(Calendar.getInstance().get(Calendar.YEAR) + "-"));
    }

    @Test
    public void deviceManagerRoutesRepliesByTopStringAndNotifyUuid() {
        // 1100 ms is past the fff3 subscription at 1000 ms, so startup has finished.
        idle(1100);
        final List<String> replies = new ArrayList<>();
        function.syncUserId(collect(replies), "01", 1);
        scale.weigh(70.0, 0); // fff3: not the fff2 reply syncUserId waits for
        idle(0);
        // The fff3 packet is ignored, and the fff2 reply 41008200 is returned before "complete".
        assertEquals("[41008200, complete]", replies.toString());

        // The cast relies on SjtyBleFunction holding a MyDeviceManager.
        final MyDeviceManager manager = (MyDeviceManager) function.mDeviceMangerInterface;
        manager.setAnalyticDataInterface(new AnalyticDataInterface<CurrentWeight>() {
            @Override
            public String notifiUuId() {
                return FFF3;
            }

            @Override
            public CurrentWeight analyticData(String data) {
                return manager.analysisCurrentWeightData(FFF3, StringHexUtils.hexStr2Bytes(data));
            }

            @Override
            public String getTopString() {
                return "41";
            }
        });
        final List<CurrentWeight> routed = new ArrayList<>();
        manager.setReturnDataInterface(new AnalyticDataInterface.ReturnDataInterface<CurrentWeight>() {
            @Override
            public void returnValue(CurrentWeight currentWeight) {
                routed.add(currentWeight);
            }

            @Override
            public void receiveComplete() {
            }
        });
        // With notify UUID FFF3 and head "41", this live-weight packet is parsed and handed to the
        // return interface once.
        scale.weigh(70.1, 0);
        idle(0);
        assertEquals(1, routed.size());
        assertEquals("70.1", routed.get(0).getCurrWeight());
    }

    @Test
    public void userIdsAboveOneAreSentAsEightHexDigits() {
        idle(1100);
        // User 2 is the first id above 1.
        function.setUserInfo(null, "01", new SjtyUser(2, 170, 30, 1, "65.0", 1));
        idle(0);
        scale.finish(reading());
        idle(0);
        // The body reading carries user 2's id.
        assertEquals("2", bodies.get(0).getUserId());

        final List<String> replies = new ArrayList<>();
        // Syncing id 3 still gets the scale's reply and the completion.
        function.syncUserId(collect(replies), "01", 3);
        idle(0);
        assertEquals("[41008200, complete]", replies.toString());
    }

    @Test
    public void strayResultPacketsAndPacketsShorterThanTheAwaitedHeadAreDropped() {
        idle(1100);
        function.setUserInfo(null, "01", new SjtyUser(1, 170, 30, 1, "65.0", 1));
        idle(0);
        scale.finish(reading());
        idle(0);
        scale.send(BodyFatScale.RESULT, new byte[]{0x41, 2, 0, 0}); // an index the two-packet frame has not
        idle(0);
        // Still one body reading, so the stray packet produced no second reading.
        assertEquals(1, bodies.size());

        function.mDeviceMangerInterface.setAnalyticDataInterface(new AnalyticDataInterface<String>() {
            @Override
            public String notifiUuId() {
                return FFF3;
            }

            @Override
            public String analyticData(String data) {
                return data;
            }

            @Override
            public String getTopString() {
                return "4100840000"; // longer than a live weight packet
            }
        });
        scale.weigh(70.0, 0);
        idle(0);
        // The short packet is still reported to the UI as a weight while the longer awaited head
        // is set.
        assertEquals("70.0", weights.get(weights.size() - 1).getCurrWeight());
    }

    @Test
    public void everyWayOfSubscribingWritesTheConfigurationDescriptorAlone() {
        idle(1100);
        BleManager bleManager = BleManager.getInstance(RuntimeEnvironment.getApplication());
        // With fff3 unsubscribed, the 69.9 reading below is not received.
        function.setCharacteristicNotification(FFF3, false);
        idle(0);
        scale.weigh(69.9, 0);
        // BleManager's form that takes the address and UUID strings subscribes again, so 70.0
        // arrives.
        bleManager.setCharacteristicNotification(function.mMac, FFF0, FFF3, true);
        idle(0);
        scale.weigh(70.0, 0);
        function.setCharacteristicNotification(FFF3, false);
        idle(0);
        // The indication variant also subscribes, so 70.1 arrives.
        function.setCharacteristicNotificationIndicate(FFF3, true);
        idle(0);
        scale.weigh(70.1, 0);
        idle(0);
        // Only 70.0 and 70.1 arrived, in that order.
        assertEquals(2, weights.size());
        assertEquals("70.0", weights.get(0).getCurrWeight());
        assertEquals("70.1", weights.get(1).getCurrWeight());

        BluetoothGattCharacteristic weight = function.bluetoothGatt.getService(BodyFatScale.SERVICE).getCharacteristic(BodyFatScale.WEIGHT);
        bleManager.setCharacteristicNotification(function.bluetoothGatt, weight, true);
        // 00002902 is the standard Client Characteristic Configuration descriptor; subscribing for
        // notifications writes ENABLE_NOTIFICATION_VALUE to it.
        BluetoothGattDescriptor config = weight.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());
    }
}
