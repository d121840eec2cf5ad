/*
 * Shared hand animation listener: each time the animation ends, it starts the same animation again
 * on the activity's frontpage_hand view, so the animation loops without end.
 */
package io.dimple.app.activities;

import android.app.Activity;
import android.view.animation.Animation;

import io.dimple.app.R;

/**
 * Starts the hand animation again on frontpage_hand each time it ends.
 */
class HandAnimationListener implements Animation.AnimationListener {
	final Activity activity;

	HandAnimationListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The view is looked up on every end, so it must exist in whatever layout the activity
		// shows at that moment.
		activity.findViewById(R.id.frontpage_hand).startAnimation(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
