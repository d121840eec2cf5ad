/*
 * Hand animation listener for the write screen; it adds no behaviour.
 */
package io.dimple.app.activities;

/**
 * The hand animation of the write screen.
 */
class ButtonWriteHandListener extends HandAnimationListener {

	ButtonWriteHandListener(ButtonWriteActivity activity) {
		super(activity);
	}
}
