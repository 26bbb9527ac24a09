/*
 * Callback through which a goods row reports a delete click together with an int value.
 */
package com.daldalia.hai360.shoppingcart;

public interface DeleteListener {
	void onDeleteClick(GoodsItemView itemView, int resId);
}
