/*
 * Outcome of NdefWriter.write: status 1 for success or 0 for failure, a readable message, and the
 * writer that produced it.
 */
package io.dimple.app.config;

public class WriteResult {
	final NdefWriter writer;
	String message;
	int status;
	
	WriteResult(NdefWriter writer, int status, String message) {
		this.writer = writer;
		this.status = status;
		this.message = message;
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getMessage() {
		return message;
	}
}
