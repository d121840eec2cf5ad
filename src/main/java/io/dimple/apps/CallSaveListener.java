/*
 * Saves the number typed on the call setup screen as a call action and closes the screen.
 */
package io.dimple.apps;

import android.view.View;

import io.dimple.app.config.PendingActions;
import io.dimple.actions.CallContactAction;

class CallSaveListener implements View.OnClickListener {
    final CallSetupFragment fragment;

    CallSaveListener(CallSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // The field's text goes in unchanged, empty included; phoneNumberView is set in
        // CallSetupFragment.onViewCreated, before this listener can fire.
        final String number = fragment.phoneNumberView.getText().toString();
        PendingActions pendingActions = new PendingActions(view.getContext());
        pendingActions = pendingActions.load();
        pendingActions.add(new CallContactAction(number)).save();
        fragment.getActivity().finish();
    }
}
