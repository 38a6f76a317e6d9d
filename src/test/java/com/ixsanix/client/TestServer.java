package com.ixsanix.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixsanix.client.util.VStatic2;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The server stand-in for the tests: started in this process on a free port, once per Robolectric sandbox, with
 * the ixsanix.server setting pointing the app at it. Call start() in @BeforeClass, before the app's classes are used.
 */
public final class TestServer {

    private static boolean started;

    private TestServer() {
    }

    public static synchronized void start() throws IOException {
        if (!started) {
            System.setProperty("ixsanix.server", "http://127.0.0.1:" + StubServer.start(0));
            started = true;
        }
        assertTrue("the app's classes read the setting before the server started",
                VStatic2.NEWURL.startsWith(System.getProperty("ixsanix.server")));
    }

    /**
     * Runs the main looper until done holds (the requests answer from background threads), for at most 60 s (a busy
     * machine answers slowly).
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer within 60 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until no MHomePageData request thread is left running (for a screen that shows no sign). */
    public static void awaitRequests() {
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getSimpleName().equals("DataThreads") && t.isAlive()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
