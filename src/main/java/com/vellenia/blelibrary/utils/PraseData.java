/*
 * Builds CurrentWeight and BodyData from raw scale packets. It cuts fixed byte offsets, turns each
 * slice into hex text and parses that text as an unsigned big-endian number, and tenth-unit values
 * become one-decimal strings.
 */
package com.vellenia.blelibrary.utils;

import com.vellenia.blelibrary.bean.BodyData;
import com.vellenia.blelibrary.bean.CurrentWeight;

import java.util.Locale;

/**
 * 解析秤发来的数据。多字节的数都是大端、无符号；"×10"表示以0.1为单位，解析成一位小数的文本。
 *
 * fff3 实时体重，每包4字节：
 *   [0]     包头
 *   [1]     状态位：bit0 超出量程(status)，bit1 检测到接触电阻(resistanceStatus)，
 *           bit2 负重(weightStatus，体重为负)，bit3 正在测电阻(powerStatus)，bit4 超时关机(timeOutStatus)
 *   [2..3]  体重×10 (kg)
 *
 * fff1 测量结果，一帧分两包，每包 [0]包头 [1]包序号：
 *   第0包(20字节)：
 *   [2]     状态标志(flag)
 *   [3..6]  用户id（即81/82命令发给秤的id）
 *   [7..8]  体重×10 (kg)
 *   [9..10] 阻抗 (Ω)
 *   [11..17] 测量时间：年(2字节) 月 日 时 分 秒，按84命令对的时；年为0表示秤还没对时，
 *           SjtyBleFunction丢弃字节11-12为0的包
 *   [18..19] BMI×10
 *   第1包(18字节)：
 *   [2..3]  体脂率×10 (%)      [4..5]  皮下脂肪×10 (%)   [6..7] 肌肉量×10 (kg)
 *   [8..9]  水分×10 (%)        [10]    内脏脂肪等级
 *   [11..12] 基础代谢 (kcal，测量结果不会为0，所以第1包能通过字节11-12的检查)
 *   [13..14] 骨量×10 (kg)      [15]    身体年龄          [16..17] 蛋白质×10 (%)
 *   SjtyBleFunction把第0包和去掉两个包头字节的第1包拼成36字节交给praseBodyData，
 *   第1包的字节k在帧里是18+k。
 */
public class PraseData {

    /**
     * 20 bytes from the first packet plus the 16 payload bytes of the second.
     */
    private static final int BODY_FRAME_LENGTH = 36;

    /**
     * The packet must have at least 4 bytes; shorter arrays make arraycopy throw.
     */
    public static CurrentWeight praseCurrentWeight(byte[] data) {
        CurrentWeight currentWeight = new CurrentWeight();
        // Status bits are split out individually; for example, 0x05 gives status 1, resistance 0
        // and weightStatus 1.
        int status = number(data, 1, 1);
        currentWeight.setStatus(status & 1);
        currentWeight.setResistanceStatus((status >> 1) & 1);
        currentWeight.setWeightStatus((status >> 2) & 1);
        currentWeight.setPowerStatus((status >> 3) & 1);
        currentWeight.setTimeOutStatus((status >> 4) & 1);
        String weight = tenth(number(data, 2, 2));
        // Weight bytes 0x00 0x7B give 123, which becomes "12.3", and with weightStatus 1 it is
        // shown as "-12.3".
        currentWeight.setCurrWeight(currentWeight.getWeightStatus() == 1 ? "-" + weight : weight);
        return currentWeight;
    }

    /**
     * 没有拼好的帧（null或不足36字节）时返回null
     */
    public static BodyData praseBodyData(byte[] data) {
        if (data == null || data.length < BODY_FRAME_LENGTH) {
            return null;
        }
        BodyData bodyData = new BodyData();
        bodyData.setFlag(number(data, 2, 1));
        // Parsed as a long because an unsigned 4-byte id can exceed int; for example, FFFFFFFF
        // gives 4294967295, where number() would throw.
        bodyData.setUserId(String.valueOf(Long.parseLong(hex(data, 3, 4), 16)));
        bodyData.setWeight(tenth(number(data, 7, 2)));
        bodyData.setImp(number(data, 9, 2));
        // Example: year bytes 07 E8 and month 03 give "2024-03-…". Locale.US keeps the digits
        // ASCII.
        bodyData.setUtc(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", number(data, 11, 2), number(data, 13, 1),
                number(data, 14, 1), number(data, 15, 1), number(data, 16, 1), number(data, 17, 1)));
        bodyData.setBmi(tenth(number(data, 18, 2)));
        bodyData.setBodyRate(tenth(number(data, 20, 2)));
        bodyData.setSubcutaneousFat(tenth(number(data, 22, 2)));
        bodyData.setMuscle(tenth(number(data, 24, 2)));
        bodyData.setWaterContent(tenth(number(data, 26, 2)));
        bodyData.setVisceralFat(number(data, 28, 1));
        bodyData.setMetabolism(number(data, 29, 2));
        bodyData.setBone(tenth(number(data, 31, 2)));
        bodyData.setBodyAge(number(data, 33, 1));
        bodyData.setProteinRate(tenth(number(data, 34, 2)));
        return bodyData;
    }

    private static String hex(byte[] data, int start, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, start, part, 0, length);
        return StringHexUtils.Bytes2HexString(part);
    }

    /**
     * Safe for up to 3 bytes; 4 bytes above 7FFFFFFF would make Integer.parseInt throw.
     */
    private static int number(byte[] data, int start, int length) {
        return StringHexUtils.sixteenStr2Ten(hex(data, start, length));
    }

    /**
     * Valid for non-negative values only: 123 gives "12.3", 5 gives "0.5", and the 2-byte maximum
     * 65535 gives "6553.5".
     */
    private static String tenth(int value) {
        return value / 10 + "." + value % 10;
    }
}
