/*
 * Setters only, and nothing here checks or encodes the values, so the caller's strings are stored
 * unchanged.
 */
package entity;

import java.io.Serializable;

/**
 * 分析仪Wi-Fi配置，以JSON（{"ssid":...,"pwd":...}）经蓝牙写入分析仪
 */
public class BeanWifiConfigure implements Serializable {
    private String ssid;
    private String pwd;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
