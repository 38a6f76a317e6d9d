/*
 * Drives the countdown service on Robolectric's paused main looper and records every broadcast it
 * sends. Tick intents carry the remaining time as mm:ss, and the end intent is expected exactly
 * once. The clock is advanced by hand, so each idleFor step fixes how many one-second ticks have
 * run.
 */
package com.ixsanix.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ixsanix.client.MyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** L1: the placement test's countdown, started as the test screens' base starts it (no extras). */
@RunWith(RobolectricTestRunner.class)

public class CountDownServiceTest {

    @Test
    public void broadcastsEachSecondThenEnds() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> times = new ArrayList<>();
        List<String> ends = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("countdown_inner");
        filter.addAction("countdown_end");
        // Registered on the application before the service starts, so the opening 30:00 broadcast
        // is caught as well.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("countdown_inner".equals(intent.getAction())) {
                    times.add(intent.getStringExtra("countdown_time"));
                } else {
                    ends.add(intent.getAction());
                }
            }
        }, filter);

        // The intent carries no extras, so the service runs its default length; startCommand
        // passes flags 0 and start id 1.
        ServiceController<CountDownService> service = Robolectric.buildService(CountDownService.class,
                new Intent(app, CountDownService.class)).create().startCommand(0, 1);
        // Running the queued work without moving the clock yields only the opening value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("30:00"), times);

        // Sixty-one more seconds give 61 more ticks: 1 + 61 = 62 entries, the last one being 30:00
        // minus 61 s, which is 28:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61_000));
        assertEquals("28:59", times.get(times.size() - 1));
        assertEquals(62, times.size());
        assertTrue(ends.isEmpty());

        // This moves the clock past the end: 30:00 down to 00:00 is 1800 one-second steps, and 61
        // + 1740 = 1801 seconds have now run, so the spare second must add no tick after 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertEquals("00:00", times.get(times.size() - 1));
        // One entry for each second of the countdown plus the opening value.
        assertEquals(CountDownService.TEST_SECONDS + 1, times.size());
        assertEquals(List.of("countdown_end"), ends);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
