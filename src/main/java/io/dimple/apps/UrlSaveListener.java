/*
 * Saves the typed URL as an open-URL action and closes the screen.
 */
package io.dimple.apps;

import android.view.View;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.config.PendingActions;
import io.dimple.actions.OpenUrlAction;

class UrlSaveListener implements View.OnClickListener {
    final UrlFragment fragment;
    final View view;

    UrlSaveListener(UrlFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Reads the field from the root view kept at construction, not from the clicked button
        // passed in.
        String uri = ((TextView) this.view.findViewById(R.id.text_uri)).getText().toString();
        PendingActions pendingActions = new PendingActions(view.getContext());
        // The text is stored as typed; nothing here parses it.
        pendingActions.load().add(new OpenUrlAction(uri)).save();

        fragment.getActivity().finish();
    }
}
