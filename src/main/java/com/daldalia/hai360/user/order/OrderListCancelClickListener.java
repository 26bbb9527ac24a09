/*
 * Handles the cancel button in an order row by logging an analytics event and asking the adapter
 * to show the cancel confirmation dialog for the order tagged on the button; untagged views do
 * nothing.
 */
package com.daldalia.hai360.user.order;

import android.view.View;

import com.daldalia.hai360.bean.OrderBean;
import com.tendcloud.tenddata.TCAgent;

final class OrderListCancelClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;

	OrderListCancelClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		final OrderBean order = (OrderBean) v.getTag();
		if (order != null) {
			
			TCAgent.onEvent(adapter.context, "订单列表_取消订单");
			OrderListAdapter.showCancelOrderDialog(adapter, order);
		}
	}
}
