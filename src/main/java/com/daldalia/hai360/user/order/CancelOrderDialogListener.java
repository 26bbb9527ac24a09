/*
 * Handles a click on the cancel-order dialog, whatever the button index, by showing the activity's
 * progress indicator and sending a cancel request for the bound order's number, with the reply
 * handed to OrderListCancelCallback.
 */
package com.daldalia.hai360.user.order;

import android.content.DialogInterface;

import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.request.CancelOrderRequest;
import com.daldalia.hai360.request.RequestTask2;

final class CancelOrderDialogListener implements DialogInterface.OnClickListener {
	final OrderListAdapter adapter;
	final OrderBean bean;

	CancelOrderDialogListener(OrderListAdapter adapter, OrderBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String orderNo = bean.orderNo;

		// The adapter's context must be a BaseActivity, or this cast throws before any request is
		// sent.
		BaseActivity activity = (BaseActivity) adapter.context;
		activity.showProgress();

		CancelOrderRequest request = new CancelOrderRequest();
		
		request.setOrderNo(orderNo);
		
		RequestTask2 task = new RequestTask2(request, new OrderListCancelCallback(this, activity));
		
		task.start();
	}
}
