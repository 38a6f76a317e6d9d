/*
 * Opens the app database through its helper singletons in Robolectric and checks the tables it
 * creates and the account rows DBZZUser keeps. The first test saves an account with a membership
 * duration and expiry, reads it back, and then moves the clock past the duration to see the
 * membership lapse. The second test saves two accounts and checks which one getCurrentUser picks.
 * Utils.init runs first in each test, before any database call.
 */
package com.ixsanix.client.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.SystemClock;

import com.blankj.utilcode.util.Utils;
import com.ixsanix.client.vo.VoUser;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app database: its tables on first open, and an account's membership time kept in it. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    @Test
    public void createsTablesAndKeepsMembershipTime() {
        Utils.init(RuntimeEnvironment.getApplication());
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table in the database, so this collects the names of all
        // tables created when it was first opened.
        Cursor c = MySQLiteHelper.getInstance().select("select name from sqlite_master where type = 'table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        // Each of these six tables must exist, and the table name is passed as the message when
        // one is missing.
        for (String t : new String[] {"zzuser", "myset", "message", "tb_mygoods", "mylog", "myuser"}) {
            assertTrue(t, tables.contains(t));
        }

        VoUser user = new VoUser();
        user.setUid(42);
        user.setEmail("student@school.example");
        user.setLogin(true);
        user.setDuration(60_000L);
        user.setEtime(1_900_000_000_000L);
        // The first and last flags here differ from the calls in the next test, which pass false
        // and false.
        assertTrue(DBZZUser.getInstance().addOrUpdate(user, true, false));

        VoUser back = DBZZUser.getInstance().getUser(42);
        assertEquals("student@school.example", back.getEmail());
        assertEquals(60_000L, back.getDuration());
        assertEquals(1_900_000_000_000L, back.getEtime());
        // Right after saving, the 60 000 ms duration has not run out and the expiry is still far
        // ahead.
        assertTrue(DBZZUser.getInstance().isCommonMember(42));

        // Under Robolectric, SystemClock.sleep moves the test clock forward, landing 1 ms past the
        // saved duration, so membership must have lapsed.
        SystemClock.sleep(60_001L);
        assertFalse(DBZZUser.getInstance().isCommonMember(42));
    }

    @Test
    public void anAccountSavedSignedOutIsTheOnlyCurrentOne() {
        Utils.init(RuntimeEnvironment.getApplication());
        VoUser signedIn = new VoUser();
        signedIn.setUid(7);
        signedIn.setLogin(true);
        assertTrue(DBZZUser.getInstance().addOrUpdate(signedIn, false, false));
        VoUser signedOut = new VoUser();
        signedOut.setUid(8);
        assertTrue(DBZZUser.getInstance().addOrUpdate(signedOut, false, false));
        // The account saved without setLogin is chosen as current over the signed-in one saved
        // before it.
        assertEquals(8, DBZZUser.getInstance().getCurrentUser().getUid());
    }
}
