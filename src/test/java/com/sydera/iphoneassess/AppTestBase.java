package com.sydera.iphoneassess;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs a test as the app under Robolectric against the stub server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // a free port unless one is given, so that two runs on one machine don't meet
        if (System.getProperty("stub.port") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("stub.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (System.getProperty("vqs.base.url") == null) {
            System.setProperty("vqs.base.url", "http://127.0.0.1:" + System.getProperty("stub.port") + "/");
        }
        try {
            StubServer.start(Integer.parseInt(System.getProperty("stub.port")));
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
