/*
 * On each global layout pass, compares the root view's height with the height of
 * GoodsDetailActivity's parameter content view. When the content view is more than 100 pixels
 * shorter, it smooth-scrolls the view with id srcoll far down, and skips the scroll if that view
 * is absent.
 */
package com.daldalia.hai360.goods;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.daldalia.hai360.R;

final class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final GoodsDetailActivity activity;
	
	ScrollOnLayoutListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout()
	{
		int heightDiff = activity.mParamsContentView.getRootView().getHeight() - activity.mParamsContentView.getHeight();
		if (heightDiff > 100)
		{ // content view is more than 100 pixels shorter than its root: scroll to the bottom
			ScrollView scrollView = (ScrollView) activity.findViewById(R.id.srcoll);
			if (scrollView != null){
				scrollView.smoothScrollTo(0, 10000);
			}
		}
	}

}
