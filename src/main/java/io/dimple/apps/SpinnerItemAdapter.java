/*
 * Backs a spinner with a list of SpinnerItem, showing each item's label. The collapsed view is a
 * plain TextView made on the owner fragment's activity, and the drop-down rows use the
 * row_spinner_option layout. Item ids come from each item's id field.
 */
package io.dimple.apps;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import io.dimple.app.R;

import java.util.ArrayList;

class SpinnerItemAdapter implements SpinnerAdapter {
    final ToggleFragment owner;
    /**
     * Holds the caller's list itself rather than a copy; changes to it show on the next redraw.
     */
    private final ArrayList items;

    public SpinnerItemAdapter(ToggleFragment owner, ArrayList values) {
        this.owner = owner;
        items = values;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = View.inflate(viewGroup.getContext(), R.layout.row_spinner_option, null);
        ((TextView) view.findViewById(R.id.name)).setText(((SpinnerItem) items.get(i)).label);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return ((SpinnerItem) this.items.get(i)).id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view needs owner to be attached to an activity.
        TextView nview = (TextView) ((null == view) ? new TextView(owner.getActivity()) : view);
        nview.setText(((SpinnerItem) items.get(i)).label);
        return nview;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Reports the adapter as non-empty even when the list has no items.
        return false;
    }
}
