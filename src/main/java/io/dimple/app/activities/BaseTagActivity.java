/*
 * Lets an activity receive NFC tag scans while it is in the foreground. onResume enables
 * foreground dispatch, which sends ACTION_TAG_DISCOVERED intents back to this same activity, and
 * onPause turns it off again. onNewIntent accepts only tags that pass hasRequiredTechs. For such a
 * tag it registers the tag id with TagSerialStore, vibrates, and hands the tag and its Ndef view
 * to the subclass's onTagDiscovered. refreshDimpleGraphic picks an image from the button count
 * that TagSerialStore reports for its last tag uid, and runs after every new intent and on every
 * resume.
 */
package io.dimple.app.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.widget.ImageView;
import android.widget.Toast;

import io.dimple.app.R;
import io.dimple.app.activities.base.BaseActivity;
import io.dimple.app.util.DimpleLog;
import io.dimple.app.util.TagSerialStore;
import io.dimple.app.util.VibrationHelper;
import io.dimple.app.util.ToastHelper;

public abstract class BaseTagActivity extends BaseActivity {

	/**
	 * Both fields are set in onResume and read in onPause. The adapter stays null on devices
	 * without NFC hardware.
	 */
	NfcManager nfcManager;
	NfcAdapter nfcAdapter;

	protected BaseTagActivity() {
		super();
	}

	protected BaseTagActivity(boolean showMenu, boolean displayHomeUp) {
		super(showMenu, displayHomeUp);
	}

	/**
	 * Looks up the adapter again instead of reading the fields, so it works before onResume has
	 * run. Returns false both when there is no adapter and when NFC is switched off.
	 */
	public boolean isNfcEnabled() {
		NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
		NfcAdapter adapter = manager.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public void refreshDimpleGraphic(){
		TagSerialStore tagSerialStore = new TagSerialStore(this);
		int buttonCount = tagSerialStore.getButtonCount(tagSerialStore.getLastTagUid());
		ImageView imageView = (ImageView) findViewById(R.id.dimpleGraphic);
		// Layouts without this view are skipped.
		if (imageView != null) {
			// A count of 2 selects the mini drawable and 4 the standard one. Any other count, for
			// example 3 or 0, falls to the unknown drawable.
			switch (buttonCount){
				case 2: {
					imageView.setImageResource(R.drawable.frontpage_tag_mini);
					break;
				}
				case 4: {
					imageView.setImageResource(R.drawable.frontpage_tag_standart);
					break;
				}
				default: {
					imageView.setImageResource(R.drawable.frontpage_tag_unknown);
					break;
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, a later getIntent() would still return the intent that launched the
		// activity rather than this tag intent.
		setIntent(intent);
		DimpleLog.log("Tag detected", intent.getAction());

		// check if the event was triggered by a tag and if it is a ndef tag
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			// A tag whose tech list fails the check only shows a toast, and nothing is registered.
			if(hasRequiredTechs(tag.getTechList())) {

				TagSerialStore tagSerialStore = new TagSerialStore(this);
				tagSerialStore.registerBytes(tag.getId());

				VibrationHelper.vibrate(this);
				// Ndef.get returns null for a tag that is only NdefFormatable, which still passes
				// hasRequiredTechs, so onTagDiscovered must handle a null ndef.
				Ndef ndef = Ndef.get(tag);
				onTagDiscovered(tag, ndef);
			} else {
				ToastHelper.makeToast(this, getString(R.string.error_this_tag_type_is_not_supported), Toast.LENGTH_SHORT).show();
			}
		}
		// Runs for every new intent, including ones that are not tag discoveries.
		refreshDimpleGraphic();
	}

	/**
	 * Requires NfcA and at least one of Ndef or NdefFormatable. For example {NfcA,
	 * MifareUltralight, Ndef} passes, {IsoDep, Ndef} fails, and an empty list fails.
	 */
	public static boolean hasRequiredTechs(String[] techlist) {
		boolean hasNfca = false;
		boolean hasNdef = false;
		for (String aTechlist : techlist) {
			if (aTechlist.equals("android.nfc.tech.NfcA")) {
				hasNfca = true;
			} else if (aTechlist.equals("android.nfc.tech.Ndef") || aTechlist.equals("android.nfc.tech.NdefFormatable")) {
				hasNdef = true;
			}
		}
		return hasNfca && hasNdef;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Foreground dispatch is only allowed while resumed, so it is turned off here and enabled
		// again in onResume. A device without NFC hardware has no adapter.
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		nfcManager = (NfcManager) getSystemService(Context.NFC_SERVICE);
		nfcAdapter = nfcManager.getDefaultAdapter();

		// getClass() targets the concrete subclass. SINGLE_TOP makes the running instance get the
		// scan through onNewIntent instead of a new instance being started.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new
				Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);

		// Only plain tag-discovered intents are requested, and the tech list argument below is
		// null.
		IntentFilter tagFilter = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
		IntentFilter[] intentFilters = new IntentFilter[]{
				tagFilter,
		};
		if (nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, null);
		}

		refreshDimpleGraphic();
	}

	/**
	 * The ndef argument may be null, as noted at the Ndef.get call.
	 */
	public abstract void onTagDiscovered(Tag tag, Ndef ndef);
}
