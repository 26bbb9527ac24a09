/*
 * Finishes a cancel request: it hides the progress shown when the dialog was confirmed, and on
 * code 0 marks the cached order status 3 and sets RESULT_OK on the activity.
 */
package com.daldalia.hai360.user.order;

import android.app.Activity;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;

/**
 * 
 * <p>
 * <b>文件名:</b> CancelOrderResponseListener.java
 * </p>
 * <p>
 * <b>说明: </b>取消订单返回监听
 * 
 * 
 */
final class CancelOrderResponseListener implements ResponseCallback {

	final CancelOrderClickListener parent;

	CancelOrderResponseListener(CancelOrderClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResponse(BaseResultBean r) {
		parent.activity.dismissProgress();
		if (r.code == 0) {
			// 3 - 已取消
			parent.bean.orderStatus = 3;
			parent.activity.setResult(Activity.RESULT_OK);
		}
		// The server message is shown whether or not the request succeeded.
		App.showShortToast(r.msg);
	}
	
	
}
