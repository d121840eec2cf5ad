/*
 * Robolectric tests for HelpActivity. Each test builds the activity from an intent whose "help"
 * int extra picks the page. It then reads the first child of the content view to see which help
 * string is shown. Finally it checks whether the activity finishes on a tap, on a newly delivered
 * tag intent, or at once when no page is given.
 */
package io.dimple.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dimple.app.AppHarness;
import io.dimple.app.FakeTag;
import io.dimple.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HelpTest extends AppHarness {

    /** Help page 1 shows the main help and closes on a tap. */
    @Test
    public void mainHelpClosesOnTap() {
        HelpActivity help = help(1).get();
        View content = help.findViewById(android.R.id.content);
        assertEquals(help.getString(R.string.help_main_text), text(help));
        content.performClick();
        assertTrue(help.isFinishing());
    }

    /** Page 2 shows the editor help and closes on a tag; a missing page closes at once. */
    @Test
    public void editHelpClosesOnTagAndMissingPageCloses() {
        ActivityController<HelpActivity> c = help(2);
        assertEquals(c.get().getString(R.string.help_edit_text), text(c.get()));
        assertFalse(c.get().isFinishing());
        // The controller is kept, rather than only the activity, so that newIntent() can deliver
        // the discovered-tag intent to the same running screen.
        c.newIntent(new FakeTag(new byte[]{1, 2, 3, 4}).discovered());
        assertTrue(c.get().isFinishing());
        assertTrue(help(null).get().isFinishing());
    }

    /**
     * A null page puts no extra at all, so the activity sees a missing page rather than page 0.
     * setup() runs create, start and resume before returning.
     */
    private ActivityController<HelpActivity> help(Integer page) {
        Intent intent = new Intent(app, HelpActivity.class);
        if (page != null) {
            intent.putExtra("help", page);
        }
        return Robolectric.buildActivity(HelpActivity.class, intent).setup();
    }

    private static String text(HelpActivity help) {
        // Assumes the page text is a TextView that is the first child of android.R.id.content; if
        // the layout wraps it in another view, this cast fails.
        return ((TextView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
