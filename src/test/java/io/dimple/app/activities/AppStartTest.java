/*
 * Checks what App.onCreate sets up. The test calls onCreate again after resetting the statics it
 * writes, so each assertion sees a fresh run. The tracker is probed through hits, which sends one
 * empty hit and counts the log lines that result.
 */
package io.dimple.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;

import io.dimple.app.App;
import io.dimple.app.AppHarness;
import io.dimple.app.config.ActionType;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends AppHarness {

    /** The manifest's App sets the user agent, fonts, tracker and Tasker state, and tracks by default; an opt-out made after a garbage collection still counts. */
    @Test
    public void appStartPreparesTheProcess() {
        assertTrue(app instanceof App);
        start();
        assertEquals("nfcbuttons 1.0 (1)/" + Build.MANUFACTURER + "/" + Build.PRODUCT + "/" + Build.MODEL + "/" + Build.DEVICE, App.userAgent);
        assertTrue(App.fontsReady);
        // No Tasker package is installed here, so onCreate turns the Tasker action off even though
        // start turned it on.
        assertFalse(ActionType.TASKER_USER_TASK.hasInfo);
        assertEquals(1, hits());
        // Loops until a newly made object is collected, which proves a collection ran. A
        // preference listener held only weakly would be gone by this point.
        for (WeakReference<Object> collected = new WeakReference<>(new Object()); collected.get() != null; ) {
            System.gc();
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("do_not_track", true).commit();
        assertEquals(0, hits());
    }

    /** A stored opt-out silences the tracker from the start; an installed Tasker keeps its action. */
    @Test
    public void optOutAndTaskerAreReadAtStart() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("do_not_track", true).commit();
        // Cleared on the library itself, so only the stored preference can silence the tracker.
        GoogleAnalytics.getInstance(app).setAppOptOut(false);
        PackageInfo tasker = new PackageInfo();
        tasker.packageName = "net.dinglisch.android.taskerm";
        shadowOf(app.getPackageManager()).installPackage(tasker);
        start();
        assertEquals(0, hits());
        assertTrue(ActionType.TASKER_USER_TASK.hasInfo);
    }

    private void start() {
        // Blanks every static that onCreate fills, so any value seen afterwards must come from
        // this run, including whether hasInfo was turned off.
        App.userAgent = "";
        App.fontsReady = false;
        App.tracker = null;
        ActionType.TASKER_USER_TASK.hasInfo = true;
        app.onCreate();
    }

    static int hits() {
        ShadowLog.clear();
        App.tracker.send(new HashMap<>());
        // One line means the hit was sent; zero means tracking is off.
        return ShadowLog.getLogsForTag("Analytics").size();
    }
}
