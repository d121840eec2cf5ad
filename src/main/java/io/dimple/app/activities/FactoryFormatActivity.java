package io.dimple.app.activities;

import android.media.AudioManager;
import android.media.SoundPool;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import io.dimple.app.R;
import io.dimple.app.util.DimpleLog;
import io.dimple.app.util.ToastHelper;

import java.io.IOException;

/**
 * Overwrites a tag with padding that fills its memory, then writes an application record for this app.
 */
public class FactoryFormatActivity extends BaseTagActivity {

    int soundId;
    SoundPool soundPool;

    private void showWriteFailed() {
        ToastHelper.makeToast(this, R.string.button_write_failed, Toast.LENGTH_SHORT ).show();
    }

    private void showWriteSucceeded() {
        ToastHelper.makeToast(this, R.string.button_write_succeeded, Toast.LENGTH_SHORT).show();
        soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
    }

    private void showFrontAnimation() {

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.frontpage_hand_move);
        animation.setAnimationListener(new FormatAnimationListener(this));

        findViewById(R.id.frontpage_hand).startAnimation(animation);
    }

    /**
     * Runs for each discovered tag. Success and failure are reported only by toast, and by sound
     * on success; no exception leaves this method.
     */
    @Override
    public void onTagDiscovered(final Tag tag, Ndef ndef) {
        tag.getId();
        DimpleLog.log("Tag detected", tag);

        // The dimple app still handles the tag.
        final NdefRecord record = NdefRecord.createApplicationRecord(getPackageName());
        final NdefMessage message = new NdefMessage(new NdefRecord[] { record });

        try {
            if(ndef != null) {
                ndef.connect();

                if (ndef.isWritable()) {
                    final int capacity = ndef.getMaxSize();
                    // i is the padding payload size relative to capacity. For example, with
                    // getMaxSize() 100 the first try is a 97-byte payload.
                    final int overhead = -3;

                    // Grow or shrink the padding until the message fills the tag.
                    int i = overhead;
                    NdefMessage padding;
                    // i moves by one each pass. The loop ends when the serialized padding
                    // message length equals getMaxSize(), or, once i has shrunk below its start,
                    // at the first message that fits: the length field grows from one to four
                    // bytes at a 256-byte payload, so a few sizes can't be filled exactly.
                    while(true) {
                        padding = new NdefMessage(new NdefRecord[]{new NdefRecord(NdefRecord.TNF_UNKNOWN, null, null, new byte[capacity + i])});
                        final int paddingLength = padding.toByteArray().length;
                        DimpleLog.log("i", i,"padding", paddingLength);

                        if(paddingLength > capacity) {
                            i--;
                        } else if(paddingLength < capacity && i >= overhead) {
                            i++;
                        } else {
                            break;
                        }
                    }

                    // The padding is written first so the whole tag memory is overwritten. The
                    // application record must be written second, or the tag would hold only
                    // padding.
                    ndef.writeNdefMessage(padding);
                    ndef.writeNdefMessage(message);

                    showWriteSucceeded();
                } else {
                    showWriteFailed();
                }

            } else {
                // A tag without NDEF is formatted directly with the application record, with no
                // padding step.
                final NdefFormatable formatable = NdefFormatable.get(tag);

                if (formatable != null) {
                    try (formatable) {
                        formatable.connect();
                        formatable.format(message);

                        showWriteSucceeded();
                    } catch (IOException ignore) {
                        showWriteFailed();
                    }
                } else {
                    showWriteFailed();
                }
            }
        } catch(Exception ignore) {
            // Any connect, size or write failure, including a tag taken away mid-write, ends as a
            // failure toast.
            showWriteFailed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.act_factory_format);
        showFrontAnimation();

        // One stream is enough for the single success sound.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundId = soundPool.load(this, R.raw.format_success, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends it, so formatting only happens while this screen is in front.
        finish();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }
}
