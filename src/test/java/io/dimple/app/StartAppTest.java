/*
 * Smoke test of the launch path: the activity resolved from the manifest must be
 * ButtonConfigActivity, and its visible text must include the new-button label. print collects
 * that text, and the test also writes it to standard output.
 */
package io.dimple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would: resolves the manifest's MAIN/LAUNCHER intent, builds that
 * activity on the real App and prints what its screen shows.
 */
public class StartAppTest extends AppHarness {

    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("io.dimple.app");
        ResolveInfo info = pm.resolveActivity(launch, 0);
        // Loaded by name, so the test follows whatever the manifest declares instead of a fixed
        // class.
        Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);

        // setup takes the activity through create, start and resume, so its layout is inflated and
        // visible.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        StringBuilder shown = new StringBuilder();
        print(activity.getWindow().getDecorView(), shown);
        System.out.println(activity.getClass().getSimpleName() + " shows:\n" + shown);
        assertEquals("ButtonConfigActivity", activity.getClass().getSimpleName());
        assertTrue(shown.toString().contains(activity.getString(R.string.button_new)));
    }

    private static void print(View view, StringBuilder out) {
        // A view that is not visible cuts off its whole subtree, so only what a user could see is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(((TextView) view).getText()).append("]\n");
        }
        // Walks depth-first in child order, so the output follows the layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
