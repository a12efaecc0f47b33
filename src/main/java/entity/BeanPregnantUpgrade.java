/*
 * Holds three String settings about a device update: an update URL, a version address and a
 * version IP, each with a plain getter and setter. All start as null, and no format is checked.
 */
package entity;

import java.io.Serializable;

public class BeanPregnantUpgrade implements Serializable {
    private String deviceUrlUpdate;
    private String deviceVersionAddress;
    private String deviceVersionIp;

    public String getDeviceUrlUpdate() {
        return deviceUrlUpdate;
    }

    public void setDeviceUrlUpdate(String deviceUrlUpdate) {
        this.deviceUrlUpdate = deviceUrlUpdate;
    }

    public String getDeviceVersionAddress() {
        return deviceVersionAddress;
    }

    public void setDeviceVersionAddress(String deviceVersionAddress) {
        this.deviceVersionAddress = deviceVersionAddress;
    }

    public String getDeviceVersionIp() {
        return deviceVersionIp;
    }

    public void setDeviceVersionIp(String deviceVersionIp) {
        this.deviceVersionIp = deviceVersionIp;
    }
}
