package io.dimple.apps;

import android.view.View;
import android.widget.AdapterView;

import io.dimple.app.config.PendingActions;
import io.dimple.actions.ButtonIntentAction;

/**
 * The item id arrives from ButtonsAdapter.getItemId and is narrowed back to int.
 */
class ButtonClickListener implements AdapterView.OnItemClickListener {
    final ButtonsFragment fragment;

    ButtonClickListener(ButtonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        PendingActions pendingActions = new PendingActions(fragment.getActivity());
        PendingActions pendingActions1 = pendingActions.load();
        // Load before add keeps the actions already queued.
        pendingActions1.add(new ButtonIntentAction((int) l)).save();

        fragment.getActivity().finish();
    }
}
