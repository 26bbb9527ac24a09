/*
 * Scrolls a goods row toward its end, shows its action buttons and marks them visible. The scroll
 * view clamps 1000 to its scroll range. Any set visibility listener is notified.
 */
package com.daldalia.hai360.shoppingcart;

import android.view.View;

/**
 * 打开
 */
final class ExpandRunnable implements Runnable {
	private final GoodsItemView owner;

	ExpandRunnable(GoodsItemView v) {
		owner = v;
	}

	@Override
	public final void run() {
		owner.smoothScrollTo(1000, 0);
		owner.editView.setVisibility(View.VISIBLE);
		owner.actionVisible = true;
		if (owner.visibilityListener != null)
			owner.visibilityListener.onVisiableChange(owner, View.VISIBLE);
	}

}
