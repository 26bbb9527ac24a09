/*
 * Callback that receives a goods row, or null, together with an int visibility value.
 */
package com.daldalia.hai360.shoppingcart;

public interface VisibilityChangeListener {
	void onVisiableChange(GoodsItemView itemView, int visibilty);
}
