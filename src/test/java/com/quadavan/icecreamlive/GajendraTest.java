package com.quadavan.icecreamlive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GajendraTest {

    private static void assertEmpty(gajendra record) {
        assertEquals(0, record.samarendu + record.maldives + record.articulate + record.translator + record.judd + record.offices);
        assertEquals("", record.dividing);
        assertEquals("", record.excerpts);
    }

    @Test
    public void parsesEightFieldsWithoutSpaces() {
        gajendra record = new gajendra(" 5, 2,10,3,0,1, AdMob,Ab 1");

        assertEquals(5, record.samarendu);
        assertEquals(2, record.maldives);
        assertEquals(10, record.articulate);
        assertEquals(3, record.translator);
        assertEquals(1, record.judd);
        assertEquals(1, record.offices);
        assertEquals("admob", record.dividing);
        assertEquals("Ab1", record.excerpts);
    }

    @Test
    public void shortNonNumericOrBlankRecordsGiveNothing() {
        assertEmpty(new gajendra(""));
        assertEmpty(new gajendra("5,2,10,3,1,1,admob"));
        assertEmpty(new gajendra("5,x,10,3,1,1,admob,id"));
        assertEmpty(new gajendra("5,2,10, ,1,1,admob,id"));
    }
}
