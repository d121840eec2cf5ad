package io.dimple.app.activities;

import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.example.android.swipedismiss.SwipeDismissListViewTouchListener;

import io.dimple.app.R;
import io.dimple.app.config.PendingActions;

import java.util.ArrayList;

/**
 * Handles removal of swiped rows from the edit list.
 */
class EditSelectionListener implements SwipeDismissListViewTouchListener.DismissCallbacks {
    final EditActivity activity;
    final ArrayList rows;
    final PendingActions store;
    final BaseAdapter adapter;

    EditSelectionListener(EditActivity activity, PendingActions store, ArrayList rows, BaseAdapter adapter) {
        this.activity = activity;
        this.store = store;
        this.rows = rows;
        this.adapter = adapter;
    }

    @Override
    public boolean canDismiss(int position) {
        return true;
    }

    /**
     * Reloads the store, so what other listeners saved since stays, then removes the given
     * positions and saves. It then refills the shown list from
     * the store, so the list and the store match.
     */
    @Override
    public void onDismiss(ListView listView, int[] positions) {
        // Clears backPressed, as every edit change in these listeners does.
        activity.backPressed = false;

        store.load();
        for(int position : positions)
            store.removeAt(position);

        store.save();
        rows.clear();
        rows.addAll(store.getActions());
        adapter.notifyDataSetChanged();

        activity.loadButtons();

        // With no actions left the left button offers add; otherwise it offers add more.
        if(rows.size() == 0)
            ((Button) activity.findViewById(R.id.btn_left)).setText(R.string.button_add);
        else
            ((Button) activity.findViewById(R.id.btn_left)).setText(activity.getString(R.string.button_add_more));

        ((Button) activity.findViewById(R.id.btn_right)).setText(activity.getString(R.string.button_save_button));
    }
}
