package com.daldalia.hai360.user.order;

import android.view.View;

import com.daldalia.hai360.bean.OrderBean;
import com.tendcloud.tenddata.TCAgent;

final class PayClickListener implements View.OnClickListener {
	final OrderListAdapter helper;

	PayClickListener(OrderListAdapter helper) {
		this.helper = helper;
	}
	
	@Override
	public final void onClick(View v) {
		TCAgent.onEvent(this.helper.context, "订单列表_去付款");
		helper.orderBean = (OrderBean) v.getTag();
		OrderListAdapter.showPaySelector(helper);
	}
}
