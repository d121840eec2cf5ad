/*
 * Lists the entries of ButtonIntentAction.buttonTable, a flat int array read in groups of three:
 * id, label string resource, icon resource.
 */
package io.dimple.apps;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.actions.ButtonIntentAction;

class ButtonsAdapter extends BaseAdapter {
    final ButtonsFragment owner;

    ButtonsAdapter(ButtonsFragment frag) {
        super();
        this.owner = frag;
    }

    @Override
    public int getCount() {
        // One row per triple; for example, a table of 9 ints gives 3 rows.
        return ButtonIntentAction.buttonTable.length / 3;
    }

    @Override
    public Object getItem(int i) {
        // Returns the row id, boxed as a Long.
        return this.getItemId(i);
    }

    @Override
    public long getItemId(int i) {
        return ButtonIntentAction.buttonTable[i * 3];
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled row views are reused, and only missing ones are inflated.
        if (view == null)
            view = View.inflate(viewGroup.getContext(), R.layout.row_buttons, null);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(ButtonIntentAction.buttonTable[i * 3 + 2]);
        ((TextView) view.findViewById(R.id.name)).setText(ButtonIntentAction.buttonTable[i * 3 + 1]);
        return view;
    }
}
