/*
 * Exercises the editor's list: swipe to delete, the sequential checkbox, the double back press and
 * the memory gauge. Each test seeds storage through edit, which also fixes the delay at 100. edit
 * keeps the controller so the test can pause and resume the editor to make it reload. stored reads
 * the current saved state.
 */
package io.dimple.app.activities;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import io.dimple.actions.*;
import io.dimple.app.AppHarness;
import io.dimple.app.R;
import io.dimple.app.config.PendingActions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class EditListTest extends AppHarness {

    private ActivityController<EditActivity> controller;

    private EditActivity edit(Action... actions) {
        PendingActions pending = new PendingActions(app).reset().setDelay(100);
        for (Action action : actions) {
            pending.add(action);
        }
        pending.save();
        controller = Robolectric.buildActivity(EditActivity.class).setup();
        return controller.get();
    }

    private PendingActions stored() {
        return new PendingActions(app).load();
    }

    /** Swiping the first row far to the right removes that action from the saved list; the sequential flag stays. */
    @Test
    public void swipeRemovesARow() {
        ListView list = edit(new OpenUrlAction("a.example"), new FlashlightAction()).findViewById(R.id.actions_list);
        // Turns sequential on first, so the test can show that removing a row keeps it on.
        controller.get().findViewById(R.id.multi_button).performClick();
        View content = (View) list.getParent();
        int size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        // Robolectric does no layout by itself. An exact 480 by 480 pass gives the rows real sizes
        // and positions for the touches.
        content.measure(size, size);
        content.layout(0, 0, 480, 480);
        // The vertical middle of the first row, so both events hit that row.
        float y = list.getChildAt(0).getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moving 460 pixels right in 9 ms, nearly the full width, counts as a swipe rather than a
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 470, y, 0));
        List<Action> left = stored().getActions();
        assertEquals(1, left.size());
        assertTrue(left.get(0) instanceof FlashlightAction);
        assertEquals(1, list.getCount());
        assertTrue(stored().isSequential());
    }

    /** The sequential box saves the flag; a long-press action hides the box and clears the flag. */
    @Test
    public void sequentialBoxFollowsTheList() {
        EditActivity edit = edit(new OpenUrlAction("a.example"), new FlashlightAction());
        edit.findViewById(R.id.multi_button).performClick();
        assertTrue(stored().isSequential());
        // Written straight to storage without the editor knowing; pausing and resuming makes it
        // reload.
        stored().add(new LongPressPluginAction("com.example.plugin/.Plugin", new byte[0], -1)).save();
        controller.pause().resume();
        assertEquals(View.GONE, edit.findViewById(R.id.multi_button).getVisibility());
        assertFalse(stored().isSequential());
    }

    /** The first back press warns and stays, the second leaves; an edit in between re-arms the warning. */
    @Test
    public void backNeedsTwoPresses() {
        EditActivity edit = edit(new FlashlightAction());
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        assertEquals(app.getString(R.string.back_preventor_toast),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // Toggling the box counts as an edit, so the next back press warns again and only the
        // third one leaves.
        edit.findViewById(R.id.multi_button).performClick();
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }

    private String gauge() {
        List<String> texts = new ArrayList<>();
        View memory = controller.get().findViewById(R.id.memory);
        memory.layout(0, 0, 240, 240);
        // Only drawText is recorded, which captures the gauge's labels without rendering anything.
        memory.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts.toString();
    }

    /** The gauge shows stored length over delay as a percentage, and none once the list outgrows the delay. */
    @Test
    public void memoryGaugeShowsLengthOverDelay() {
        edit(new OpenUrlAction("example.org"));
        // With the delay fixed at 100, the percentage equals the length: a stored length of 42
        // shows as 42%.
        int length = stored().getLength();
        assertTrue(gauge().contains(length + "%"));
        assertTrue(gauge().contains(app.getString(R.string.memory_used)));
        // One below the length, so the list now outgrows the delay and no percentage should be
        // drawn.
        stored().setDelay(length - 1).save();
        controller.pause().resume();
        assertFalse(gauge().contains("%"));
    }
}
