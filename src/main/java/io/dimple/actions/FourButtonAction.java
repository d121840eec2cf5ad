/*
 * Action that holds child actions and, when run, logs each child and then opens FourButtonActivity
 * with itself attached as an extra. Its configuration is a run of serialized child actions, read
 * with ActionSerializer until the stream is empty. NoopAction children are dropped after reading.
 */
package io.dimple.actions;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.activities.triggered.FourButtonActivity;
import io.dimple.app.config.ActionSerializer;
import io.dimple.app.util.DimpleLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class FourButtonAction extends Action {

    public ArrayList<Action> actions;


    public FourButtonAction() {
        actions = new ArrayList<>();
    }

    @Override
    public String getName() {
        return "FourButton";
    }

    @Override
    public void execute(Context context) {

        for (Action action : actions) {
            DimpleLog.log("4buttons", action);
        }

        Intent dialog = new Intent(context, FourButtonActivity.class);
        // The whole action, children included, is passed as a Serializable extra under the key
        // extra_fba.
        dialog.putExtra("extra_fba", this);
        // NEW_TASK is needed to start an activity from a non-activity Context. CLEAR_TASK replaces
        // any existing task, and EXCLUDE_FROM_RECENTS keeps the activity out of the recents list.
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        context.startActivity(dialog);
    }

    @Override
    public void bindView(TextView textView, ImageView iconView) {
        textView.setText(R.string.tag_row_4button);
        iconView.setImageResource(R.drawable.ic_action_select_all);
    }

    @Override
    public void readData(ByteArrayInputStream is) {
        // Every remaining byte is consumed as child actions, so this must be the last data in the
        // stream.
        while (is.available() > 0) {
            actions.add(ActionSerializer.readAction(is));
        }

        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i) instanceof NoopAction) {
                actions.remove(i);
                // Stepping i back re-checks the element that shifted into slot i, so adjacent
                // NoopActions are all removed; for example, [A, Noop, Noop, B] becomes [A, B].
                i--;
            }
        }
    }

    @Override
    public void writeData(ByteArrayOutputStream os) {
    }

    @Override
    public String toString() {
        return "FourButtonActivity{" +
                actions.size() +
                '}';
    }
}
