/*
 * Confirm-receipt button handler: takes the OrderBean tagged on the clicked view, shows progress,
 * and sends a CompleteOrderRequest for its order number on a RequestTask2 whose reply goes to
 * ConfirmReceiptResponseListener.
 */
package com.daldalia.hai360.user.order;

import android.view.View;

import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.request.CompleteOrderRequest;
import com.daldalia.hai360.request.RequestTask2;

/**
 * 
 * <p>
 * <b>文件名:</b> OrderButtonClickListener.java
 * </p>
 * <p>
 * <b>说明: </b>确认收货按钮点击监听
 * 
 * 
 */
final class OrderButtonClickListener implements View.OnClickListener {

	final OrderDetailActivity activity;
	
	OrderButtonClickListener(OrderDetailActivity activity){
		// The activity is kept so the response listener can reach it through this object to hide
		// progress and set the result.
		this.activity = activity;;
	}

	@Override
	public void onClick(View v) {
		OrderBean order = (OrderBean) v.getTag();
		if (order != null) {
			activity.showProgress();
			String orderNo = order.orderNo;
			ResponseCallback mOrderDoConfirmResponseListener = new ConfirmReceiptResponseListener(this,order);
			CompleteOrderRequest request = new CompleteOrderRequest();
			request.setOrderNo(orderNo);
			RequestTask2 task = new RequestTask2(request, mOrderDoConfirmResponseListener);
			task.start();
		}
	}
	
	
}
