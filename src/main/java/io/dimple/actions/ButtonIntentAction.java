/*
 * Stores one media key code, saves it as a 4-byte int and shows a label and icon for it taken from
 * a lookup table. When run, it hands the key press to a ButtonPressRunnable on a new thread.
 * bindView searches the table for the stored key code and uses the matching row.
 */
package io.dimple.actions;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ButtonIntentAction extends Action {

    // Rows of key code, label string and icon drawable
    public static final int[] buttonTable = {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, R.string.key_play_pause, R.drawable.ic_action_play_pause,
            KeyEvent.KEYCODE_MEDIA_PLAY, R.string.key_play, R.drawable.ic_action_play,
            KeyEvent.KEYCODE_MEDIA_PAUSE, R.string.key_pause, R.drawable.ic_action_pause,
            KeyEvent.KEYCODE_MEDIA_NEXT, R.string.key_next, R.drawable.ic_action_next,
            KeyEvent.KEYCODE_MEDIA_PREVIOUS, R.string.key_prev, R.drawable.ic_action_previous,
            KeyEvent.KEYCODE_MEDIA_STOP, R.string.key_stop, R.drawable.ic_action_stop,
    };

    /**
     * Android KeyEvent key code; it stays 0 after the no-arg constructor until readData sets it.
     */
    int keyCode;

    public ButtonIntentAction() {
    }

    public ButtonIntentAction(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public String getName() {
        return "ButtonIntent";
    }

    @Override
    public void execute(Context context) {
        // The runnable sleeps before it broadcasts, so it runs on its own thread and execute
        // returns at once.
        Thread thread = new Thread(new ButtonPressRunnable(this, context));
        thread.start();
    }

    @Override
    public void bindView(TextView view, ImageView thumbView) {
        int i;
        Context context = view.getContext();
        // The table is flat with three ints per row: row i holds the key at i*3, the label at
        // i*3+1 and the icon at i*3+2. For KEYCODE_MEDIA_NEXT the loop stops at i=3.
        for (i=0; i<buttonTable.length/3; i++) {
            if (keyCode == buttonTable[i*3]) break;
        }
        // A key code that is not in the table falls back to row 0, so it shows as play/pause.
        if (i>=buttonTable.length/3) i=0;
        view.setText(context.getString(R.string.tag_row_buttons, context.getString(buttonTable[i*3+1])));
        thumbView.setImageResource(buttonTable[i*3+2]);
    }

    @Override
    public void readData(ByteArrayInputStream input) {
        byte[] buffer = new byte[4];
        try {
            // Fewer than 4 remaining bytes leave the trailing buffer bytes at zero. An empty
            // stream gives keyCode 0. ByteBuffer's default big-endian order matches writeData.
            input.read(buffer);
            keyCode = ByteBuffer.wrap(buffer).getInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeData(ByteArrayOutputStream output) {
        try {
            // Always writes exactly 4 bytes, big-endian, which is the layout readData expects.
            output.write(ByteBuffer.allocate(4).putInt(keyCode).array());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
