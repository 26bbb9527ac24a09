/*
 * Caches the checkbox, merchant name, rate text and start divider of an order header row, so
 * getOrderView can rebind a recycled row.
 */
package com.daldalia.hai360.shoppingcart;

import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;

import kim.widget.MyCheckBox;

final class OrderViewHolder {
	MyCheckBox checkBox;
	TextView merchantText;
	TextView rateText;
	View startDivider;

	public OrderViewHolder(View view) {
		checkBox = (MyCheckBox) view.findViewById(R.id.order_box);
		merchantText = (TextView) view.findViewById(R.id.order_merchant);
		rateText = (TextView) view.findViewById(R.id.order_rate);
		startDivider = view.findViewById(R.id.order_start_divider);
	}
}
