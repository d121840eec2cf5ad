/*
 * Builds the toggle screen. One spinner lists every SettingType and another lists every
 * ChangeType, each value wrapped in a SpinnerItem, and the save button hands both spinners to
 * SaveClickListener.
 */
package io.dimple.apps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import io.dimple.app.R;
import io.dimple.actions.ChangeType;
import io.dimple.actions.SettingType;

import java.util.ArrayList;

public class ToggleFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toggle, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final Spinner settingSpinner = (Spinner) view.findViewById(R.id.setting);
        final Spinner actionSpinner = (Spinner) view.findViewById(R.id.action);
        final ArrayList settings = new ArrayList();
        for (SettingType type : SettingType.values()) {
            SpinnerItem item = new SpinnerItem(this);
            item.label = type.getLabel();
            // The id is the constant's ordinal, so the third declared constant gets id 2, and
            // items appear in declaration order.
            item.id = type.ordinal();
            // The tag holds the enum constant itself, which SaveClickListener casts back on save.
            item.tag = type;
            settings.add(item);
        }
        settingSpinner.setAdapter(new SpinnerItemAdapter(this, settings));
        final ArrayList changes = new ArrayList();
        for (ChangeType type : ChangeType.values()) {
            SpinnerItem item = new SpinnerItem(this);
            item.label = type.getLabel();
            item.id = type.ordinal();
            item.tag = type;
            changes.add(item);
        }
        actionSpinner.setAdapter(new SpinnerItemAdapter(this, changes));
        // The root view is passed so the listener can get a Context for PendingActions.
        view.findViewById(R.id.button_save).setOnClickListener(new SaveClickListener(this, settingSpinner, actionSpinner, view));
        super.onViewCreated(view, savedInstanceState);
    }

}
