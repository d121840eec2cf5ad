/*
 * Handles the confirming choice of the reset dialog by opening FactoryFormatActivity, which
 * rewrites the next tag that is scanned.
 */
package io.dimple.app.activities;

import android.content.DialogInterface;
import android.content.Intent;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final ResetDialogFragment fragment;

    DialogConfirmListener(ResetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Just reset it to a new tag.

        final Intent intent = new Intent(fragment.getActivity(), FactoryFormatActivity.class);
        // Started from the fragment, which must still be attached for getActivity() above to give
        // a usable context.
        fragment.startActivity(intent);
    }
}
