/*
 * Resubmits the order tagged on the clicked view: it rebuilds the address and goods JSON from the
 * order bean, keeps its pay type, and sends them with the current time through
 * ApiRequests.submitOrder, showing progress until OrderPayCheckCallback hides it.
 */
package com.daldalia.hai360.user.order;

import android.view.View;

import com.daldalia.hai360.base.ApiRequests;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.OrderBean;

final class OrderPayCheckClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	
	OrderPayCheckClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		OrderBean bean = (OrderBean) v.getTag();
		if (bean == null) return;
		BaseActivity activity = (BaseActivity) adapter.context;
		activity.showProgress();
		AddressBean address = bean.toAddressBean();
		long timestamp = System.currentTimeMillis();
		
		ApiRequests.submitOrder(address, bean.payType, "", timestamp, bean.toGoodsJson(), new OrderPayCheckCallback(this, activity));
	}
}
