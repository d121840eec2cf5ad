/*
 * Common Robolectric setup for the app's tests. Each test gets the application, a paused frame
 * clock and a device that reports NFC, plus helpers that move main-thread time forward.
 */
package io.dimple.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The device every test runs on: it has NFC, and frames come only when a test lets time pass (the
 * hand animation restarts itself for ever).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        // Declares NFC hardware, so code that checks for it takes the NFC path.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    /** Lets the given time pass on the main thread. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets time pass on the main thread until the condition holds, while other threads work. */
    protected static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each with 10 ms of real sleep and 16 ms of main-thread time. That
        // gives about 5 s of wall clock and 8 s of simulated time before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            pass(16);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
