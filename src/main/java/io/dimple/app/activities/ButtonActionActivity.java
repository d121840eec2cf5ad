/*
 * Runs the actions stored on a scanned tag, then closes at once. For an NDEF discovery intent it
 * records the tag ID and casts each parcelable message to NdefMessage. It then passes every record
 * through processRecord, which executes only MIME-media records, together with the tag.
 */
package io.dimple.app.activities;

import android.graphics.drawable.ColorDrawable;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;

import io.dimple.app.R;
import io.dimple.app.activities.base.BaseActivity;
import io.dimple.app.config.ActionSerializer;
import io.dimple.app.util.DimpleLog;
import io.dimple.app.util.TagSerialStore;
import io.dimple.app.util.VibrationHelper;

public class ButtonActionActivity extends BaseActivity {

    /**
     * Set from the intent before any message is processed, so executeActions receives it. It stays
     * null when the intent carries no messages.
     */
    private Tag tag;

    private void processMessage(NdefMessage message) {
        DimpleLog.log(message);
        NdefRecord[] records = message.getRecords();
        for (NdefRecord ndefRecord : records) {
            processRecord(ndefRecord);
        }
    }

    private void processRecord(NdefRecord record) {
        DimpleLog.log(record);
        short tnf = record.getTnf();
        // Records of any other TNF are logged and skipped.
        if (tnf == NdefRecord.TNF_MIME_MEDIA) {
            DimpleLog.log("Executing payload");
            ActionSerializer.executeActions(record.getPayload(), this, tag);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dimple_violet)));
        VibrationHelper.vibrate(this);
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            if (getIntent().hasExtra(NfcAdapter.EXTRA_ID)) {
                byte[] uid = getIntent().getByteArrayExtra(NfcAdapter.EXTRA_ID);
                // The ID is stored only when the intent carries EXTRA_ID, and this happens before
                // the messages are read.
                new TagSerialStore(this).registerBytes(uid);
            }
            Parcelable[] rawMsgs = getIntent().getParcelableArrayExtra(
                    NfcAdapter.EXTRA_NDEF_MESSAGES);

            if (rawMsgs != null) {
                tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
                NdefMessage[] msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }
                for (NdefMessage msg : msgs) {
                    processMessage(msg);
                }
            }
        }
        // Called for every intent action, so the activity does not stay on screen past onCreate.
        finish();
	}

}
