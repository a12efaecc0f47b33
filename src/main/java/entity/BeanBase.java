/*
 * Has only getters, so code and data stay null unless filled reflectively, for example by a
 * parser.
 */
package entity;

import java.io.Serializable;

/**
 * 通用返回：code 与字符串 data（token、提示信息等）
 */
public class BeanBase implements Serializable {
    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
