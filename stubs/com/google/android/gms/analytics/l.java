package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' event-hit builder.
 */
public class l {

	private final Map<String, String> hit = new HashMap<>();

	public l() {
		hit.put("type", "event");
	}

	/** Category. */
	public l a(String category) {
		hit.put("category", category);
		return this;
	}

	/** Action. */
	public l b(String action) {
		hit.put("action", action);
		return this;
	}

	/** Label. */
	public l c(String label) {
		hit.put("label", label);
		return this;
	}

	/** Value. */
	public l a(long value) {
		hit.put("value", Long.toString(value));
		return this;
	}

	/** The built hit. */
	public Map<String, String> a() {
		return new HashMap<>(hit);
	}
}
