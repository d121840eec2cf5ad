/*
 * Hand animation listener for the format screen; it adds no behaviour.
 */
package io.dimple.app.activities;

/**
 * The hand animation of the format screen.
 */
class FormatAnimationListener extends HandAnimationListener {

	FormatAnimationListener(FactoryFormatActivity activity) {
		super(activity);
	}
}
