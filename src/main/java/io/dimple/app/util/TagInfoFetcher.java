/*
 * Fetches information about one tag UID over HTTP on a background thread and writes it into a
 * TagSerialStore's preferences on the main thread. doInBackground hands off to fetchInfo, and its
 * parsed JSON, or null on any failure, reaches applyResult through onPostExecute, which stages the
 * writes on the store's shared editor and then commits.
 */
package io.dimple.app.util;

import android.os.AsyncTask;

import io.dimple.app.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TagInfoFetcher extends AsyncTask<Void, Void, JSONObject> {

	final TagSerialStore store;
	private final String uid;

	public TagInfoFetcher(TagSerialStore store, String uid) {
		this.store = store;
		this.uid = uid;
	}

	protected JSONObject fetchInfo(Void[] voids) {

		DimpleLog.log("TagSerialStore", "Request for", uid);

		try {
			// The base address can be overridden with the nfcbuttons.api system property, and the
			// UID is appended as is.
			URL url = new URL(System.getProperty("nfcbuttons.api", "https://nfcbuttons.example/api/index.php/nfcbuttons/") +uid);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("User-Agent", App.userAgent);

			StringBuilder jsonStr = new StringBuilder();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
				String line = null;
				while((line = reader.readLine()) != null) {
					jsonStr.append(line);
				}
			} finally {
				con.disconnect();
			}
			JSONObject json = new JSONObject(jsonStr.toString());
			// A response with an error key counts as a failure, so applyResult gets null and
			// writes nothing.
			if (json.has("error")) {
				json = null;
			}
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	protected void applyResult(JSONObject result) {

		DimpleLog.log("TagSerialStore", "ResultFor", uid);

		if (result != null) {

			try {
				String serial = result.getString("dimple");
				String color = result.getString("color");
				JSONArray buttons = result.getJSONArray("buttons");
				for (int i =0; i < buttons.length(); i++) {
					// Each button UID in the response gets its own three entries, so a lookup by
					// any of them gives the same serial, color and total; three buttons write nine
					// keys.
					store.editor.putString("tag_s_" + buttons.getString(i), serial);
					store.editor.putString("tag_c_" + buttons.getString(i), color);
					store.editor.putInt("tag_t_" + buttons.getString(i), buttons.length());
				}
				// If a key is missing, the exception skips this commit and leaves any puts made so
				// far pending on the shared editor.
				store.editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected JSONObject doInBackground(Void[] objects) {
		return fetchInfo(objects);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		applyResult(result);
	}
}
