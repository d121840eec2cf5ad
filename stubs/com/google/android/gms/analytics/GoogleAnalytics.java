package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics: the public name of the same object as {@link h}.
 */
public final class GoogleAnalytics {

	public static h getInstance(Context context) {
		return h.a(context);
	}
}
