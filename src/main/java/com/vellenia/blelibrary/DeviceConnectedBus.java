/*
 * Keeps one app-wide registry of connected devices keyed by MAC address, created lazily by
 * getInstance; the context passed in is not kept. addDevice stores a device under its mMac and the
 * lookup and removal methods read that key. removeAllDevice tears down every device, closing its
 * GATT link, running its cleanup hook and dropping it from the map.
 */
package com.vellenia.blelibrary;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vellenia.blelibrary.base.impl.BaseDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class DeviceConnectedBus {
    private static DeviceConnectedBus deviceConnectedBus;

    private DeviceConnectedBus(Context context) {
    }

    public static DeviceConnectedBus getInstance(Context context) {
        if (null == deviceConnectedBus) {
            deviceConnectedBus = new DeviceConnectedBus(context.getApplicationContext());
        }
        return deviceConnectedBus;
    }

    /**
     * Each MAC holds at most one device, so adding a second device with the same mMac replaces the
     * first.
     */
    public HashMap<String, BaseDevice> deviceHashMap = new HashMap<>();


    public void addDevice(@NonNull BaseDevice device) {
        deviceHashMap.put(device.mMac, device);
    }

    /**
     * Returns null when no device is stored under the address, including a null address.
     */
    public BaseDevice getDevice(String address) {
        if (deviceHashMap.containsKey(address)) {
            return deviceHashMap.get(address);
        }
        return null;
    }
    public void removeDevice(String address) {
        if (deviceHashMap.containsKey(address)) {
            deviceHashMap.remove(address);
        }
    }
    /**
     * Removes the entry only when this exact device is stored; it then removes whatever is stored
     * under device.mMac.
     */
    public void removeDevice(BaseDevice device) {
        if (deviceHashMap.containsValue( device)) {
            deviceHashMap.remove(device.mMac);
        }
    }
    /**
     * Each device has its GATT link disconnected, closed and set to null before cleanObject runs,
     * so cleanup code never sees a live link. Afterwards the map is empty.
     */
    public void removeAllDevice() {
        // Iterate over a copy, since devices are removed from the map inside the loop
        Collection<BaseDevice> deviceCollection = new ArrayList<>(deviceHashMap.values());
        for (BaseDevice device:deviceCollection){
            if (device.bluetoothGatt != null) {
                device.bluetoothGatt.disconnect();
                device.bluetoothGatt.close();
                device.bluetoothGatt = null;
            }
            device.cleanObject();
            removeDevice(device);
        }
    }
}
