/*
 * Robolectric tests of the tag-writing flow. pending saves a list of two actions together with the
 * id of the tag that was read. The write screen ButtonWriteActivity is then given a FakeTag, and
 * the test checks which result screen it opens and what the tag holds afterwards. write and click
 * both return the next activity the application started, and expect checks its class, so each
 * step's intent can feed the next step. The pending list is shared through PendingActions storage,
 * which the tests reload to see whether it was cleared or kept.
 */
package io.dimple.app.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefRecord;

import io.dimple.actions.Action;
import io.dimple.actions.FlashlightAction;
import io.dimple.actions.OpenUrlAction;
import io.dimple.app.AppHarness;
import io.dimple.app.FakeTag;
import io.dimple.app.R;
import io.dimple.app.config.ActionSerializer;
import io.dimple.app.config.PendingActions;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WriteTagTest extends AppHarness {

    /**
     * Order matters here, because the written record is compared with this list's string form.
     */
    private final List<Action> actions = Arrays.asList(new OpenUrlAction("http://a.example"), new FlashlightAction());

    /** Save in the editor, then a tag: the tag holds one a/i.d record of the actions and the list is cleared. */
    @Test
    public void saveWritesThePendingActionsToTheTag() {
        pending(new byte[0]);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // The intent that the editor's save starts is later given to the write screen, so the
        // write runs as the editor launched it.
        Intent write = click(edit, R.id.btn_right, ButtonWriteActivity.class);
        assertTrue(edit.isFinishing());

        FakeTag fake = new FakeTag(new byte[]{1, 2, 3, 4});
        expect(WriteSuccessTagActivity.class, write(write, fake));
        NdefRecord[] records = fake.message.getRecords();
        assertEquals(1, records.length);
        // The MIME type bytes are turned back into a string to check the record type.
        assertEquals("a/i.d", new String(records[0].getType()));
        // Decoded actions are compared by their string form, so class, settings and order must all
        // match.
        assertEquals(actions.toString(), ActionSerializer.readActions(records[0].getPayload()).toString());
        assertTrue(new PendingActions(app).load().getActions().isEmpty());
    }

    /** Read-only and too small tags fail, a tag other than the one read asks first; none is written, nothing is lost, the write screen closes. */
    @Test
    public void refusedTagsAreNotWrittenAndCloseTheWriteScreen() {
        // With an empty read-tag id the first test's write went through, so these first two
        // refusals come from the tags themselves.
        pending(new byte[0]);
        FakeTag readOnly = new FakeTag((byte) 1);
        readOnly.writable = false;
        expect(WriteFailedTagActivity.class, write(null, readOnly));
        FakeTag tiny = new FakeTag((byte) 2);
        // Eight bytes are too few for the record of both actions, so the write is refused and
        // nothing reaches the tag.
        tiny.maxSize = 8;
        expect(WriteFailedTagActivity.class, write(null, tiny));

        // The pending list now names tag id {9, 9}, so the tag with id {3} counts as another tag.
        pending(new byte[]{9, 9});
        FakeTag other = new FakeTag((byte) 3);
        Intent another = expect(WriteAnotherTagActivity.class, write(null, other));
        // The ask screen receives the id of the tag it was shown, under the extra uid.
        assertArrayEquals(other.id, another.getByteArrayExtra("uid"));

        // Each FakeTag counts its writes, so a sum of zero means no refusal touched a tag.
        assertEquals(0, readOnly.writes + tiny.writes + other.writes);
        // Both actions remain pending, because a refused write must not clear the list.
        assertEquals(actions.size(), new PendingActions(app).load().getActions().size());
    }

    /** "Let me be" writes the other tag, "try again" and the failed screen reopen writing, continue closes. */
    @Test
    public void resultButtonsLeadOn() {
        pending(new byte[]{9, 9});
        FakeTag other = new FakeTag((byte) 3);
        // Built as the write screen would build it, carrying the other tag's id.
        Intent anotherIntent = new Intent(app, WriteAnotherTagActivity.class).putExtra("uid", other.id);
        Activity another = Robolectric.buildActivity(WriteAnotherTagActivity.class, anotherIntent).setup().get();
        // Passing this let-me-be intent to write lets the other tag be written even though its id
        // differs from the pending {9, 9}.
        Intent letMeBe = click(another, R.id.button_two, ButtonWriteActivity.class);
        assertTrue(another.isFinishing());
        expect(WriteSuccessTagActivity.class, write(letMeBe, other));
        assertEquals(1, other.writes);

        another = Robolectric.buildActivity(WriteAnotherTagActivity.class, anotherIntent).setup().get();
        assertNull(click(another, R.id.button_one, ButtonWriteActivity.class).getByteArrayExtra("uid"));
        click(Robolectric.buildActivity(WriteFailedTagActivity.class).setup().get(), R.id.button_one, ButtonWriteActivity.class);
        Activity success = Robolectric.buildActivity(WriteSuccessTagActivity.class).setup().get();
        success.findViewById(R.id.button_one).performClick();
        assertTrue(success.isFinishing());
    }

    /**
     * Rebuilds the stored list from empty: readTagId becomes the payload, then both actions are
     * added and the list is saved, so each call starts from the same two actions.
     */
    private void pending(byte[] readTagId) {
        PendingActions pending = new PendingActions(app).reset().setPayload(readTagId);
        for (Action action : actions) {
            pending.add(action);
        }
        pending.save();
    }

    /**
     * start may be null, which opens the write screen without an intent. The screen must finish
     * after one tag, and the next started activity is read from the application's shadow.
     */
    private Intent write(Intent start, FakeTag fake) {
        ActivityController<ButtonWriteActivity> screen = Robolectric.buildActivity(ButtonWriteActivity.class, start).setup();
        screen.newIntent(fake.discovered());
        assertTrue(screen.get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent click(Activity activity, int button, Class<?> next) {
        activity.findViewById(button).performClick();
        return expect(next, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Compares only the component's class name and returns the same intent so callers can chain
     * it.
     */
    static Intent expect(Class<?> activity, Intent started) {
        assertEquals(activity.getName(), started.getComponent().getClassName());
        return started;
    }
}
