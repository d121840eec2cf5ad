/*
 * Drives the composing of a button through the real screens: the editor's add button, the action
 * picker and an action's settings screen. Each started intent is handed on to build the next
 * screen. picker builds the picker for an intent and returns its list, and items reads back what
 * the list shows.
 */
package io.dimple.app.activities;

import static io.dimple.app.config.ActionType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import io.dimple.actions.Action;
import io.dimple.actions.OpenUrlAction;
import io.dimple.app.AppHarness;
import io.dimple.app.R;
import io.dimple.app.config.PendingActions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ComposeButtonTest extends AppHarness {

    private static ListView picker(Intent intent) {
        return Robolectric.buildActivity(ActionPickActivity.class, intent).setup().get().findViewById(R.id.actions_list);
    }

    private static List<Object> items(ListView list) {
        List<Object> types = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            types.add(list.getItemAtPosition(i));
        }
        return types;
    }

    /** Editor add -> picker -> "open URL" settings screen; its save stores the typed URL. */
    @Test
    public void composesAUrlButton() {
        // Empties the stored pending list, so the saved action is the only one afterwards.
        new PendingActions(app).reset().save();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        edit.findViewById(R.id.btn_left).performClick();
        // Robolectric records started intents instead of launching them, so the test builds the
        // next screen from each one.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(ActionPickActivity.class.getName(), pick.getComponent().getClassName());

        ListView list = picker(pick);
        // Finds the row by its content, so the test does not depend on the picker's order.
        int row = items(list).indexOf(OPEN_URL);
        list.performItemClick(null, row, row);
        assertTrue(((ActionPickActivity) list.getContext()).isFinishing());
        // The picked type reaches the settings screen as its ordinal in the "action" extra.
        Intent function = shadowOf((ActionPickActivity) list.getContext()).getNextStartedActivity();
        assertEquals(OPEN_URL.ordinal(), function.getIntExtra("action", -1));

        EditFunctionActivity screen = Robolectric.buildActivity(EditFunctionActivity.class, function).setup().get();
        assertEquals(app.getString(R.string.action_open_url), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ((TextView) screen.findViewById(R.id.text_uri)).setText("example.org");
        screen.findViewById(R.id.button_save).performClick();
        // Read from storage, not from the screen, to show that the save really persisted.
        List<Action> saved = new PendingActions(app).load().getActions();
        assertEquals(1, saved.size());
        assertEquals("example.org", ((OpenUrlAction) saved.get(0)).getData());
        assertTrue(screen.isFinishing());
    }

    /** The picker lists the types that have info, in enum order; Tasker's row follows its hasInfo flag. */
    @Test
    public void pickerListsTypesWithInfo() {
        boolean tasker = TASKER_USER_TASK.hasInfo;
        try {
            TASKER_USER_TASK.hasInfo = true;
            // The expected list is enum order with the types that lack info left out.
            assertEquals(List.of(OPEN_APP, SETTINGS_CHANGER, OPEN_URL, TASKER_USER_TASK, FLASHLIGHT, CALL_NUMBER,
                    BUTTON_INTENT, TAKE_PICTURE, THIRD_PARTY_PLUGIN), items(picker(new Intent())));
            TASKER_USER_TASK.hasInfo = false;
            assertFalse(items(picker(new Intent())).contains(TASKER_USER_TASK));
        } finally {
            // Restored because hasInfo is static on the enum and would otherwise carry over into
            // later tests.
            TASKER_USER_TASK.hasInfo = tasker;
        }
    }
}
