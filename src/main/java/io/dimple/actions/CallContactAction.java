/*
 * Places a phone call to the number held in the action's data string. When the action is shown in
 * a list, it looks the number up in the device contacts to show that contact's photo and name. The
 * lookup finds a contact id through PhoneLookup, then queries Data for a photo row of that
 * contact. Calling and contact reads both depend on PermissionHelper.requestPermissions, and those
 * paths cast the Context to Activity, so callers must pass an Activity.
 */
package io.dimple.actions;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.util.PermissionHelper;

public class CallContactAction extends DataAction {

    @SuppressWarnings("unused")
    public CallContactAction() {
    }

    public CallContactAction(String data) {
        super(data);
    }

    /**
     * Returns the id of the first contact that matches the number. It returns null for a blank
     * number, when the READ_CONTACTS check returns false, or when nothing matches.
     */
    private Long findContactId(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();

        if (phoneNumber.trim().isEmpty()) {
            return null;
        }
        if (!PermissionHelper.requestPermissions(
                (Activity)context, Manifest.permission.READ_CONTACTS)) {
            return null;
        }

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        // Only the _ID column is fetched, and try-with-resources closes the cursor on every return
        // path.
        try (Cursor c = cr.query(uri, new String[] { ContactsContract.Data._ID }, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(c.getColumnIndex(ContactsContract.Data._ID));
            }
        }
        return null;
    }

    /**
     * Does the same lookup as findContactId but returns DISPLAY_NAME. When nothing matches it
     * gives an empty string, while a blank number or a failed permission check still gives null.
     */
    private String findContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();

        if (phoneNumber.trim().isEmpty()) {
            return null;
        }
        if (!PermissionHelper.requestPermissions(
                (Activity)context, Manifest.permission.READ_CONTACTS)) {
            return null;
        }

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor c = cr.query(uri, new String[] { ContactsContract.Data.DISPLAY_NAME  }, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            }
        }
        return "";
    }

    /**
     * Returns the contact's photo directory URI only when a Data row of photo MIME type exists for
     * the id, and null otherwise. Any exception during the query is printed and also leads to
     * null.
     */
    public Uri getContactPhotoUri(Context context, long contactId) {
        ContentResolver cr = context.getContentResolver();

        // The selection is built by concatenation. For example, id 42 gives contact_id=42 AND
        // mimetype='<photo item type>'.
        try (Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND "
                            + ContactsContract.Data.MIMETYPE + "='"
                            + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null)) {
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                Uri contactUri = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, contactId);
                // The returned URI points at the photo sub-directory under the contact, not at the
                // Data row that was found.
                return Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            }
        } catch(Exception e) { e.printStackTrace(); }
        return null;
    }

    @Override
    public String getName() {
        return "CallContact";
    }

    @Override
    public void execute(Context context) {
        // Only leading and trailing spaces are removed. For example, data " 555 1234 " becomes
        // tel:555 1234.
        String uriString = "tel:" + getData().trim();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // The call opens in a new, cleared task that stays out of recents.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        callIntent.setData(Uri.parse(uriString));

        // ACTION_CALL starts only when the CALL_PHONE check returns true; otherwise execute does
        // nothing.
        if (PermissionHelper.requestPermissions((Activity)context, Manifest.permission.CALL_PHONE)) {
            context.startActivity(callIntent);
        }
    }

    @Override
    public void bindView(TextView view, ImageView thumbView) {
        Context context = view.getContext();
        // Requesting permission and attempting load contact data
        if (PermissionHelper.requestPermissions((Activity)context, Manifest.permission.READ_CONTACTS)) {
            Long contactId = findContactId(context, getData());
            // if found
            if (contactId != null) {
                Uri photoUri = getContactPhotoUri(context, contactId);
                // if has photo
                if (photoUri != null) {
                    // Name and number are shown only when both a contact and its photo are found.
                    // A contact without a photo falls through to the default icon and the
                    // unknown-number text.
                    thumbView.setImageURI(photoUri);
                    // and name
                    String name = findContactName(context, getData());
                    view.setText(context.getString(R.string.tag_row_settings_call_known, getData(), name));
                    return;
                }
            }
        }
        // Using default image, also when contacts can't be read
        thumbView.setImageResource(R.drawable.ic_action_person);
        // If no data
        if (getData().trim().isEmpty()) {
            view.setText(context.getString(R.string.tag_row_settings_call_none));
        }
        else {
            view.setText(context.getString(R.string.tag_row_settings_call_unknown, getData()));
        }
    }
}
