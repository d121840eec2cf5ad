/*
 * Runs on the UI thread with the result of a tag read and decides which screen follows. Each path
 * stores a fresh PendingActions whose delay is the tag's max size and whose payload is the tag id,
 * then starts EditActivity or WrongTagActivity. A null message counts as an empty tag and goes to
 * WrongTagActivity. Otherwise a first record of type "a/i.d" is deserialized into actions. Failing
 * that, the tag is still accepted, with no actions, when any record is an "android.com:pkg" record
 * naming this app's package. The calling activity is finished afterwards when its
 * shouldFinishAfterTag returns true.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import io.dimple.app.config.ActionSerializer;
import io.dimple.app.config.PendingActions;
import io.dimple.actions.FourButtonAction;

class ProcessTagRunnable implements Runnable {

	final TagReadingActivity activity;
	final NdefMessage message;
	/**
	 * Maximum NDEF size of the tag, stored as the PendingActions delay.
	 */
	final int maxSize;
	final byte[] tagId;

	ProcessTagRunnable(final TagReadingActivity activity,
			final NdefMessage message,
			final int maxSize,
			final byte[] tagId) {

		this.activity = activity;
		this.message = message;
		this.maxSize = maxSize;
		this.tagId = tagId;
	}

	@Override
	public void run() {

		// determine if we support this tag
		// store that we found a empty tag and it's max size
		if (message == null) {
			Intent intent;
			// The empty tag's size and id are saved before leaving, so the next screen can load
			// them.
			new PendingActions(activity).reset().setDelay(maxSize).setPayload(tagId).save();
			intent = new Intent(activity, WrongTagActivity.class);
			activity.startActivity(intent);
			if (activity.shouldFinishAfterTag()) {
				activity.finish();
			}
		} else {
			Intent intent;
			ArrayList actions = new ArrayList<>();
			boolean supported = false;
			NdefRecord[] records = message.getRecords();
			NdefRecord firstRecord = records[0];

			try {
				String actionString = new String(firstRecord.getType(), "UTF-8");
				if (actionString.equals("a/i.d")) {
					supported = true;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (supported) {
				try {
					// Any exception from deserializing, such as a malformed payload, marks the tag
					// unsupported so the package-record check below still gets a chance.
					actions.addAll(ActionSerializer.readActions(firstRecord.getPayload()));
				} catch (Exception e) {
					supported = false;
				}
			}

			// support empty ndef dimple tags
			if (!supported) {
				byte[] androidRecordType = "android.com:pkg".getBytes();
				byte[] packageName = activity.getPackageName().getBytes();
				for (NdefRecord record : message.getRecords()) {
					byte[] recordType = record.getType();
					if (recordType != null) {
						byte[] data = record.getPayload();
						// if this is a android package record and it points to
						// us we can access the tag
						if (data != null && Arrays.equals(packageName, data)) {
							if (Arrays.equals(androidRecordType, recordType)) {
								// A matching package record marks an app tag that holds no stored
								// actions, so it opens with an empty list.
								actions.clear();
								supported = true;
								break;
							}
						}
					}
				}
			}

			PendingActions pendingActions = new PendingActions(activity);
			pendingActions.reset().setDelay(maxSize).setPayload(tagId);
			if (supported) {
				// A leading FourButtonAction is replaced by its inner action list, and the list is
				// flagged as sequential.
				if (actions.size() > 0 && actions.get(0) instanceof FourButtonAction) {
					actions = ((FourButtonAction) actions.get(0)).actions;
					pendingActions.setSequential(true);
				}
				pendingActions.addAll(actions);
				intent = new Intent(activity, EditActivity.class);
			} else {
				intent = new Intent(activity, WrongTagActivity.class);
			}
			// Saved on both branches before the activity starts, so whichever screen opens can
			// load the new state.
			pendingActions.save();
			activity.startActivity(intent);
			if (activity.shouldFinishAfterTag()) {
				activity.finish();
			}
		}
	}
}
