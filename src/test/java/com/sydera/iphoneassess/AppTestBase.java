package com.sydera.iphoneassess;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs a test as the app under Robolectric against the stub server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        try {
            StubServer.start(Integer.parseInt(System.getProperty("stub.port", "18090")));
        } catch (Exception alreadyServing) {
            // an earlier sandbox of this run, or the start command, serves the port already
        }
    }

    /** Lets the main looper and the app's background requests run until the condition holds (at most 10 s). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
