/*
 * Only a getter exists; data stays false unless set reflectively.
 */
package entity;

import java.io.Serializable;

/**
 * 分析仪版本检测的返回：data 为 true 表示有新固件
 */
public class BeanCheckDeviceVersion implements Serializable {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
