/*
 * When run, opens a flashlight screen: FlashlightActivityV23 on API levels above LOLLIPOP_MR1 and
 * FlashlightActivity on older ones. It carries no data of its own, so it reads and writes nothing.
 * In saved data it is marked only by the type byte that ActionSerializer writes.
 */
package io.dimple.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.activities.triggered.FlashlightActivity;
import io.dimple.app.activities.triggered.FlashlightActivityV23;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class FlashlightAction extends Action {
    @Override
    public String getName() {
        return "FlashLight";
    }

    @Override
    public void execute(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            intent = new Intent(context, FlashlightActivityV23.class);
        }
        else {
            intent = new Intent(context, FlashlightActivity.class);
        }
        // NEW_TASK lets startActivity work from a non-Activity context. The task is also cleared
        // and kept out of recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void bindView(TextView view, ImageView thumbView) {
        view.setText(R.string.action_flashlight);
        thumbView.setImageResource(R.drawable.ic_action_flash_on);
    }

    public FlashlightAction() { }

    @Override
    public void readData(ByteArrayInputStream input) { }

    @Override
    public void writeData(ByteArrayOutputStream output) { }
}
