/*
 * Robolectric tests for reading a tag while the main screen or the editor is showing. A FakeTag is
 * filled through the PendingActions writer and delivered with newIntent(), and the activity this
 * starts is read back. The actions, tag size, tag id and sequential flag are checked through the
 * PendingActions the screen saves before starting the editor. Each check therefore loads from
 * storage after read() has returned.
 */
package io.dimple.app.activities;

import static org.junit.Assert.*;
import static io.dimple.app.activities.WriteTagTest.expect;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import io.dimple.actions.FlashlightAction;
import io.dimple.actions.OpenUrlAction;
import io.dimple.app.AppHarness;
import io.dimple.app.FakeTag;
import io.dimple.app.R;
import io.dimple.app.config.PendingActions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ReadTagTest extends AppHarness {

    /** A dimple tag on the main screen opens the editor with its actions, size and id, inert entries left out; the main screen stays. */
    @Test
    public void tagOnMainScreenOpensItsActionsInTheEditor() throws Exception {
        PendingActions written = new PendingActions(app).reset().add(new OpenUrlAction("http://a.example")).add(new FlashlightAction());
        FakeTag fake = new FakeTag(new byte[]{5, 6, 7});
        write(written, fake);
        // main() clears the intents left over from setup, so read() sees only the start caused by
        // the tag.
        ActivityController<ButtonConfigActivity> main = main();

        expect(EditActivity.class, read(main, fake));
        PendingActions read = new PendingActions(app).load();
        assertEquals(written.getActions().toString(), read.getActions().toString());
        // The tag's maxSize comes back through getDelay() and its id through getPayload().
        assertEquals(fake.maxSize, read.getDelay());
        assertArrayEquals(fake.id, read.getPayload());
        assertFalse(read.isSequential());
        assertFalse(main.get().isFinishing());

        // The written message is replaced by one hand-built mime record. After this read, the
        // saved list holds only the flashlight action.
        fake.message = new NdefMessage(NdefRecord.createMime("a/i.d", new byte[]{0, 0, 6}));
        expect(EditActivity.class, read(main, fake));
        assertEquals("[" + new FlashlightAction() + "]", new PendingActions(app).load().getActions().toString());
    }

    /** A foreign or empty tag leads to the wrong-tag screen, whose "I'm sure" opens the editor. */
    @Test
    public void foreignAndEmptyTagsAreQueried() throws Exception {
        ActivityController<ButtonConfigActivity> main = main();
        FakeTag foreign = new FakeTag((byte) 1);
        foreign.message = new NdefMessage(NdefRecord.createUri("http://b.example"));
        Intent wrong = expect(WrongTagActivity.class, read(main, foreign));
        // The wrong-tag screen is built from the intent it was started with, so it sees the same
        // extras the main screen sent.
        Activity sure = Robolectric.buildActivity(WrongTagActivity.class, wrong).setup().get();
        sure.findViewById(R.id.button_one).performClick();
        // Its button starts the editor through the app context, so the intent is taken from the
        // application shadow, not from the activity.
        expect(EditActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(sure.isFinishing());

        FakeTag empty = new FakeTag((byte) 2);
        expect(WrongTagActivity.class, read(main, empty));
        // Even an empty tag has its id saved as payload before the wrong-tag screen opens.
        assertArrayEquals(empty.id, new PendingActions(app).load().getPayload());
    }

    /** A sequential tag on the editor is unwrapped into a sequential list; the old editor closes. */
    @Test
    public void sequentialTagOnEditorReplacesIt() throws Exception {
        PendingActions written = new PendingActions(app).reset().setSequential(true).add(new FlashlightAction()).add(new OpenUrlAction("u"));
        FakeTag fake = new FakeTag((byte) 3);
        write(written, fake);
        // An empty list is saved so the editor starts empty; any list loaded after the read can
        // only come from the tag.
        new PendingActions(app).reset().save();
        ActivityController<EditActivity> edit = Robolectric.buildActivity(EditActivity.class).setup();

        expect(EditActivity.class, read(edit, fake));
        PendingActions read = new PendingActions(app).load();
        assertTrue(read.isSequential());
        assertEquals(written.getActions().toString(), read.getActions().toString());
        // The old editor finishes while the new one is started for the tag's list.
        assertTrue(edit.get().isFinishing());
    }

    private ActivityController<ButtonConfigActivity> main() {
        ActivityController<ButtonConfigActivity> main = Robolectric.buildActivity(ButtonConfigActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private static void write(PendingActions actions, FakeTag fake) {
        actions.buildWriter().write(fake.tag());
    }

    private Intent read(ActivityController<?> screen, FakeTag fake) throws InterruptedException {
        screen.newIntent(fake.discovered());
        // read() waits until a start is queued; the peek leaves it in place for the get that
        // follows.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
