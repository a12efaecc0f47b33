/*
 * Plain static helpers with no state. Parsing methods throw NumberFormatException on text that is
 * not in the expected base.
 */
package com.vellenia.blelibrary.utils;

/**
 * 十六进制文本与字节、数字之间的转换。
 * 只有Bytes2HexString和ten2SixteenOfTwoByte补齐位数，其余按数值给出最短的十六进制（大写），
 * 由调用者补0，例如 ten2Sixteen(5) = "5"。
 */
public class StringHexUtils {

    /**
     * 每个字节两位大写十六进制，例如 {0x41, 0x00, (byte) 0x84} → "410084"
     */
    public static String Bytes2HexString(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            // Masks the byte to 0..255 so each byte yields exactly two digits.
            sb.append(String.format("%02X", aB & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 十六进制文本（大小写均可，两位一个字节）转字节，例如 "4100" → {0x41, 0x00}
     */
    public static byte[] hexStr2Bytes(String src) {
        // An odd-length input drops its last character; for example, "410" gives {0x41}.
        byte[] ret = new byte[src.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            // Values above 7F wrap to negative bytes; for example, "84" gives (byte) -124.
            ret[i] = (byte) Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
        }
        return ret;
    }

    /**
     * 十六进制文本转十进制，例如 "07E8" → 2024
     */
    public static int sixteenStr2Ten(String hex) {
        // Throws for values above 7FFFFFFF, so it suits at most 7 significant hex digits.
        return Integer.parseInt(hex, 16);
    }

    /**
     * 二进制文本转十六进制，例如 "01000001" → "41"，"00000000" → "0"
     */
    public static String twoTosixteenStr(String binary) {
        // More than 31 significant binary digits exceed int and throw.
        return Integer.toHexString(Integer.parseInt(binary, 2)).toUpperCase();
    }

    /**
     * long转十六进制，例如 1700000000 → "6553F100"，1 → "1"
     */
    public static String long2Sixteen(long value) {
        // A negative value gives 16 digits in two's complement; for example, -1 gives
        // "FFFFFFFFFFFFFFFF".
        return Long.toHexString(value).toUpperCase();
    }

    /**
     * int转十六进制，例如 25 → "19"，5 → "5"
     */
    public static String ten2Sixteen(int value) {
        return Integer.toHexString(value).toUpperCase();
    }

    /**
     * int转两个字节（四位）的十六进制，例如 170 → "00AA"
     */
    public static String ten2SixteenOfTwoByte(int value) {
        // Only the low 16 bits are kept: 70000 is 0x11170, giving "1170", and -1 gives "FFFF".
        return String.format("%04X", value & 0xFFFF);
    }
}
