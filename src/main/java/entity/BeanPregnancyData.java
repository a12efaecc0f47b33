/*
 * Has no fields, and its nested colors type is also empty.
 */
package entity;

import java.io.Serializable;

/**
 * 试纸检测数据（颜色值列表的元素）
 */
public class BeanPregnancyData implements Serializable {

    public static class colors implements Serializable {
    }
}
