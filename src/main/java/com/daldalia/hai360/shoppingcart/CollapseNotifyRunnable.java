/*
 * Hides a goods row's action buttons and scrolls the row back to its start. It then tells the
 * row's visibility listener, if one is set, that the actions became invisible.
 */
package com.daldalia.hai360.shoppingcart;

import android.view.View;

/**
 * 关闭 通知
 */
final class CollapseNotifyRunnable implements Runnable{
	private final GoodsItemView owner;
	CollapseNotifyRunnable(GoodsItemView v){
		owner = v;
	}
	public final void run() {
		owner.actionVisible = false;
		owner.editView.setVisibility(View.INVISIBLE);
		owner.smoothScrollTo(0, 0);
		if (owner.visibilityListener != null)
			owner.visibilityListener
					.onVisiableChange(
							owner,
							View.INVISIBLE);
	}
}
