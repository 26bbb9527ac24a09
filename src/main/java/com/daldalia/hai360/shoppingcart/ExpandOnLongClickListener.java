/*
 * On a long press, posts an expand of the row's action buttons and consumes the event by returning
 * true.
 */
package com.daldalia.hai360.shoppingcart;

import android.view.View;

final class ExpandOnLongClickListener implements View.OnLongClickListener {
	private final GoodsItemView owner;
	ExpandOnLongClickListener(GoodsItemView v) {
		owner = v;
	}
	public final boolean onLongClick(View v) {
		owner.post(new ExpandRunnable(owner));
		return true;
	}
}
