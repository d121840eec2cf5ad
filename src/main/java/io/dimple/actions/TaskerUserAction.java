/*
 * Runs a Tasker task named by the string data. It first checks Tasker's state with
 * TaskerIntent.testStatus and broadcasts a TaskerIntent only when that state is OK. Each failure
 * state shows a long toast explaining the problem, and some also open a screen for the user to fix
 * it.
 */
package io.dimple.actions;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.dimple.app.R;
import io.dimple.app.util.ToastHelper;

import net.dinglisch.android.tasker.TaskerIntent;

/**
 * Runs a user-defined Tasker task.
 */
public class TaskerUserAction extends DataAction {

    public TaskerUserAction() {
    }

    public TaskerUserAction(String task) {
        super(task);
    }

    @Override
    public String getName() {
        return "TaskerUser";
    }

    @Override
    public void execute(Context context) {
        // An unknown status falls through to the default branch and does nothing at all.
        switch (TaskerIntent.testStatus(context)) {
            case NotInstalled:
                ToastHelper.makeToast(context,
                        context.getString(R.string.tasker_error_not_installed),
                        Toast.LENGTH_LONG
                ).show();
                // A toast is shown first, then an activity is started from TaskerIntent.getTaskerInstallIntent(true).
                context.startActivity(TaskerIntent.getTaskerInstallIntent(true));
                break;
            // NoPermission and NotEnabled only inform the user; neither starts an activity.
            case NoPermission:
                ToastHelper.makeToast(context,
                        context.getString(R.string.tasker_error_permissions_fail),
                        Toast.LENGTH_LONG
                ).show();
                break;
            case NotEnabled:
                ToastHelper.makeToast(context,
                        context.getString(R.string.tasker_error_disabled),
                        Toast.LENGTH_LONG
                ).show();
                break;
            case AccessBlocked:
                ToastHelper.makeToast(context,
                        context.getString(R.string.tasker_error_not_allowed),
                        Toast.LENGTH_LONG
                ).show();
                // After the blocked-access toast, an activity is started from TaskerIntent.getExternalAccessPrefsIntent().
                context.startActivity(TaskerIntent.getExternalAccessPrefsIntent());
                break;
            case OK:
                // The task name from getData goes to the TaskerIntent constructor, and the intent
                // is sent as a broadcast rather than as an activity start.
                context.sendBroadcast(new TaskerIntent(getData()));
                break;
            default:
                //do nothing, unknown
        }
    }

    @Override
    public void bindView(TextView textView, ImageView iconView) {
        // The task name is shown as stored, with a fixed prefix and the app icon, since no lookup
        // against Tasker is made.
        textView.setText("Tasker: " + getData());
        iconView.setImageResource(R.drawable.dimple_icon);
    }

    @Override
    public String toString() {
        return "TaskerUserTask{" +
                "task='" + getData() + '\'' +
                '}';
    }
}
