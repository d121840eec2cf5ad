/*
 * Base for activities that act on a scanned tag's contents. For a non-NDEF tag, onTagDiscovered
 * clears the saved pending actions and opens WrongTagActivity. Otherwise it reads the tag on a new
 * thread through ReadTagRunnable, whose onTagData call is posted back to the UI thread as a
 * ProcessTagRunnable. Subclasses decide through shouldFinishAfterTag whether to close once a read
 * tag has been processed.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import io.dimple.app.config.PendingActions;

public abstract class TagReadingActivity extends BaseTagActivity {

	protected TagReadingActivity() {
		super();
	}

	protected TagReadingActivity(boolean showMenu, boolean displayHomeUp) {
		super(showMenu, displayHomeUp);
	}

	/**
	 * Read only by ProcessTagRunnable, so the non-NDEF branch below never finishes the activity.
	 */
	public abstract boolean shouldFinishAfterTag();

	protected void onTagData(final NdefMessage ndefMessage, final int maxSize, final byte[] tagId) {
		runOnUiThread(new ProcessTagRunnable(this, ndefMessage, maxSize, tagId));
	}

	@Override
	public void onTagDiscovered(final Tag tag, final Ndef ndef) {

		// if this is not a ndef tag
		if (ndef == null) {
			// reset the stored pending actions
			new PendingActions(this).reset().save();
			Intent intent = new Intent(this, WrongTagActivity.class);
			startActivity(intent);
		} else {
			// fetch message from tag
			ReadTagRunnable readTask = new ReadTagRunnable(this, ndef, tag);
			// Tag I/O blocks, so the read runs off the UI thread, and its result comes back
			// through onTagData.
			new Thread(readTask).start();
		}
	}
}
