/*
 * Receives the Alipay payment result on the Handler's thread and routes it to the adapter's
 * success or failure screen for the bound order.
 */
package com.daldalia.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daldalia.hai360.bean.OrderBean;

/**
 * 支付宝支付结果处理
 * 
 */
final class OrderListAlipayHandler extends Handler {
	
	final OrderListAdapter adapter;
	final OrderBean bean;
	
	OrderListAlipayHandler(OrderListAdapter adapter, OrderBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		com.alipay.android.a.a.d result = new com.alipay.android.a.a.d((String) msg.obj);
		// Only what values 1 and 2 are acted on; any other value is ignored, though the result
		// object has already been built.
		switch (msg.what) {
		case 1:
		case 2:
			String resultStatus = result.a();
			// A status equal to either cancellation text ends handling with no screen shown; an
			// empty status counts as success, and any other text becomes the failure screen's
			// message.
			if (TextUtils.equals("操作已经取消。", resultStatus) || TextUtils.equals(resultStatus, "用户取消")) {
				break ;
			}
			if (TextUtils.isEmpty(resultStatus)) {
				OrderListAdapter.startPaySucceed(adapter, bean.orderNo, bean.orderAmountRmb);
			} else {
				OrderListAdapter.startPayFailed(adapter, resultStatus, bean.orderNo);
			}
			break;
		}
	}
}
