/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package com.vellenia.blelibrary.exception;

/**
 * 蓝牙操作找不到连接、服务或特性时抛出
 */
public class SjtyException extends RuntimeException {
    public SjtyException(String message) {
        super(message);
    }
}
