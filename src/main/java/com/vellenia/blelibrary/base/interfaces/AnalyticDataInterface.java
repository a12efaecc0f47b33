/*
 * Describes how one command's reply is matched and parsed. The two nested callback types deliver
 * parsed results, a batch-complete signal, and raw hex packets during real-time polling.
 */
package com.vellenia.blelibrary.base.interfaces;

/**
 * 一条命令的回复怎么解析：回复从哪个通知uuid来、以什么开头（十六进制文本），以及把它变成T
 */
public interface AnalyticDataInterface<T> {
    /**
     * 回复所在的通知uuid
     */
    String notifiUuId();

    /**
     * 把回复（十六进制文本）解析成T
     */
    T analyticData(String data);

    /**
     * 回复的开头（十六进制文本），""表示任何回复
     */
    String getTopString();

    /**
     * 接收解析后的回复
     */
    interface ReturnDataInterface<T> {
        void returnValue(T t);

        /**
         * 一批回复收完
         */
        void receiveComplete();
    }

    /**
     * 实时查询时收到的每一包数据（十六进制文本）
     */
    interface RealTimeDataInterface {
        void returnValue(String data);
    }
}
