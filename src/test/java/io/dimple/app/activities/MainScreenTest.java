/*
 * Robolectric tests for ButtonConfigActivity, the main screen, and the SplashActivity it can
 * start. Most tests go through main(), which marks the tutorial and splash as seen in their shared
 * preferences before setup, so only the first-start test sees those screens opened. Started
 * intents are consumed one at a time with next(), so each assertion takes the intent it checks and
 * the order of clicks matters. Preferences written between pause() and resume() show that the dev
 * button and the front graphic are reread on each resume.
 */
package io.dimple.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.android.internal.view.menu.MenuBuilder;

import io.dimple.actions.FlashlightAction;
import io.dimple.app.AppHarness;
import io.dimple.app.R;
import io.dimple.app.config.PendingActions;
import io.dimple.s.activities.views.UpscaleImageView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppHarness {

    /** A first start opens the tutorial and the splash above it, only once, and the hand keeps moving. */
    @Test
    public void firstStartOpensTutorialAndSplash() {
        ButtonConfigActivity a = Robolectric.buildActivity(ButtonConfigActivity.class).setup().get();
        // A first start queues two intents: the first one read is the splash, the second the
        // tutorial.
        assertEquals(SplashActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(TutorialActivity.class.getName(), next(a).getComponent().getClassName());
        View hand = a.findViewById(R.id.frontpage_hand);
        // The hand's animation only advances when frame() asks it for a transformation. It runs
        // once before and once after pass(1600), and hasEnded() is still false after 1600 ms.
        frame(hand);
        pass(1600);
        frame(hand);
        assertFalse(hand.getAnimation().hasEnded());
        // A second main screen, built with both seen flags set, starts nothing, so next() returns
        // null.
        assertNull(next(main().get()));
    }

    /** The splash stores its per-version key, closes when its animation ends and is skipped next time. */
    @Test
    public void splashShowsOncePerVersion() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The seen flag is already stored right after setup, while the splash is still showing, so
        // shouldShowSplash is false before the splash closes.
        assertTrue(app.getSharedPreferences("splash", 0).getBoolean("splash_seen_1.0:1", false));
        assertFalse(SplashActivity.shouldShowSplash(app));
        View text = splash.findViewById(R.id.splash_text);
        frame(text);
        // Time is advanced in two steps. After 1900 ms the activity is not finishing; after 200 ms
        // more it is. This puts the end of the text animation between 1900 and 2100 ms.
        pass(1900);
        frame(text);
        assertFalse(splash.isFinishing());
        pass(200);
        frame(text);
        assertTrue(splash.isFinishing());
        // With the flag now stored, a fresh splash finishes during setup; this is the skip on a
        // later start.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
    }

    /** The layout's buttons open a fresh editor, a sequential editor, settings and the writer. */
    @Test
    public void buttonsOpenTheirScreens() {
        ButtonConfigActivity a = main().get();
        // One flashlight action is saved first. The check after the New button then shows that New
        // resets pending actions to an empty, non-sequential list before opening the editor.
        new PendingActions(a).reset().add(new FlashlightAction()).save();
        click(a, R.string.button_new);
        assertEquals(EditActivity.class.getName(), next(a).getComponent().getClassName());
        PendingActions saved = new PendingActions(a).load();
        assertTrue(saved.getActions().isEmpty());
        assertFalse(saved.isSequential());
        // Unlike New, this button leaves the saved list marked sequential.
        click(a, R.string.button_new_sequential);
        assertEquals(EditActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(new PendingActions(a).load().isSequential());
        click(a, R.string.action_bar_settings);
        assertEquals(SettingsActivity.class.getName(), next(a).getComponent().getClassName());
        // click() searches by text, and ViewGroup.findViewsWithText passes over children that are
        // not visible. The dev toggle is clicked before the Write button is searched for.
        a.findViewById(R.id.btn_toggle_dev).performClick();
        click(a, R.string.button_write);
        assertEquals(ButtonWriteActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** Help opens help page 1; the overflow opens settings, the shop site and a mail chooser. */
    @Test
    public void menuItemsOpenTheirScreens() {
        ButtonConfigActivity a = main().get();
        // The options menu is read only after pass(100). Its items are then checked in menu order,
        // so item i must carry titles[i].
        pass(100);
        MenuBuilder menu = (MenuBuilder) shadowOf(a).getOptionsMenu();
        // The first title is a literal rather than a string resource, so it must match the menu
        // text exactly.
        String[] titles = {"Help", a.getString(R.string.action_bar_settings), a.getString(R.string.action_bar_buy),
                a.getString(R.string.action_bar_suggestiosn)};
        Intent[] started = new Intent[titles.length];
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle());
            // Each item is performed and its intent taken at once, so started[i] always belongs to
            // item i.
            menu.performItemAction(menu.getItem(i), 0);
            started[i] = next(a);
        }
        assertEquals(HelpActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(1, started[0].getIntExtra("help", 0));
        assertEquals(SettingsActivity.class.getName(), started[1].getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started[2].getAction());
        assertEquals("http://acme.example", started[2].getDataString());
        // The mail item starts a chooser whose EXTRA_INTENT holds the SENDTO intent. The address
        // is the scheme-specific part of that intent's data URI.
        Intent mail = started[3].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@acme.example", mail.getData().getSchemeSpecificPart());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    }

    /** The dev button and the front graphic follow the prefs each time the screen resumes. */
    @Test
    public void devPanelAndGraphicFollowPrefs() {
        ActivityController<ButtonConfigActivity> c = main();
        View dev = c.get().findViewById(R.id.btn_toggle_dev);
        View panel = c.get().findViewById(R.id.dev_buttons);
        assertEquals(View.GONE, dev.getVisibility());
        assertEquals(R.drawable.frontpage_tag_unknown, graphic(c.get()));
        // The dev flag and the tag count are written while the screen is resumed. They show only
        // after pause().resume(), which is what proves the rereading.
        app.getSharedPreferences("dev", 0).edit().putBoolean("dev", true).commit();
        // A last tag with 2 stored gives the mini graphic, 4 gives the standart graphic, and no
        // stored tag gives the unknown one.
        lastTagButtons(2);
        c.pause().resume();
        assertEquals(View.VISIBLE, dev.getVisibility());
        assertEquals(R.drawable.frontpage_tag_mini, graphic(c.get()));
        // Each click flips the panel: GONE to VISIBLE, then back to GONE.
        dev.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        dev.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        lastTagButtons(4);
        c.pause().resume();
        assertEquals(R.drawable.frontpage_tag_standart, graphic(c.get()));
    }

    /** A device without NFC hardware has no adapter: the main screen still opens, pauses and resumes. */
    @Test
    public void mainScreenRunsWithoutNfcHardware() {
        // With the NFC feature off the activity has no adapter. The chain pause().resume() must
        // still complete and leave the unknown graphic.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        assertEquals(R.drawable.frontpage_tag_unknown, graphic(main().pause().resume().get()));
    }

    /** The front graphic's view, built in code, keeps its image within an at-most size. */
    @Test
    public void graphicViewBuiltInCodeKeepsItsSize() {
        UpscaleImageView view = new UpscaleImageView(app);
        view.setImageResource(R.drawable.frontpage_tag_unknown);
        view.setAdjustViewBounds(true);
        // AT_MOST 500 on both sides lets the view pick any size up to 500 px. The check is only
        // that adjust-view-bounds still gives a non-zero width and height.
        int atMost = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        view.measure(atMost, atMost);
        assertTrue(view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0);
    }

    private ActivityController<ButtonConfigActivity> main() {
        // Marks both first-start screens as seen so setup() starts neither. The splash key must
        // equal the one SplashActivity writes, or the splash would open again.
        app.getSharedPreferences("tut_first", 0).edit().putBoolean("tut_first_seen", true).commit();
        app.getSharedPreferences("splash", 0).edit().putBoolean("splash_seen_1.0:1", true).commit();
        return Robolectric.buildActivity(ButtonConfigActivity.class).setup();
    }

    private void lastTagButtons(int count) {
        // Stores "AB" as the last tag uid and the count under a key built from that uid, in the
        // store the main screen reads for its graphic.
        app.getSharedPreferences("tag_serial_store_21", 0).edit().putString("last_tag_uid", "AB").putInt("tag_t_AB", count).commit();
    }

    private static int graphic(Activity a) {
        // Returns the resource id the ImageView's drawable was created from, so graphics are
        // compared by id rather than by drawable object.
        return shadowOf(((ImageView) a.findViewById(R.id.dimpleGraphic)).getDrawable()).getCreatedFromResId();
    }

    /** Runs one animation frame of the view, as its draw would. */
    private static void frame(View view) {
        view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
    }

    private static Intent next(Activity a) {
        // Takes and removes the next started intent; returns null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(Activity a, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window and clicks the first view found. If no view has the text,
        // get(0) throws.
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
