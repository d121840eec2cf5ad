/*
 * Turns the two spinner selections on the toggle screen into a ChangeSettingsAction, adds it to
 * the pending actions for the view's context, then closes the hosting activity.
 */
package io.dimple.apps;

import android.view.View;
import android.widget.Spinner;

import io.dimple.app.config.PendingActions;
import io.dimple.actions.ChangeSettingsAction;
import io.dimple.actions.ChangeType;
import io.dimple.actions.SettingType;

class SaveClickListener implements View.OnClickListener {

    final ToggleFragment fragment;
    final Spinner settingSpinner;
    final Spinner actionSpinner;
    final View view;

    SaveClickListener(final ToggleFragment toggleFragment, final Spinner _settingSpinner, final Spinner _actionSpinner, final View _view) {
        fragment = toggleFragment;
        settingSpinner = _settingSpinner;
        actionSpinner = _actionSpinner;
        view = _view;
    }

    @Override
    public void onClick(final View v) {
        // Each SpinnerItem's tag holds the enum constant that ToggleFragment put there, so these
        // casts match the adapters it built.
        final SettingType settingType = (SettingType) ((SpinnerItem) settingSpinner.getSelectedItem()).tag;
        final ChangeType changeType = (ChangeType) ((SpinnerItem) actionSpinner.getSelectedItem()).tag;
        final ChangeSettingsAction action = new ChangeSettingsAction(settingType, changeType);
        PendingActions actions = new PendingActions(view.getContext());
        actions.load().add(action).save();
        // The activity is finished only after save returns.
        fragment.getActivity().finish();
    }

}
