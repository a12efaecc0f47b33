package entity;

import java.io.Serializable;

/**
 * 已绑定设备界面持有的对象
 */
public class BeanDeviceBonded implements Serializable {
}
