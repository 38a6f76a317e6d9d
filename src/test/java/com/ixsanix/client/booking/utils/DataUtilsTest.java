/*
 * Checks DataUtils' date helpers and month grid with UTC pinned as the default zone, so the fixed
 * timestamps give the same day on any machine. The default zone is swapped in before each test and
 * put back after it. getSelectPosition is read after getMonth, because it reports the picked day's
 * cell in the grid getMonth built.
 */
package com.ixsanix.client.booking.utils;

import static org.junit.Assert.assertEquals;

import com.ixsanix.client.booking.bean.DateEntity;

import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The dates and month grid of the booking screens. */
public class DataUtilsTest {

    /**
     * The zone in force before the test, saved so that it can be put back.
     */
    private TimeZone zone;

    @Before
    public void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        // Puts back the saved zone, so later tests in the same JVM see the zone they started with.
        TimeZone.setDefault(zone);
    }

    @Test
    public void datesAndMonthGrid() {
        long t = 1_700_000_000_000L; // 2023-11-14 22:13:20 UTC
        // 22:13:20 is 80 000 s into the day, so truncating to midnight subtracts 80 000 000 ms.
        assertEquals(1_699_920_000_000L, DataUtils.resultTime(t));
        assertEquals("22:13", DataUtils.getShowTime(t));
        // An evening time gives 1 and midnight gives 0.
        assertEquals(1, DataUtils.getShowTimeAM(t));
        assertEquals(0, DataUtils.getShowTimeAM(DataUtils.resultTime(t)));
        assertEquals("2023-11", DataUtils.formatDate("2023-11-14", "yyyy-MM"));
        // January 31 plus one month is clamped to the last day of February, which in leap-year
        // 2024 is the 29th.
        assertEquals("2024-02-29", DataUtils.getSomeMonthDay("2024-01-31", 1));
        assertEquals("2023-12-31", DataUtils.getSomeMonthDay("2024-01-31", -1));

        // February 2024 starts on a Thursday: four blank cells, then 29 days.
        ArrayList<DateEntity> month = DataUtils.getMonth("2024-02-10");
        // Four leading blank cells plus 29 days gives 33 cells.
        assertEquals(33, month.size());
        assertEquals("", month.get(3).date);
        assertEquals("01", month.get(4).day);
        assertEquals("2024-02-29", month.get(32).date);
        // Each cell's million is that day's midnight, so truncating it again changes nothing.
        assertEquals(DataUtils.resultTime(month.get(4).million), month.get(4).million);
        // The 10th sits after the four blanks and days 1 to 9, at index 4 + 9 = 13.
        assertEquals(13, DataUtils.getSelectPosition());
        assertEquals("2024-02-10", month.get(DataUtils.getSelectPosition()).date);
    }
}
