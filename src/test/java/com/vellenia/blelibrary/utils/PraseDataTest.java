/*
 * Checks that PraseData turns a live-weight frame into a CurrentWeight with a negative weight and
 * separate status flags, and that body-data parsing returns null for missing or zero-filled input.
 */
package com.vellenia.blelibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vellenia.blelibrary.bean.CurrentWeight;

import org.junit.Test;

public class PraseDataTest {

    @Test
    public void liveWeightStatusBitsAndNegativeWeight() {
        CurrentWeight weight = PraseData.praseCurrentWeight(StringHexUtils.hexStr2Bytes("41150003"));
        assertEquals("-0.3", weight.getCurrWeight());
        assertEquals(1, weight.getStatus());
        assertEquals(0, weight.getResistanceStatus());
        assertEquals(1, weight.getWeightStatus());
        assertEquals(0, weight.getPowerStatus());
        assertEquals(1, weight.getTimeOutStatus());
    }

    @Test
    public void noJoinedFrameGivesNoBodyData() {
        assertNull(PraseData.praseBodyData(null));
        // A 20-byte frame of zeros gives null, just as no frame does.
        assertNull(PraseData.praseBodyData(new byte[20]));
    }
}
