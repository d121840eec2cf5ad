/*
 * Listener for the cancel choice of the reset dialog; its click handler is empty, so choosing it
 * changes nothing.
 */
package io.dimple.app.activities;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ResetDialogFragment fragment;

    DialogCancelListener(ResetDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
