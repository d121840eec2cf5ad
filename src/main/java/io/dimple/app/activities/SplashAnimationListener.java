/*
 * Finishes the given SplashActivity when the animation this listener is attached to ends; start
 * and repeat events are ignored.
 */
package io.dimple.app.activities;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;


	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
