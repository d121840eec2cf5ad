/*
 * Sets up process-wide state once at application start. It builds the static userAgent string and
 * keeps the Google Analytics opt-out in step with the "do_not_track" preference. It checks whether
 * the Tasker action can be offered, swaps the platform default typefaces for bundled fonts by
 * reflection, and creates the shared analytics tracker. Other classes read these static fields, so
 * the fields only hold real values after onCreate has run.
 */
package io.dimple.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.dimple.app.config.ActionType;
import io.dimple.app.util.DimpleLog;

import java.lang.reflect.Field;

import net.dinglisch.android.tasker.TaskerIntent;

public class App extends Application {

    public static String userAgent = "";
    public static boolean fontsReady = false;
    public static Tracker tracker;
    /**
     * SharedPreferences holds its listeners weakly, so this field keeps the one registered below.
     */
    PreferenceChangeListener preferenceListener;
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Example: versionName 2.1 and versionCode 21 give "nfcbuttons 2.1 (21)".
            userAgent = "nfcbuttons " + info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            userAgent = "nfcbuttons UNKNOWN (0)";
        }

        // Runs after both branches, so the fallback string also gets the manufacturer, product,
        // model and device suffix, each after a slash.
        userAgent = userAgent + "/" + Build.MANUFACTURER + "/" + Build.PRODUCT + "/" + Build.MODEL + "/" + Build.DEVICE;

        preferenceListener = new PreferenceChangeListener(this);
        // The listener is registered before the stored value is read. Later toggles of the
        // preference reach analytics through the listener, and the next lines apply the value
        // already saved.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        GoogleAnalytics gai = GoogleAnalytics.getInstance(this);
        gai.setAppOptOut(sharedPrefs.getBoolean("do_not_track", false));

        TaskerIntent.Status result = TaskerIntent.testStatus(this);
        switch (result) {
            case OK:
                DimpleLog.log("TASKER_USER_TASK", "" + result.toString());
                break;
            case NotInstalled:
                // A missing Tasker app clears hasInfo and then falls through to the same log line
                // as the other non-OK statuses. Those other statuses leave hasInfo unchanged.
                ActionType.TASKER_USER_TASK.hasInfo = false;
            case NoPermission:
            case NotEnabled:
            case AccessBlocked:
            case NoReceiver:
                DimpleLog.log("TASKER_USER_TASK disabled - reason", "" + result.toString());
                break;
        }

        //Load fonts
        try {
            Typeface boldFont = Typeface.createFromAsset(getAssets(), "Gotham-Book.ttf");
            Typeface serifFont = Typeface.createFromAsset(getAssets(), "Gotham-Light.ttf");
            Typeface sansSerifFont = Typeface.createFromAsset(getAssets(), "Gotham-Book.ttf");
            Typeface defaultFont = Typeface.createFromAsset(getAssets(), "Gotham-Light.ttf");
            // Each static Typeface field is made accessible and overwritten, so code asking for
            // the platform defaults gets the bundled fonts. sDefaults holds the array indexed by
            // style.
            Field font = Typeface.class.getDeclaredField("DEFAULT");
            font.setAccessible(true);
            font.set(null, defaultFont);

            font = Typeface.class.getDeclaredField("DEFAULT_BOLD");
            font.setAccessible(true);
            font.set(null, boldFont);

            font = Typeface.class.getDeclaredField("SERIF");
            font.setAccessible(true);
            font.set(null, defaultFont);

            font = Typeface.class.getDeclaredField("SANS_SERIF");
            font.setAccessible(true);
            font.set(null, boldFont);

            font = Typeface.class.getDeclaredField("sDefaults");
            font.setAccessible(true);
            font.set(null, new Typeface[]{defaultFont, boldFont, serifFont, sansSerifFont});
            // Reached only if every lookup and assignment succeeded. Any throwable leaves
            // fontsReady false, but fields replaced before the failure keep their new fonts.
            fontsReady = true;
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (Throwable e) {
        }

        //Load google analytics
        tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
    }
}
