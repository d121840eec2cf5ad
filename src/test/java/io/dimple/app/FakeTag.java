/*
 * Tag service for tests that the platform's Tag and Ndef classes call into. It holds one NDEF
 * message, counts successful writes, and can be made absent or read-only. tag() builds a Tag bound
 * to it, and discovered() wraps that Tag in the intent an activity receives. Tests hand this
 * intent to an activity and then inspect message and writes.
 */
package io.dimple.app;

import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Test stand-in for an NFC tag (a device): the tag service that Ndef talks to, holding one NDEF
 * message. Reads pause a little, as a radio does.
 */
public class FakeTag implements INfcTag {

    public final byte[] id;
    /**
     * Volatile because a background thread may read or write it while the test thread checks it.
     */
    public volatile NdefMessage message;
    /**
     * Setting this false makes connect and ndefWrite return -1 and makes ndefRead return null.
     */
    public volatile boolean present = true;
    public boolean writable = true;
    public int maxSize = 137;
    /**
     * Counts only the writes that succeeded.
     */
    public int writes;

    public FakeTag(byte... id) {
        this.id = id;
    }

    /** The tag as Android hands it over: NfcA and Ndef, connected. */
    public Tag tag() {
        // Ndef reads its limits from these extras, so maxSize and writable take effect only if
        // they are set before tag() is called.
        Bundle ndef = new Bundle();
        ndef.putInt("ndefmaxlength", maxSize);
        ndef.putInt("ndefcardstate", writable ? 2 : 1);
        ndef.putInt("ndeftype", 2);
        ndef.putParcelable("ndefmsg", message);
        // Techs are listed in the same order as their extras bundles, and this object is passed as
        // the service the Tag calls.
        Tag tag = new Tag(id, new int[]{1, 6}, new Bundle[]{new Bundle(), ndef}, 7, 0L, this);
        // Robolectric's connect() leaves the tag unconnected, so Ndef is marked connected here.
        tag.setConnectedTechnology(6);
        return tag;
    }

    /** The intent the foreground dispatch delivers for this tag. */
    public Intent discovered() {
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag()).putExtra(NfcAdapter.EXTRA_ID, id);
    }

    @Override public int connect(int handle, int tech) { return present ? 0 : -1; }
    @Override public int reconnect(int handle) { return 0; }
    @Override public int[] getTechList(int handle) { return new int[]{1, 6}; }
    @Override public boolean isNdef(int handle) { return true; }
    @Override public boolean isPresent(int handle) { return present; }
    @Override public TransceiveResult transceive(int handle, byte[] data, boolean raw) { return null; }

    @Override
    public NdefMessage ndefRead(int handle) {
        try {
            Thread.sleep(5);
        } catch (InterruptedException ignore) {
        }
        return present ? message : null;
    }

    @Override
    public int ndefWrite(int handle, NdefMessage msg) {
        if (!present) {
            return -1;
        }
        // The written message replaces the stored one, so a later read or tag() returns it.
        message = msg;
        writes++;
        return 0;
    }

    /**
     * Making the tag read-only and formatting it always fail.
     */
    @Override public int ndefMakeReadOnly(int handle) { return -1; }
    @Override public boolean ndefIsWritable(int handle) { return writable; }
    @Override public int formatNdef(int handle, byte[] key) { return -1; }
    @Override public Tag rediscover(int handle) { return null; }
    @Override public int setTimeout(int tech, int timeout) { return 0; }
    @Override public int getTimeout(int tech) { return 0; }
    @Override public void resetTimeouts() { }
    @Override public boolean canMakeReadOnly(int ndefType) { return false; }
    @Override public int getMaxTransceiveLength(int tech) { return 253; }
    @Override public boolean getExtendedLengthApdusSupported() { return false; }
    @Override public boolean isTagUpToDate(long cookie) { return true; }
    @Override public IBinder asBinder() { return null; }
}
