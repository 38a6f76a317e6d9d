/*
 * Pins the JVM default time zone to UTC around each test, then checks minute-precision formatting
 * of epoch milliseconds, the current-time helper, rounding a time down to its hour, and which
 * strings pass the e-mail check.
 */
package com.ixsanix.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsanix.client.frame.util.TimeUtil;
import com.norretro.api.util.StrUtil;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The date and text rules the screens show and check input with. */
public class DateAndStringRulesTest {

    private TimeZone zone;

    @Before
    public void utc() {
        // Kept so restore can put it back, since setDefault changes the zone for every test in the
        // JVM.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timesShowAsLocalDateAndMinute() {
        assertEquals("2023-11-14 22:13", DateUtilNew.formatUnixTime(1_700_000_000_000L));
        long before = System.currentTimeMillis();
        long now = DateUtilNew.getUnixTimeByCalendar();
        assertTrue(now >= before && now <= System.currentTimeMillis());
        // 1_699_999_200_000 is 800_000 ms, or 13 min 20 s, before the input, so the input is cut
        // back to the start of its hour.
        assertEquals(1_699_999_200_000L, TimeUtil.INSTANCE.getIntegralPoint(1_700_000_000_000L));
    }

    @Test
    public void emailCheck() {
        assertTrue(StrUtil.isNameAdressFormat("student@school.example"));
        assertTrue(StrUtil.isNameAdressFormat("first.last+tag@mail.school.example"));
        assertFalse(StrUtil.isNameAdressFormat("student@school"));
        assertFalse(StrUtil.isNameAdressFormat("student.school.example"));
        assertFalse(StrUtil.isNameAdressFormat(""));
        assertFalse(StrUtil.isNameAdressFormat(null));
    }
}
