/*
 * Receives Alipay result messages on a Handler and forwards the outcome to CreateOrderActivity,
 * which builds the success or failure screen from the payOrderNo and totalCost kept in its
 * mOrderResultBean.
 */
package com.daldalia.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 
 * <p>
 * <b>文件名:</b> AlipayResultHandler.java
 * </p>
 * <p>
 * <b>说明: </b>支付宝结果回调
 * 
 * 
 */
final class AlipayResultHandler extends Handler {

	final CreateOrderActivity activity;

	AlipayResultHandler(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message object is cast to String and parsed before the switch, so this runs for
		// every message; codes 1 and 2 are then handled alike and any other code is ignored.
		com.alipay.android.a.a.d result = new com.alipay.android.a.a.d(
				(String) msg.obj);
		switch (msg.what) {
		case 1:
		case 2: {
			String resultStatus = result.a();
			// 用户取消时不做处理，结果为空视为支付成功
			if (TextUtils.equals("操作已经取消。", resultStatus)
					|| TextUtils.equals(resultStatus, "用户取消")) {
				break;
			} else if (TextUtils.isEmpty(resultStatus)) {
				activity.toSucceedResult(activity.mOrderResultBean.payOrderNo,
						activity.mOrderResultBean.totalCost);
			} else {
				activity.toFailedResult(resultStatus,
						activity.mOrderResultBean.payOrderNo);
			}
		}
			break;
		default:
			break;
		}
	}
}
