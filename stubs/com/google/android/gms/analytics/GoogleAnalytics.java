/*
 * newTracker ignores configResId here, whereas the library configures the tracker from that xml
 * resource.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics' entry object. It sends nothing off the device: each hit is written
 * to the log unless the user opted out.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private boolean optOut;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** Opts out of (true) or back into (false) sending hits. */
	public void setAppOptOut(boolean optOut) {
		this.optOut = optOut;
	}

	/** The tracker configured by the given xml resource. */
	public Tracker newTracker(int configResId) {
		return new Tracker(this);
	}

	void send(Object hit) {
		if (!optOut) {
			Log.i("Analytics", "hit " + hit);
		}
	}

	public void reportActivityStart(Activity activity) {
		send("start " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		send("stop " + activity.getClass().getSimpleName());
	}
}
