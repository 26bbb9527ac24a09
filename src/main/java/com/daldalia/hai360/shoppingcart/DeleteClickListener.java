/*
 * Forwards a click on a row's edit view to the row's delete listener, passing the row and the
 * fixed value 1002.
 */
package com.daldalia.hai360.shoppingcart;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	private final GoodsItemView owner;
	DeleteClickListener(GoodsItemView v) {
		owner = v;
	}
	public final void onClick(View v) {
		owner.deleteListener
		.onDeleteClick(owner, 1002);
	}
}
