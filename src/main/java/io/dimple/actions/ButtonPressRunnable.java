/*
 * Simulates one press of the owner's key after a short pause. It sends a key-down event and then a
 * key-up event as ordered broadcasts from the application context. A camera key code is sent as a
 * camera-button intent and every other code as a media-button intent.
 */
package io.dimple.actions;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

class ButtonPressRunnable implements Runnable {
    final ButtonIntentAction owner;
    final Context context;

    ButtonPressRunnable(ButtonIntentAction owner, Context context) {
        this.owner=owner;
        this.context=context;
    }

    @Override
    public void run() {
        // Short delay before the key events are broadcast
        try {
            // An interrupt only cuts the pause short; both events are still sent.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String action = Intent.ACTION_MEDIA_BUTTON;
        long eventtime = System.currentTimeMillis();

        if (owner.keyCode==KeyEvent.KEYCODE_CAMERA) {
            action = Intent.ACTION_CAMERA_BUTTON;
        }
        Intent downIntent = new Intent(action, null);
        // The down event is stamped one millisecond before the up event. For example, eventtime
        // 1000 gives down at 999 and up at 1000.
        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime - 1, eventtime - 1, KeyEvent.ACTION_DOWN, owner.keyCode, 0));
        context.getApplicationContext().sendOrderedBroadcast(downIntent, null);

        Intent upIntent = new Intent(action, null);
        upIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, owner.keyCode, 0));
        context.getApplicationContext().sendOrderedBroadcast(upIntent, null);
    }
}
