package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Analytics' entry object (the name the app calls it by). It sends nothing off
 * the device: each hit is written to the log unless the user opted out.
 */
public class h {

	private static h instance;
	private boolean optOut;

	public static synchronized h a(Context context) {
		if (instance == null) {
			instance = new h();
		}
		return instance;
	}

	/** Opts out of (true) or back into (false) sending hits. */
	public void b(boolean optOut) {
		this.optOut = optOut;
	}

	/** The tracker configured by the given xml resource. */
	public q a(int configResId) {
		return new q(this);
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
