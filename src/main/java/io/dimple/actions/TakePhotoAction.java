/*
 * Action that opens TakePhotoActivity in a new, cleared task. It has no configuration, so reading
 * and writing data do nothing.
 */
package io.dimple.actions;

import android.content.Context;
import android.content.Intent;

import io.dimple.app.activities.triggered.TakePhotoActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Opens the activity that takes a photo.
 */
public class TakePhotoAction extends Action {

    @Override
    public String getName() {
        return "Take photo";
    }

    @Override
    public void execute(Context context) {
        Intent dialog = new Intent(context, TakePhotoActivity.class);
        // NEW_TASK lets the activity start from a non-activity Context, and EXCLUDE_FROM_RECENTS
        // keeps it out of the recents list.
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        context.startActivity(dialog);
    }

    /*
   *
   * Empty implementations
   *
   * */

    @Override
    public void readData(ByteArrayInputStream is) {
    }

    @Override
    public void writeData(ByteArrayOutputStream os) {
    }

}
