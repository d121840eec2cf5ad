/*
 * List adapter over Tasker tasks that draws each task as a one-line row showing its full name.
 */
package io.dimple.apps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.dimple.app.util.TaskerTask;

import java.util.ArrayList;

/**
 * One row per Tasker task, showing its full name. Positions match the list TaskerClickListener reads.
 */
class TaskerAdapter extends BaseAdapter {
    final TaskerFragment fragment;
    /**
     * Held by reference, not copied; items are cast to TaskerTask when drawn.
     */
    final ArrayList tasks;

    TaskerAdapter(TaskerFragment fragment, ArrayList tasks) {
        this.fragment = fragment;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int i) {
        return tasks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused. Only new rows are inflated from the platform's single-line
        // layout, whose root is a TextView, which the cast below relies on.
        if (view == null)
            view = View.inflate(viewGroup.getContext(), android.R.layout.simple_list_item_1, null);
        ((TextView) view).setText(((TaskerTask) tasks.get(i)).getFullName());
        return view;
    }
}
