/*
 * Pins the hex conversions used to build frames: byte text is padded and upper case, number text
 * drops leading zeros, and only the two-byte form pads.
 */
package com.vellenia.blelibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringHexUtilsTest {

    /** Byte text is padded and upper case; number text is shortest, the callers pad it. */
    @Test
    public void conversionsTheFramesAreBuiltWith() {
        assertEquals("0A84FF", StringHexUtils.Bytes2HexString(new byte[]{10, (byte) 0x84, -1}));
        // Parsing accepts mixed-case digits and gives back the same bytes that the line above
        // prints.
        assertArrayEquals(new byte[]{10, (byte) 0x84, -1}, StringHexUtils.hexStr2Bytes("0a84Ff"));
        // Four F digits read as 65535, an unsigned value rather than -1.
        assertEquals(65535, StringHexUtils.sixteenStr2Ten("FFFF"));
        assertEquals("0", StringHexUtils.twoTosixteenStr("00000000"));
        assertEquals("5", StringHexUtils.ten2Sixteen(5));
        assertEquals("1", StringHexUtils.long2Sixteen(1));
        // 1700000000 = 0x65·2^24 + 0x53·2^16 + 0xF1·2^8, giving eight digits with no sign issue,
        // since the value fits in an int.
        assertEquals("6553F100", StringHexUtils.long2Sixteen(1700000000L));
        // The two-byte form left-pads to four digits, so 5 becomes 0005 and not 5.
        assertEquals("0005", StringHexUtils.ten2SixteenOfTwoByte(5));
    }
}
