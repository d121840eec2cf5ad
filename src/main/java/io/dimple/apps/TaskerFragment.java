/*
 * Shows the Tasker tasks that can be chosen as an action. When the view is created, it first
 * checks Tasker's status. Depending on the case, it shows a toast, may open Tasker's install or
 * access settings screen, and may finish the activity. It then fills the list from
 * TaskerTaskLoader, and one task list is shared by the adapter and the click listener.
 */
package io.dimple.apps;

import static io.dimple.app.util.ToastHelper.makeToast;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import io.dimple.app.R;
import io.dimple.app.util.TaskerTaskLoader;

import java.util.ArrayList;

import net.dinglisch.android.tasker.TaskerIntent;

public class TaskerFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tasker_user, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final Context context = view.getContext();
        final TaskerIntent.Status errorCode = TaskerIntent.testStatus(context);
        // The switch does not return, so the list below is set up in every case, including the
        // ones that finish the activity.
        switch (errorCode) {
            case NotInstalled:
                makeToast(context, context.getString(R.string.tasker_error_not_installed), Toast.LENGTH_LONG).show();
                context.startActivity(TaskerIntent.getTaskerInstallIntent(true));
                getActivity().finish();
                break;
            case NoPermission:
                makeToast(context, context.getString(R.string.tasker_error_permissions_fail), Toast.LENGTH_LONG).show();
                getActivity().finish();
                break;
            case NotEnabled:
                makeToast(context, context.getString(R.string.tasker_error_disabled), Toast.LENGTH_LONG).show();
                getActivity().finish();
                break;
            case AccessBlocked:
                makeToast(context, context.getString(R.string.tasker_error_not_allowed), Toast.LENGTH_LONG).show();
                // The access-blocked case does not finish the activity; it sends the user to
                // Tasker's external access settings instead.
                context.startActivity(TaskerIntent.getExternalAccessPrefsIntent());
                break;
            default:
                break;
        }
        final ListView list = (ListView) view.findViewById(R.id.tasker_tasks);
        // The empty view takes the list's place when no tasks are read.
        list.setEmptyView(view.findViewById(R.id.empty_view));
        ArrayList tasks = TaskerTaskLoader.readTasks(getActivity());
        list.setAdapter(new TaskerAdapter(this, tasks));
        list.setOnItemClickListener(new TaskerClickListener(this, tasks));
        super.onViewCreated(view, savedInstanceState);
    }

}
