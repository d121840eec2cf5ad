/*
 * Hands each hit unchanged to its GoogleAnalytics, adding no tracker fields as the library does.
 */
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker: hands each hit to its {@link GoogleAnalytics}, which logs
 * it.
 */
public class Tracker {

	private final GoogleAnalytics analytics;

	Tracker(GoogleAnalytics analytics) {
		this.analytics = analytics;
	}

	/** Sends one hit, as built by {@link HitBuilders.EventBuilder#build()}. */
	public void send(Map<String, String> hit) {
		analytics.send(hit);
	}
}
