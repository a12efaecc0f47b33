/*
 * Runs a simulated body-fat scale against the BLE library under Robolectric and prints what it
 * reports. The scale advertises, BleManager scans for its service, and the scan callback connects
 * by address. The connect callback then builds an SjtyBleFunction whose UI callbacks print the
 * live weights and the final body data. Progress comes only from idle, which advances the main
 * looper's clock. The order matters: function exists only after the connection callback has run,
 * and setUserInfo and the weighings depend on it.
 */
package com.vellenia.blelibrary.example;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Looper;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.bean.BodyData;
import com.vellenia.blelibrary.bean.CurrentWeight;
import com.vellenia.blelibrary.bean.SjtyUser;
import com.vellenia.blelibrary.demo.SjtyBleFunction;
import com.vellenia.blelibrary.server.BleCallbackHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;

import scale.BodyFatScale;

/**
 * 示例：找到广播FFF0服务的秤，连接，用SjtyBleFunction测量，打印实时体重和测量结果。
 * 秤是 stubs/devices/scale 的替身。运行：
 * mvn -B -q -o test -Dtest=ScaleExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleExample {
    /**
     * Assigned only in connectedSuccessCallBack, so it stays null until the scan, connect and
     * setup steps have been idled through.
     */
    private SjtyBleFunction function;

    @Test
    public void run() {
        final Context context = RuntimeEnvironment.getApplication();
        BodyFatScale scale = new BodyFatScale(context, "C8:0F:10:00:00:09", "Body Fat Scale");
        scale.advertise();

        final BleManager bleManager = BleManager.getInstance(context);
        // Registered before scanning starts, so the scan result and the connection are both
        // reported to this helper.
        bleManager.registerCallback(new BleCallbackHelper() {
            @Override
            public void scanDeviceCallBack(BluetoothDevice device) {
                System.out.println("found " + device.getName() + " " + device.getAddress());
                // Connects to each device the scan reports, by address; the scan filters on
                // BodyFatScale.SERVICE, which the scale advertises.
                bleManager.connectDevice(device.getAddress());
            }

            @Override
            public void connectedSuccessCallBack(BluetoothGatt gatt) {
                System.out.println("connected");
                // A new SjtyBleFunction is built on each successful connection, bound to that
                // connection's GATT.
                function = new SjtyBleFunction(context, gatt);
                function.setUpdateUiInterface(new SjtyBleFunction.UpdateUiInterface() {
                    @Override
                    public void onUpdateUI(CurrentWeight w) {
                        System.out.println("live weight " + w.getCurrWeight() + " kg");
                    }

                    @Override
                    public void onUpdateUI(BodyData b) {
                        System.out.println("body data: user " + b.getUserId() + ", " + b.getUtc()
                                + ", weight " + b.getWeight() + " kg, BMI " + b.getBmi()
                                + ", impedance " + b.getImp() + ", body fat " + b.getBodyRate()
                                + " %, subcutaneous fat " + b.getSubcutaneousFat()
                                + " %, visceral fat " + b.getVisceralFat() + ", muscle " + b.getMuscle()
                                + " kg, water " + b.getWaterContent() + " %, metabolism " + b.getMetabolism()
                                + " kcal, bone " + b.getBone() + " kg, body age " + b.getBodyAge()
                                + ", protein " + b.getProteinRate() + " %");
                    }
                });
            }
        });
        bleManager.scanDevice(new UUID[]{BodyFatScale.SERVICE});
        idle(1100); // SjtyBleFunction subscribes fff1, syncs the time, subscribes fff3

        // Uses function, so the 1100 ms idle above must already have let the connection callback
        // run.
        function.setUserInfo(null, "01", new SjtyUser(1, 168, 32, 0, "58.0", 1));
        idle(100);
        // The live weights rise toward the final 58.3. Each weigh is followed by 200 ms of idling,
        // so its frame is handled before the next one is sent.
        for (double kg : new double[]{21.4, 47.9, 57.6, 58.3}) {
            scale.weigh(kg, 0);
            idle(200);
        }
        // Ends the measurement with the full reading; its first value matches the last live
        // weight.
        scale.finish(new BodyFatScale.Reading(58.3, 498, 24.6, 21.0, 41.5, 52.8, 5, 1290, 2.4, 30, 16.9));
        idle(100);
    }

    /**
     * Advances the Robolectric main looper's clock by millis and runs the tasks that fall due. The
     * waits in run are measured in this simulated time, not in wall time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
