/*
 * Confirmation dialog shown before a tag is factory-formatted; the OK and Cancel buttons are
 * handled by separate listener classes.
 */
package io.dimple.app.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import io.dimple.app.R;

/**
 * Asks before a tag is factory-formatted.
 */
public class ResetDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Each button's listener is given this fragment.
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.pref_format_confirm)
				.setPositiveButton(android.R.string.ok, new DialogConfirmListener(this))
				.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this))
				.create();
	}
}
