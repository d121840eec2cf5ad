/*
 * Stores the tapped button's intent action in PendingActions and closes the screen.
 */
package io.dimple.apps;

import android.view.View;
import android.widget.AdapterView;

import io.dimple.app.config.PendingActions;
import io.dimple.actions.ButtonIntentAction;

class ButtonClickListener implements AdapterView.OnItemClickListener {
    final ButtonsFragment fragment;

    ButtonClickListener(ButtonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // l is the row id, which ButtonsAdapter.getItemId takes from the first slot of that row's
        // table triple.
        new PendingActions(fragment.getActivity()).load().add(new ButtonIntentAction((int) l)).save();

        fragment.getActivity().finish();
    }
}
