/*
 * Collects serialized actions in a byte buffer and keeps an NDEF message built from it. The
 * message holds one MIME-media record with a fixed type string and the buffer as its payload.
 * append and reset both rebuild the message and its byte length, so getLength and write reflect
 * the latest content. write first tries a tag that is already NDEF-formatted, then tries to format
 * an unformatted one, and reports the outcome as a WriteResult.
 */
package io.dimple.app.config;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;

import io.dimple.actions.Action;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class NdefWriter {
	ByteArrayOutputStream buffer;
	NdefMessage message;
	private int length;
	
	public NdefWriter() {
		reset();
	}
	
	private void buildMessage() {
		NdefRecord[] records = {new NdefRecord(
				NdefRecord.TNF_MIME_MEDIA, "a/i.d".getBytes(Charset.forName("UTF-8")), null, buffer.toByteArray())};
		
		message = new NdefMessage(records);
		
		// This is the length of the whole encoded message including the record header, not just
		// the payload; write compares the message size with tag capacity.
		length = message.toByteArray().length;
	}
	
	public WriteResult write(Tag tag) {
		byte[] dataBytes = message.toByteArray();
		int size = dataBytes.length;
		
		// Ndef.get gives null when the tag is not NDEF-formatted. try-with-resources closes the
		// connection on every return path.
		try (Ndef ndef = Ndef.get(tag)) {
	        if (ndef != null) {
	            ndef.connect();

	            if (!ndef.isWritable()) {
	                return new WriteResult(this, 0, "Tag is read-only");
	            }
	            // For example, a capacity of 137 and a 150-byte message returns status 0 with both
	            // sizes in the text, and nothing is written.
	            if (ndef.getMaxSize() < size) {
	                return new WriteResult(this, 0, "Tag capacity is " + ndef.getMaxSize() + " bytes, message is " +
	                        size + " bytes.");
	            }

	            ndef.writeNdefMessage(message);
	            
	            return new WriteResult(this, 1, "Wrote message to pre-formatted tag.");
	           
	        } else {
	            NdefFormatable format = NdefFormatable.get(tag);
	            if (format != null) {
	                try (format) {
	                    format.connect();
	                    // Formatting writes the message at the same time. An IOException here
	                    // gives a specific failure; other exceptions reach the outer catch.
	                    format.format(message);
	                    return new WriteResult(this, 1, "Formatted tag and wrote message");
	                } catch (IOException e) {
	                    return new WriteResult(this, 0, "Failed to format tag.");
	                }
	            } else {
	                return new WriteResult(this, 0, "Tag doesn't support NDEF.");
	            }
	        } 
		} catch (Exception e) {
			// Any other failure becomes status 0 with a general message.
			return new WriteResult(this, 0, "Failed to write tag");

		}
	}
	
	/**
	 * The constructor calls this, so message and length are valid before the first append.
	 */
	public void reset() {		
		buffer = new ByteArrayOutputStream();
		buildMessage();
	}
	
	public void append(Action action) {
		ActionSerializer.writeAction(action, buffer);
		buildMessage();
	}
	
	public int getLength() {
		return length;
	}
}
