/*
 * Opens the system picker over phone-number rows; CallSetupFragment.onActivityResult reads the
 * number from the chosen row.
 */
package io.dimple.apps;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class PickContactListener implements View.OnClickListener {
    final CallSetupFragment fragment;

    PickContactListener(CallSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        fragment.startActivityForResult(intent, 1);
    }
}
