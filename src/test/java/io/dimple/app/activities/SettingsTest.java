/*
 * Robolectric tests for SettingsActivity and the SettingsFragment it places at
 * android.R.id.content. open() builds the activity and stores that fragment in the settings field.
 * tap() then uses the field to send preference clicks by key, so every test must call open()
 * before tap(). Results are read back from shared preferences, the clipboard, the tags table and
 * the hit count AppStartTest reports.
 */
package io.dimple.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import io.dimple.app.AppHarness;
import io.dimple.s.tag.db.TagDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppHarness {

    /**
     * Set by open(); null until the first call.
     */
    private SettingsFragment settings;

    /** Seven taps on the version turn developer mode on and close; seven more on a new screen turn it off. */
    @Test
    public void sevenVersionTapsToggleDev() {
        // Two passes, each on a fresh screen: the first expects dev on, the second off. The tap
        // count starts again with each screen, while the dev setting carries over.
        for (boolean dev : new boolean[]{true, false}) {
            SettingsActivity a = open().get();
            // Six taps must leave the screen open; only the seventh toggles and closes it.
            for (int i = 0; i < 6; i++) {
                tap("version");
            }
            assertFalse(a.isFinishing());
            tap("version");
            // The default !dev makes a missing key fail the check.
            assertEquals(dev, app.getSharedPreferences("dev", 0).getBoolean("dev", !dev));
            assertTrue(a.isFinishing());
        }
    }

    /** The last dimple's serial is shown and copied; clearing the store empties the tags table. */
    @Test
    public void lastDimpleCopiedAndStoreCleared() {
        // The serial "S-123" is stored under a key built from the last uid "AB".
        app.getSharedPreferences("tag_serial_store_21", 0).edit().putString("last_tag_uid", "AB").putString("tag_s_AB", "S-123").commit();
        open();
        assertEquals("S-123", settings.findPreference("last_dimple").getSummary());
        tap("last_dimple");
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("S-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        SQLiteDatabase db = new TagDatabase(app).getWritableDatabase();
        // A row is inserted directly so the clear has something to remove.
        db.execSQL("INSERT INTO tags(uuid) VALUES('AB')");
        db.close();
        tap("clear_store");
        assertEquals(0, DatabaseUtils.queryNumEntries(new TagDatabase(app).getReadableDatabase(), "tags"));
    }

    /** Ticking do-not-track on the screen stops tracker hits once the screen pauses. */
    @Test
    public void doNotTrackReachesAnalytics() {
        ActivityController<SettingsActivity> c = open();
        ListView list = settings.getView().findViewById(android.R.id.list);
        Preference doNotTrack = settings.findPreference("do_not_track");
        int position = 0;
        // Finds the list row whose adapter item is the preference object itself, compared by
        // identity.
        while (list.getAdapter().getItem(position) != doNotTrack) {
            position++;
        }
        // One hit is reported before the click, so the later 0 shows the change.
        assertEquals(1, AppStartTest.hits());
        list.performItemClick(null, position, 0);
        // Both checks follow pause(): the preference is stored and no hits remain.
        c.pause();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("do_not_track", false));
        assertEquals(0, AppStartTest.hits());
    }

    private ActivityController<SettingsActivity> open() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = (SettingsFragment) c.get().getFragmentManager().findFragmentById(android.R.id.content);
        return c;
    }

    private void tap(String key) {
        // Passes the preference screen and the preference found by key, as a real click on the
        // list would.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(key));
    }
}
