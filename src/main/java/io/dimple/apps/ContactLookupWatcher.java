/*
 * Text watcher that, after each edit of the number field, looks up the matching contact and shows
 * its name and picture.
 */
package io.dimple.apps;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.actions.CallContactAction;

/**
 * Shows the contact of the number typed or picked, after each change.
 */
class ContactLookupWatcher implements TextWatcher {
    final CallSetupFragment fragment;
    final TextView name;
    final ImageView image;

    ContactLookupWatcher(CallSetupFragment fragment, TextView name, ImageView image) {
        this.fragment = fragment;
        this.name = name;
        this.image = image;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A new CallContactAction is built from the whole current text on every change, so the
        // views follow the latest number, not just the edited range.
        new CallContactAction(s.toString()).bindView(name, image);
    }
}
