package com.vellenia.blelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Looper;

import com.vellenia.blelibrary.server.BleCallbackHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import scale.BodyFatScale;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
    private static final String MAC = "C8:0F:10:00:00:01";

    @Test
    public void scanFindsTheFff0ScaleAndConnects() {
        Context context = RuntimeEnvironment.getApplication();
        new BodyFatScale(context, MAC, "Body Fat Scale").advertise();
        final BleManager bleManager = BleManager.getInstance(context);
        bleManager.initialize(); // the singleton outlives a test; Robolectric gives each test a new adapter
        final List<String> seen = new ArrayList<>();
        BleCallbackHelper callback = new BleCallbackHelper() {
            @Override
            public void scanDeviceCallBack(List<BluetoothDevice> devices) {
                seen.add("list " + devices.size());
            }

            @Override
            public void scanDeviceCallBack(BluetoothDevice device) {
                seen.add("found " + device.getName());
                bleManager.connectDevice(device.getAddress());
            }

            @Override
            public void connectedSuccessCallBack(BluetoothGatt gatt) {
                seen.add("connected " + gatt.getDevice().getAddress());
            }
        };
        bleManager.registerCallback(callback);
        bleManager.scanDevice(new UUID[]{BodyFatScale.SERVICE});
        shadowOf(Looper.getMainLooper()).idle();
        bleManager.unRegisterCallback(callback);

        assertEquals("[list 1, found Body Fat Scale, connected " + MAC + "]", seen.toString());
        assertNotNull(bleManager.getBluetoothGatt(MAC).getService(BodyFatScale.SERVICE));
    }
}
