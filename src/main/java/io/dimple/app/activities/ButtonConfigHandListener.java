/*
 * Hand animation listener for the main screen; it inherits every callback.
 */
package io.dimple.app.activities;

/**
 * The hand animation of the main screen.
 */
class ButtonConfigHandListener extends HandAnimationListener {

	ButtonConfigHandListener(ButtonConfigActivity activity) {
		super(activity);
	}
}
