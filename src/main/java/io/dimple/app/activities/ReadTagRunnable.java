/*
 * Runs on a background thread: it connects to the tag, reads its maximum NDEF size and current
 * message, and passes them with the tag id to onTagData. IOException and FormatException are only
 * printed, so onTagData is not called and no screen change follows. close is attempted in every
 * case.
 */
package io.dimple.app.activities;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import java.io.IOException;

class ReadTagRunnable implements Runnable {

	final TagReadingActivity activity;
	final Ndef ndef;
	final Tag tag;

	ReadTagRunnable(final TagReadingActivity activity,
			final Ndef ndef,
			final Tag tag) {

		this.activity = activity;
		this.ndef = ndef;
		this.tag = tag;
	}

	@Override
	public void run() {

		try {
			// fetch message and process in ui thread
			ndef.connect();
			// read important attributes
			int maxSize = ndef.getMaxSize();

			//read the message
			NdefMessage ndefMessage = ndef.getNdefMessage();
			// getNdefMessage can return null for a tag with no message, which ProcessTagRunnable
			// handles as an empty tag.
			activity.onTagData(ndefMessage, maxSize, tag.getId());

		} catch (IOException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		} finally {
			try {
				ndef.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
