/*
 * Handles the pay button: it logs an analytics event, stores the tagged order in the adapter's
 * shared orderBean field, and opens the pay method selector, whose dialog listener reads that
 * field.
 */
package com.daldalia.hai360.user.order;

import android.view.View;

import com.daldalia.hai360.bean.OrderBean;
import com.tendcloud.tenddata.TCAgent;

final class PayClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;

	PayClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		TCAgent.onEvent(this.adapter.context, "订单列表_去付款");
		adapter.orderBean = (OrderBean) v.getTag();
		OrderListAdapter.showPaySelector(adapter);
	}
}
