/*
 * Robolectric tests of AndroidTimeFormatter: reading and writing server timestamps, and turning
 * minutes or seconds into display text.
 */
package com.welravel.skystore.core.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidTimeFormatterTest {

    private final TimeFormatter formatter = new AndroidTimeFormatter();

    @Test
    public void serverTimestampsAreReadAndWrittenInUtc() {
        // A plain timestamp round-trips unchanged.
        assertEquals("2020-01-02T03:04:05", formatter.format(formatter.getDate("2020-01-02T03:04:05")));
        // A +0100 input is written back in UTC, so 03:04:05+0100 becomes 02:04:05+0000.
        assertEquals("2020-01-02T02:04:05+0000",
                formatter.formatDateWithTimeZone(formatter.getDateWithTimeZone("2020-01-02T03:04:05+0100")));
        // Strings in another pattern give null rather than throwing; a zone is required by the
        // zone-aware parser.
        assertNull(formatter.getDate("02/01/2020"));
        assertNull(formatter.getDateWithTimeZone("2020-01-02T03:04:05"));
    }

    @Test
    public void durationsAreHoursAndMinutesAndShortOnesSeconds() {
        String twoHoursFifteen = formatter.formatFromMinutes(135);
        // Only the digits and the space are checked, not the unit words: 135 minutes is 2 hours
        // and 15 minutes.
        assertTrue(twoHoursFifteen, twoHoursFifteen.startsWith("2") && twoHoursFifteen.contains(" 15"));
        // 150 seconds formats the same as 2 minutes, so the leftover 30 seconds are dropped.
        assertEquals(formatter.formatFromMinutes(2), formatter.formatFromSeconds(150));
        assertTrue(formatter.formatFromSeconds(45).startsWith("45"));
        // Zero seconds gives an empty string, not "0".
        assertEquals("", formatter.formatFromSeconds(0));
    }

    @Test
    public void aLongCountdownKeepsItsSeparator() {
        assertEquals(formatter.formatFromMinutes(2, " "), formatter.formatFromSeconds(150, " "));
    }
}
