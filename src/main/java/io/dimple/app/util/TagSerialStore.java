/*
 * Keeps serial, color and button-count entries per tag UID in private SharedPreferences and
 * records the last UID seen. register saves that UID and, while the serial is still unknown,
 * starts a TagInfoFetcher that fills in the entries through the shared editor.
 */
package io.dimple.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TagSerialStore {

	SharedPreferences prefs;

	/**
	 * TagInfoFetcher stages its writes on this same editor.
	 */
	final SharedPreferences.Editor editor;

	private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

	public TagSerialStore(Context ctx) {
		prefs = ctx.getSharedPreferences("tag_serial_store_21", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public String getLastTagUid() {
		return prefs.getString("last_tag_uid", "NONE");
	}

	public  String getSerial(String tagUid) {
		return prefs.getString("tag_s_" +tagUid, "UNKNOWN");
	}

	public void registerBytes(byte[] uid) {
		// Hex-encode the UID bytes
		char[] hexChars = new char[uid.length * 2];
		for ( int j = 0; j < uid.length; j++ ) {
			// Masking turns a signed byte such as -1 into 255, so both nibbles index HEX_CHARS as
			// F, giving FF.
			int v = uid[j] & 0xFF;
			hexChars[j * 2] = HEX_CHARS[v >>> 4];
			hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
		}
		String uidHex = new String(hexChars);
		register(uidHex);
	}

	public int getButtonCount(String tagUid) {
		return prefs.getInt("tag_t_" +tagUid, 0);
	}

	public  void register(String tagUid) {
		DimpleLog.log("TagSerialStore", "Register", tagUid);
		editor.putString("last_tag_uid", tagUid).commit();

		// UNKNOWN is getSerial's default, so each register starts a new fetch until one succeeds.
		if ("UNKNOWN".equals(getSerial(tagUid))) {

			TagInfoFetcher fetcher = new TagInfoFetcher(this, tagUid);
			fetcher.execute();

		}

	}

}
