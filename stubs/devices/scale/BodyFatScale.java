package scale;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the body-fat scale that the com.vellenia.blelibrary SDK talks to, played through
 * Robolectric's Bluetooth shadows. It advertises the FFF0 service, accepts a GATT connection
 * offering fff1 (body result: notify, and the app's acknowledgements), fff2 (the app's commands,
 * answered on fff2) and fff3 (live weight: notify), each with a user description (2901) before
 * its configuration descriptor (2902). It keeps what the app tells it: the clock
 * (command 84) and the user's id and height (81/82). It sends live weight and the two-packet body
 * result in the layout written in com.vellenia.blelibrary.utils.PraseData, for values the run
 * gives it, only on the characteristics the app subscribed to; packet 1 goes after the app
 * acknowledges packet 0.
 */
public class BodyFatScale {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID RESULT = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID WEIGHT = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID DESCRIPTION = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");
    private static final byte HEAD = 0x41;

    /** One finished measurement; the weight also goes into the BMI with the height the app sent. */
    public static class Reading {
        final double weight, bodyRate, subcutaneousFat, muscle, waterContent, bone, proteinRate;
        final int imp, visceralFat, metabolism, bodyAge;

        public Reading(double weight, int imp, double bodyRate, double subcutaneousFat, double muscle,
                       double waterContent, int visceralFat, int metabolism, double bone, int bodyAge,
                       double proteinRate) {
            this.weight = weight; this.imp = imp; this.bodyRate = bodyRate;
            this.subcutaneousFat = subcutaneousFat; this.muscle = muscle; this.waterContent = waterContent;
            this.visceralFat = visceralFat; this.metabolism = metabolism; this.bone = bone;
            this.bodyAge = bodyAge; this.proteinRate = proteinRate;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Set<UUID> subscribed = new HashSet<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService service;
    private byte[] waitingPacket;
    private long clockSeconds = -1, clockSetAt;
    private long userId;
    private int height;
    private boolean descriptorPending;

    /** Switches the phone's Bluetooth on and makes the scale a device it can reach at mac. */
    public BodyFatScale(Context context, String mac, String name) {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /**
     * Puts the advert where the phone's scanner finds it: flags, the 16-bit service list with
     * FFF0 (bytes 5-6 read F0 FF) and manufacturer data (company FFFF, the mac, device type at
     * byte 24).
     */
    public void advertise() {
        byte[] record = new byte[25];
        byte[] head = {2, 1, 6, 3, 3, (byte) 0xF0, (byte) 0xFF, 17, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        System.arraycopy(head, 0, record, 0, head.length);
        String[] mac = device.getAddress().split(":");
        for (int i = 0; i < 6; i++) {
            record[11 + i] = (byte) Integer.parseInt(mac[i], 16);
        }
        record[24] = 1;
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(record), -60, SystemClock.elapsedRealtimeNanos()));
    }

    private void connected(BluetoothGatt newGatt) {
        gatt = newGatt;
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE;
        addCharacteristic(RESULT, notify | write);
        addCharacteristic(COMMAND, notify | BluetoothGattCharacteristic.PROPERTY_INDICATE | write);
        addCharacteristic(WEIGHT, notify);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Receiver());
        handler.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    private void addCharacteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(DESCRIPTION, BluetoothGattDescriptor.PERMISSION_READ));
        characteristic.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
    }

