/*
 * Feeds a list view with the pending actions of EditActivity, one row per entry of the list it is
 * given. Each row comes from the row_action layout, reused when the list hands back an old view,
 * and each Action fills in its own name and icon.
 */
package io.dimple.app.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.actions.Action;

import java.util.ArrayList;

class EditActionAdapter extends BaseAdapter {
    final EditActivity activity;
    final ArrayList actions;

    EditActionAdapter(EditActivity activity, ArrayList actions) {
        this.activity = activity;
        this.actions = actions;
    }


    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Object getItem(int i) {
        return actions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when rows are removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates a row only when no recycled view is offered.
        if(convertView == null)
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_action, null);

        assert convertView != null;

        final TextView text = (TextView) convertView.findViewById(R.id.name);
        final ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

        final Action action = (Action) actions.get(i);
        // Every element must be an Action; the list is raw, so a wrong element type only shows up
        // as a cast failure here.
        action.bindView(text, icon);

        return convertView;
    }
}
