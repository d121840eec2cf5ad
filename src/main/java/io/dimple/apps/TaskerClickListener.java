/*
 * Handles a tap on a Tasker task row by storing a TaskerUserAction that names that task as a
 * pending action, then finishing the hosting activity.
 */
package io.dimple.apps;

import android.view.View;
import android.widget.AdapterView;

import io.dimple.app.config.PendingActions;
import io.dimple.actions.TaskerUserAction;
import io.dimple.app.util.TaskerTask;

import java.util.ArrayList;

class TaskerClickListener implements AdapterView.OnItemClickListener {

    final TaskerFragment fragment;
    final ArrayList tasks;

    TaskerClickListener(final TaskerFragment taskerFragment, final ArrayList taskArrayList) {
        fragment = taskerFragment;
        tasks = taskArrayList;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // The position indexes the same list that TaskerFragment gave to the TaskerAdapter, so
        // each row and its task line up.
        TaskerTask task = (TaskerTask) tasks.get(position);
        PendingActions actions = new PendingActions(view.getContext());
        TaskerUserAction action = new TaskerUserAction(task.name);
        actions.load().add(action).save();
        fragment.getActivity().finish();
    }

}
