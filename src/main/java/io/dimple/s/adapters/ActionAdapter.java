/*
 * Adapter for the action picker. At construction it takes a snapshot of the action types that have
 * hasInfo set, in enum order, and draws each one as a row with its title and icon.
 */
package io.dimple.s.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.config.ActionType;

import java.util.ArrayList;

/**
 * Lists the action types that can be picked: those whose hasInfo is set.
 */
public class ActionAdapter extends BaseAdapter {
    /**
     * Filled once, so changing a type's hasInfo later affects only adapters built after the
     * change.
     */
    final ArrayList<ActionType> types = new ArrayList<ActionType>();

    public ActionAdapter() {
        for (ActionType type : ActionType.values()) {
            if (type.hasInfo) {
                types.add(type);
            }
        }
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int i) {
        return types.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions in the filtered list, not enum ordinals: if one type before it is
        // skipped, a type's id is one less than its ordinal.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null)
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_action, null);

        ((TextView) convertView.findViewById(R.id.name)).setText(types.get(i).info.titleRes);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(types.get(i).info.iconRes);
        return convertView;
    }
}
