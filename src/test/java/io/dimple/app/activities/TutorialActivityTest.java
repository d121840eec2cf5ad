/*
 * Robolectric tests walk TutorialActivity through its intro, NFC and tag steps and check that
 * finishing marks the tutorial as seen. start sets the NFC adapter's enabled flag before the
 * activity is built, so the first screen already reflects it. nfc can flip the flag later, and the
 * tests then rely on a pause/resume or a next click for the activity to notice. Both tests read
 * the same title, next and back views through tut, and assertStep compares them with string
 * resources.
 */
package io.dimple.app.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.view.View;

import io.dimple.app.AppHarness;
import io.dimple.app.FakeTag;
import io.dimple.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TutorialActivityTest extends AppHarness {

    /**
     * Kept so the test can pause, resume and deliver new intents to the same activity instance.
     */
    private ActivityController<TutorialActivity> controller;
    private TutorialActivity tut;

    private void start(boolean nfcOn) {
        nfc(nfcOn);
        controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        tut = controller.get();
    }

    private void nfc(boolean on) {
        // Changes the shadow of the app's default adapter, which is the object the activity asks
        // whether NFC is on.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(on);
    }

    private void assertStep(int text, int next) {
        assertEquals(app.getString(text), tut.titleView.getText().toString());
        assertEquals(app.getString(next), tut.nextButton.getText().toString());
    }

    /** Intro, NFC step (opens NFC settings, moves on once NFC is on), tag step; a tag ends it as seen. */
    @Test
    public void walksTheStepsUntilATagIsHeld() {
        start(false);
        assertStep(R.string.tut_intro, R.string.tut_next);
        assertEquals(View.INVISIBLE, tut.backButton.getVisibility());
        tut.nextButton.performClick();
        assertStep(R.string.tut_nfc, R.string.tut_next);
        tut.actionButton.performClick();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(tut).getNextStartedActivity().getAction());
        nfc(true);
        // The activity sees that NFC came on only after this pause/resume, and it then moves past
        // the NFC step to the tag step.
        controller.pause().resume();
        assertStep(R.string.tut_tag, R.string.tut_done);
        assertFalse(TutorialActivity.hasSeenTutorial(app));
        // Delivering a discovered-tag intent to the running activity is what finishes it here.
        controller.newIntent(new FakeTag(new byte[]{1, 2, 3, 4}).discovered());
        assertTrue(tut.isFinishing());
        assertTrue(TutorialActivity.hasSeenTutorial(app));
    }

    /** Back returns to the intro; with NFC on, next and back skip the NFC step; "Done" also ends it as seen. */
    @Test
    public void backSkipAndDone() {
        start(false);
        tut.nextButton.performClick();
        assertEquals(View.VISIBLE, tut.backButton.getVisibility());
        tut.backButton.performClick();
        assertStep(R.string.tut_intro, R.string.tut_next);
        assertEquals(View.INVISIBLE, tut.backButton.getVisibility());
        nfc(true);
        // With NFC on before the click, next from the intro jumps two steps, straight to the tag
        // step.
        tut.nextButton.performClick();
        assertStep(R.string.tut_tag, R.string.tut_done);
        tut.backButton.performClick();
        assertStep(R.string.tut_intro, R.string.tut_next);
        tut.nextButton.performClick();
        // On the tag step the action button is hidden, and next, now labelled done, finishes the
        // tutorial.
        assertEquals(View.INVISIBLE, tut.actionButton.getVisibility());
        tut.nextButton.performClick();
        assertTrue(tut.isFinishing());
        assertTrue(TutorialActivity.hasSeenTutorial(app));
    }
}
