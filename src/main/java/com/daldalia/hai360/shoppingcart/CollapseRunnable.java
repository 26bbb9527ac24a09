/*
 * Hides a goods row's action buttons and scrolls back to the start, without informing any
 * listener.
 */
package com.daldalia.hai360.shoppingcart;

import android.view.View;

/**
 * 关闭
 */
final class CollapseRunnable implements Runnable{
	private final GoodsItemView owner;
	CollapseRunnable(GoodsItemView v){
		owner = v;
	}
	@Override
	public final void run() {
		owner.actionVisible = false;
		owner.editView.setVisibility(View.INVISIBLE);
		owner.smoothScrollTo(0, 0);
	}
}