    /** Passes the shadow's events on to the app's callback and sees what the app writes. */
    private class Receiver extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        /** As on a phone, a descriptor write made while one is still pending is refused. */
        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (descriptorPending) {
                return;
            }
            descriptorPending = true;
            if (CONFIG.equals(descriptor.getUuid())) {
                UUID characteristic = descriptor.getCharacteristic().getUuid();
                if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                    subscribed.remove(characteristic);
                } else {
                    subscribed.add(characteristic);
                }
            }
            handler.post(() -> {
                descriptorPending = false;
                app.onDescriptorWrite(g, descriptor, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            handler.post(() -> received(characteristic.getUuid(), value));
        }
    }

    private void received(UUID uuid, byte[] value) {
        if (RESULT.equals(uuid)) {
            // the app's acknowledgement of a result packet
            if (value.length == 1 && value[0] == 1 && waitingPacket != null) {
                byte[] packet = waitingPacket;
                waitingPacket = null;
                send(RESULT, packet);
            }
            return;
        }
        if (!COMMAND.equals(uuid) || value.length < 3) {
            return;
        }
        int command = value[2] & 0xFF;
        if (command == 0x84 && value.length >= 7) {
            clockSeconds = number(value, 3, 4);
            clockSetAt = SystemClock.elapsedRealtime();
        } else if (command == 0x81 && value.length >= 9) {
            userId = number(value, 3, 4);
            height = (int) number(value, 7, 2);
        } else if (command == 0x82 && value.length >= 7) {
            userId = number(value, 3, 4);
        } else {
            return;
        }
        send(COMMAND, new byte[]{value[0], 0, (byte) command, 0});
    }

    /** One live weight packet on fff3; status holds PraseData's five status bits. */
    public void weigh(double kg, int status) {
        if (subscribed.contains(WEIGHT)) {
            byte[] packet = {HEAD, (byte) status, 0, 0};
            put(packet, 2, 2, tenths(kg));
            send(WEIGHT, packet);
        }
    }

    /**
     * Sends packet 0 of the result on fff1, stamped with the scale's clock (year 0 until the app
     * set it) and the user the app named; packet 1 waits for the app's acknowledgement.
     */
    public void finish(Reading r) {
        if (!subscribed.contains(RESULT)) {
            return;
        }
        byte[] first = new byte[20];
        first[0] = HEAD;
        put(first, 3, 4, userId);
        put(first, 7, 2, tenths(r.weight));
        put(first, 9, 2, r.imp);
        if (clockSeconds >= 0) {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(clockSeconds * 1000 + SystemClock.elapsedRealtime() - clockSetAt);
            put(first, 11, 2, now.get(Calendar.YEAR));
            first[13] = (byte) (now.get(Calendar.MONTH) + 1);
            first[14] = (byte) now.get(Calendar.DAY_OF_MONTH);
            first[15] = (byte) now.get(Calendar.HOUR_OF_DAY);
            first[16] = (byte) now.get(Calendar.MINUTE);
            first[17] = (byte) now.get(Calendar.SECOND);
        }
        double metres = height / 100.0;
        put(first, 18, 2, height == 0 ? 0 : tenths(r.weight / (metres * metres)));
        byte[] second = new byte[18];
        second[0] = HEAD;
        second[1] = 1;
        put(second, 2, 2, tenths(r.bodyRate));
        put(second, 4, 2, tenths(r.subcutaneousFat));
        put(second, 6, 2, tenths(r.muscle));
        put(second, 8, 2, tenths(r.waterContent));
        second[10] = (byte) r.visceralFat;
        put(second, 11, 2, r.metabolism);
        put(second, 13, 2, tenths(r.bone));
        second[15] = (byte) r.bodyAge;
        put(second, 16, 2, tenths(r.proteinRate));
        waitingPacket = second;
        send(RESULT, first);
    }

    /** Notifies value on the characteristic uuid. */
    public void send(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
        characteristic.setValue(value);
        app.onCharacteristicChanged(gatt, characteristic);
    }

    private static long tenths(double value) {
        return Math.round(value * 10);
    }

    private static void put(byte[] to, int at, int length, long value) {
        for (int i = length - 1; i >= 0; i--, value >>= 8) {
            to[at + i] = (byte) value;
        }
    }

    private static long number(byte[] from, int at, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = value << 8 | (from[at + i] & 0xFF);
        }
        return value;
    }
}
