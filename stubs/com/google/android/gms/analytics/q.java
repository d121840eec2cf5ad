package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker: hands each hit to its {@link h}, which logs it.
 */
public class q {

	private final h analytics;

	q(h analytics) {
		this.analytics = analytics;
	}

	/** Sends one hit, as built by {@link l#a()}. */
	public void a(Map<String, String> hit) {
		analytics.send(hit);
	}
}
