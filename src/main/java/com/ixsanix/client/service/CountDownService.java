package com.ixsanix.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.ixsanix.client.util.VStatic2;

import java.util.Locale;

/**
 * The placement test's timer. Once started it broadcasts countdown_inner with the time left as
 * countdown_time ("mm:ss") at once and then every second; at "00:00" it broadcasts countdown_end
 * and stops itself. A start while it runs keeps the running countdown; stopping it ends it.
 */
public class CountDownService extends Service {
    /** Length of the test, in seconds. */
    public static final int TEST_SECONDS = 30 * 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;
    private long startedAt;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            sendTime();
            if (secondsLeft <= 0) {
                running = false;
                send(new Intent(VStatic2.COUNTDOWN_END));
                stopSelf();
            } else {
                schedule();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            startedAt = SystemClock.uptimeMillis();
            secondsLeft = TEST_SECONDS;
            sendTime();
            schedule();
        }
        return START_NOT_STICKY;
    }

    /** The next tick falls on the next whole second since the start, so the ticks do not drift. */
    private void schedule() {
        handler.postAtTime(tick, startedAt + (TEST_SECONDS - secondsLeft + 1) * 1000L);
    }

    private void sendTime() {
        Intent intent = new Intent(VStatic2.COUNTDOWN_INNER);
        intent.putExtra(VStatic2.COUNTDOWN_TIME,
                String.format(Locale.US, "%02d:%02d", secondsLeft / 60, secondsLeft % 60));
        send(intent);
    }

    private void send(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
