/*
 * Positive-button handler of the cancel confirmation dialog: shows progress, sends a
 * CancelOrderRequest for the bound order's number on a RequestTask2, and hands the reply to
 * CancelOrderResponseListener, which reads this object's activity and bean fields.
 */
package com.daldalia.hai360.user.order;

import android.content.DialogInterface;

import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.request.CancelOrderRequest;
import com.daldalia.hai360.request.RequestTask2;

/**
 * 
 * <p>
 * <b>文件名:</b> CancelOrderClickListener.java
 * </p>
 * <p>
 * <b>说明: </b>确认取消订单对话框监听
 * 
 * 
 */
final class CancelOrderClickListener implements
		DialogInterface.OnClickListener {

	final OrderDetailActivity activity;
	final OrderBean bean;

	CancelOrderClickListener(OrderDetailActivity activity, OrderBean b) {
		this.activity = activity;
		this.bean = b;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 用户点击确定后的事件处理
		activity.showProgress();
		String orderNo = bean.orderNo;
		// The response listener keeps this object, so it updates the same OrderBean the dialog was
		// opened for.
		ResponseCallback mOrderCancelResponseListener = new CancelOrderResponseListener(this);
		CancelOrderRequest request = new CancelOrderRequest();
		request.setOrderNo(orderNo);
		RequestTask2 task = new RequestTask2(request, mOrderCancelResponseListener);
		task.start();
	}

}
