/*
 * Waits for a tag and writes the pending button configuration to it, sending each outcome to the
 * shared analytics tracker. onCreate seeds a list of known byte arrays from the stored payload and
 * an optional "uid" extra, and onTagDiscovered compares the new tag's ID against that list. An
 * unknown ID with a non-empty payload is handed to WriteAnotherTagActivity with the ID. Otherwise
 * the tag is checked and written, and the activity finishes into a success or failure screen.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.analytics.HitBuilders;

import io.dimple.app.App;
import io.dimple.app.R;
import io.dimple.app.config.PendingActions;
import io.dimple.app.config.WriteResult;
import io.dimple.actions.Action;
import io.dimple.app.util.DimpleLog;

import java.util.ArrayList;
import java.util.Arrays;

public class ButtonWriteActivity extends BaseTagActivity {

	/**
	 * Compared with Arrays.equals, because byte arrays compare by identity otherwise.
	 */
	ArrayList<byte[]> uids = new ArrayList<byte[]>();

	private void startHandAnimation() {
		Animation button = AnimationUtils.loadAnimation(this, R.anim.frontpage_hand_move);
        button.setAnimationListener(new ButtonWriteHandListener(this));
		findViewById(R.id.frontpage_hand).startAnimation(button);
	}

    /**
     * A tag without NDEF support counts as writable here. Only an NDEF tag reporting read-only, or
     * any exception while connecting or querying, yields false.
     */
    private boolean isTagWritable(Tag t) {
        try {
            Ndef ndef = Ndef.get(t);
            if (ndef != null) {
                ndef.connect();
                if (!ndef.isWritable()) {
                    ndef.close();
                    return false;
                }
                ndef.close();
            }
            return true;
        } catch (Exception e) { }
        return false;
    }

	@Override
	public void onTagDiscovered(Tag t, Ndef ndef) {
        PendingActions pa = new PendingActions(this).load();
        byte[] newUid = t.getId();
        boolean alreadyDiscovered = false;
        for (byte[] uid: uids) {
            if (Arrays.equals(uid, newUid)) {
                alreadyDiscovered = true;
            }
        }
		// Skipping the write needs both an ID absent from uids and a payload of at least one byte.
		// An empty payload always falls to the write branch.
		if (!alreadyDiscovered && pa.getPayload().length > 0) {
            App.tracker.send(new HitBuilders.EventBuilder().setCategory("writeTag").setAction("anotherTag").setLabel("").setValue(0L).build());
			Intent intent = new Intent(this, WriteAnotherTagActivity.class);
			intent.putExtra("uid", newUid);
			startActivity(intent);
            finish();
		} else {
            DimpleLog.log("Tag detected", t);
            if (isTagWritable(t)) {
                WriteResult result = pa.buildWriter().write(t);
                // status 1 means the write succeeded
                boolean success = result.getStatus() == 1;
                if (success) {
                    // One event is sent per action, read from pa before it is reset and saved.
                    for (Action a: pa.getActions()) {
                        App.tracker.send(new HitBuilders.EventBuilder().setCategory("writeAction").setAction(a.getName()).setLabel(a.toString()).setValue(0L).build());
                    }
                    pa.reset().save();
                    finish();
                    startActivity(new Intent(this, WriteSuccessTagActivity.class));
                } else {
                    finish();
                    startActivity(new Intent(this, WriteFailedTagActivity.class));
                }
                // Sent for both outcomes after finish has been called, with the writer's message
                // as the label.
                App.tracker.send(new HitBuilders.EventBuilder().setCategory("writeTag").setAction(success ? "Success" : "Fail").setLabel(result.getMessage()).setValue(0L).build());
            } else {
                finish();
                startActivity(new Intent(this, WriteFailedTagActivity.class));
                App.tracker.send(new HitBuilders.EventBuilder().setCategory("writeTag").setAction("notWriteable").setLabel("").setValue(0L).build());
            }
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_button_write);

		PendingActions pa = new PendingActions(this).load();
		uids.add(pa.getPayload());

		Bundle b = getIntent().getExtras();
		// The "uid" extra is optional; without it the list holds only the payload.
		if (b != null && b.containsKey("uid")) {
			uids.add(b.getByteArray("uid"));
		}

		startHandAnimation();
	}

}
