/*
 * Carries only an address; BluetoothLeService fills it on connect and sends it under
 * ACTION_BLE_DEVICE.
 */
package entity;

import java.io.Serializable;

/**
 * 已连接的蓝牙设备（随连接广播传递）
 */
public class BleDevice implements Serializable {
    private String devAddress;

    public String getDevAddress() {
        return devAddress;
    }

    public void setDevAddress(String devAddress) {
        this.devAddress = devAddress;
    }
}
