/*
 * Cancel-order button handler: reads the OrderBean stored as the clicked view's tag and asks
 * OrderDetailActivity to show its cancel confirmation.
 */
package com.daldalia.hai360.user.order;

import android.view.View;

import com.daldalia.hai360.bean.OrderBean;

/**
 * 
 * <p>
 * <b>文件名:</b> CancelButtonClickListener.java
 * </p>
 * <p>
 * <b>说明: </b>取消订单按钮点击监听
 * 
 * 
 */
final class CancelButtonClickListener implements
		View.OnClickListener {

	final OrderDetailActivity activity;
	
	CancelButtonClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		OrderBean order = (OrderBean) v.getTag();
		// A view with no tag is ignored.
		if (order != null) {
			activity.showCancelAlert(order);
		}
	}

	
	
}
