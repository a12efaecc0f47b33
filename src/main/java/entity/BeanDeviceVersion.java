/*
 * Getter only; version stays null unless filled reflectively.
 */
package entity;

import java.io.Serializable;

/**
 * 分析仪固件版本（/getVersion 返回 {"version":...}）
 */
public class BeanDeviceVersion implements Serializable {
    private String version;

    public String getVersion() {
        return version;
    }
}
