/*
 * Screen for choosing a phone number to call: the user types it or picks a contact, and the save
 * button stores it. Permissions for reading contacts and placing calls are requested on attach.
 * PickContactListener opens the phone picker, and its result lands in onActivityResult, which puts
 * the number into the text field. The ContactLookupWatcher on that field updates the name and
 * image views as the text changes, and CallSaveListener reads the field on save.
 */
package io.dimple.apps;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.actions.CallContactAction;
import io.dimple.app.util.PermissionHelper;

public class CallSetupFragment extends Fragment {
    /**
     * Last number read from the picker, kept so onViewCreated can fill in a field created after
     * the result arrived.
     */
    String pickedNumber;
    TextView phoneNumberView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cleared first, so a failed lookup leaves no older number to restore.
            pickedNumber = null;
            // A cancelled pick gives null data; the NullPointerException that follows is caught
            // and nothing is shown.
            Uri result = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(result, null, null, null, null);
            cursor.moveToFirst();
            // The picker was opened on phone rows, so the returned URI points at a row that has a
            // NUMBER column.
            int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            pickedNumber = cursor.getString(column);
            cursor.close();
            if (phoneNumberView != null) {
                // When the view exists, setting the text also reaches ContactLookupWatcher.
                phoneNumberView.setText(pickedNumber);
            }
        } catch (NullPointerException ignore) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
        PermissionHelper.requestPermissions(activity, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_setup, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView image = (ImageView) view.findViewById(R.id.image);
        final TextView name = (TextView) view.findViewById(R.id.name);
        // Fills the name and image views from a default CallContactAction before any number is
        // entered.
        new CallContactAction().bindView(name, image);
        phoneNumberView = (TextView) view.findViewById(R.id.phone_number);
        if (pickedNumber != null)
            phoneNumberView.setText(pickedNumber);

        view.findViewById(R.id.button_save).setOnClickListener(new CallSaveListener(this));

        view.findViewById(R.id.contacts)
                .setOnClickListener(new PickContactListener(this));

        // Added after the restored number is set, so that setText does not reach the watcher.
        phoneNumberView.addTextChangedListener(new ContactLookupWatcher(this, name, image));
    }
}
