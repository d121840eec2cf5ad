package io.dimple.app;

/**
 * Attribute sets of the app's custom views.
 */
public final class Styleables {

	/**
	 * Read by index in MemoryView.setup, in the order attrs.xml declares them.
	 */
	public static final int[] MemoryView = R.styleable.MemoryView;
}
