/*
 * Handles the confirm-receipt button in an order row: it logs an analytics event, reads the order
 * attached to the button as its tag, shows progress and starts a complete-order request whose
 * reply goes to ConfirmReceiptCallback.
 */
package com.daldalia.hai360.user.order;

import android.view.View;

import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.request.CompleteOrderRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.tendcloud.tenddata.TCAgent;

/**
 * 确认收货, 按钮点击 Listener
 * 
 */
final class ConfirmReceiptClickListener implements View.OnClickListener {
	
	final OrderListAdapter adapter;

	ConfirmReceiptClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		TCAgent.onEvent(adapter.context, "订单列表_确认收货");
		
		OrderBean bean = (OrderBean) v.getTag();
		// A view with no tagged order is ignored, although the analytics event above has already
		// been sent.
		if (bean == null) return;

		BaseActivity activity = (BaseActivity) adapter.context;

		String orderNo = bean.orderNo;

		activity.showProgress();

		CompleteOrderRequest request = new CompleteOrderRequest();
		
		request.setOrderNo(orderNo);
		
		RequestTask2 task = new RequestTask2(request, new ConfirmReceiptCallback(this, activity, bean));

		task.start();
	}
}
