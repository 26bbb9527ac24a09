/*
 * Closes the search activity once its fade-out animation has finished, so the screen stays until
 * the animation ends.
 */
package com.daldalia.hai360.goods;

import android.view.animation.Animation;

/**
 * Closes the search screen once its fade-out has ended.
 */
final class SearchFadeOutListener implements Animation.AnimationListener {

	final SearchActivity activity;

	SearchFadeOutListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// finish runs only after the animation ends, so the fade is never cut short.
		activity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
