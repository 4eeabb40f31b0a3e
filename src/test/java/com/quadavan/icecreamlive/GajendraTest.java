/*
 * Checks how gajendra's constructor splits a comma-separated ad record into six numbers, a network
 * type and an id. It also checks that any malformed record leaves every field at its default.
 */
package com.quadavan.icecreamlive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GajendraTest {

    /**
     * One sum checks all six numbers at once, since each of them is zero for the records passed
     * here.
     */
    private static void assertEmpty(gajendra record) {
        assertEquals(0, record.impressionLimit + record.delay + record.clickLimit + record.displayFromLoad + record.frequencyCap + record.dailyClick);
        assertEquals("", record.adType);
        assertEquals("", record.adId);
    }

    @Test
    public void parsesEightFieldsWithoutSpaces() {
        // Spaces are removed everywhere, even inside the id ("Ab 1" becomes "Ab1"), and the type
        // is lower-cased ("AdMob" becomes "admob").
        gajendra record = new gajendra(" 5, 2,10,3,0,1, AdMob,Ab 1");

        assertEquals(5, record.impressionLimit);
        assertEquals(2, record.delay);
        assertEquals(10, record.clickLimit);
        assertEquals(3, record.displayFromLoad);
        assertEquals(1, record.frequencyCap);
        assertEquals(1, record.dailyClick);
        assertEquals("admob", record.adType);
        assertEquals("Ab1", record.adId);
    }

    @Test
    public void shortNonNumericOrBlankRecordsGiveNothing() {
        // Each case gives no partial result: the valid leading 5 in "5,x,..." is dropped too, and
        // a record with only seven fields counts as malformed.
        assertEmpty(new gajendra(""));
        assertEmpty(new gajendra("5,2,10,3,1,1,admob"));
        assertEmpty(new gajendra("5,x,10,3,1,1,admob,id"));
        assertEmpty(new gajendra("5,2,10, ,1,1,admob,id"));
    }
}
