/*
 * Exercises BleManager against a BodyFatScale advertising on the Robolectric Bluetooth adapter. A
 * scan filtered by the scale's service reports the device list and then the device. Connecting
 * from that callback reaches connectedSuccessCallBack with services discovered. A scan started
 * with Bluetooth off and then on leaves no scan callback after stopScan. Writes longer than one
 * packet are split and sent in order. Each test re-initializes the shared singleton first.
 */
package com.vellenia.blelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.vellenia.blelibrary.server.BleCallbackHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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
        // The scale advertises the service that the scan below filters on.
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
                // Connects from inside the found callback, the order a caller uses.
                bleManager.connectDevice(device.getAddress());
            }

            @Override
            public void connectedSuccessCallBack(BluetoothGatt gatt) {
                seen.add("connected " + gatt.getDevice().getAddress());
            }
        };
        bleManager.registerCallback(callback);
        bleManager.scanDevice(new UUID[]{BodyFatScale.SERVICE});
        // Idling the main looper runs the queued scan results, connection and service discovery.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered so this callback does not receive later events on the shared singleton.
        bleManager.unRegisterCallback(callback);

        // The list callback comes first with one device, then the single device, then the
        // connection.
        assertEquals("[list 1, found Body Fat Scale, connected " + MAC + "]", seen.toString());
        // getBluetoothGatt finds the link by MAC, and its discovered services include the scale's
        // service.
        assertNotNull(bleManager.getBluetoothGatt(MAC).getService(BodyFatScale.SERVICE));
    }

    @Test
    public void aScanOfAllDevicesStartsWithBluetoothOffAndStops() {
        Context context = RuntimeEnvironment.getApplication();
        BleManager bleManager = BleManager.getInstance(context);
        bleManager.initialize();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);
        shadowOf(adapter).setBleScanAlwaysAvailable(false); // no BLE scanning while Bluetooth is off
        // Must return without throwing while the adapter is off.
        bleManager.scanDevice();
        shadowOf(adapter).setEnabled(true);
        bleManager.scanDevice();
        bleManager.stopScan();
        // stopScan must leave no scan callback registered after the second scan.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void commandsSetInARowAreEachSentWholeAndInTurn() {
        Context context = RuntimeEnvironment.getApplication();
        new BodyFatScale(context, "C8:0F:10:00:00:03", "Body Fat Scale").advertise();
        final BleManager bleManager = BleManager.getInstance(context);
        bleManager.initialize();
        BleCallbackHelper callback = new BleCallbackHelper() {
            @Override
            public void scanDeviceCallBack(BluetoothDevice device) {
                bleManager.connectDevice(device.getAddress());
            }
        };
        bleManager.registerCallback(callback);
        bleManager.scanDevice(new UUID[]{BodyFatScale.SERVICE});
        shadowOf(Looper.getMainLooper()).idle();
        bleManager.unRegisterCallback(callback);
        // Clears the log so that only the two writes below appear in the send log.
        bleManager.cleanLogMap();

        // 25 bytes, numbered 0x00 to 0x18, do not fit in one 20-byte packet.
        byte[] longCommand = new byte[25];
        for (int i = 0; i < longCommand.length; i++) {
            longCommand[i] = (byte) i;
        }
        String service = BodyFatScale.SERVICE.toString(), result = BodyFatScale.RESULT.toString();
        bleManager.setData(longCommand, "C8:0F:10:00:00:03", service, result);
        bleManager.setData(new byte[]{0x41, 0x00}, "C8:0F:10:00:00:03", service, result);
        // Five seconds of looper time lets the queued writes go out one after another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Strips each log line up to "Data:", leaving the hex of each packet, one per line.
        String sent = bleManager.getLogMap().get(BleManager.SENDSTRING).replaceAll("[^\\n]*Data:", "");
        // The long command goes as 20 bytes (00 to 13) and then 5 bytes (14 to 18); the second
        // command 4100 follows only after both.
        assertEquals("000102030405060708090A0B0C0D0E0F10111213\n1415161718\n4100\n", sent);
    }
}
