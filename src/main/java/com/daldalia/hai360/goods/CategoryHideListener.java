/*
 * Waits for the end of the category picker's slide-out animation and only then sets the activity's
 * category view to GONE, so the view stays visible while it slides.
 */
package com.daldalia.hai360.goods;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the category picker once its slide-out animation has ended.
 */
final class CategoryHideListener implements Animation.AnimationListener {

	final GoodsListActivity activity;

	CategoryHideListener(GoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The picker is hidden here rather than when the animation starts, so the slide-out plays
		// in full.
		activity.mCategoryContentView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
