/*
 * Completes the confirm-receipt request started by OrderButtonClickListener: it always hides the
 * progress, and only when the code is 0 sets the cached OrderBean's status to 5 and the activity
 * result to RESULT_OK.
 */
package com.daldalia.hai360.user.order;

import android.app.Activity;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderBean;

/**
 * 
 * <p>
 * <b>文件名:</b> ConfirmReceiptResponseListener.java
 * </p>
 * <p>
 * <b>说明: </b>确认收货返回执行
 * 
 * 
 */
final class ConfirmReceiptResponseListener implements ResponseCallback {

	final OrderButtonClickListener parent;
	final OrderBean bean;

	ConfirmReceiptResponseListener(OrderButtonClickListener parent,
			OrderBean b) {
		this.parent = parent;
		this.bean = b;
	}

	@Override
	public void onResponse(BaseResultBean r) {
		parent.activity.dismissProgress();

		boolean succeed = r.code == 0;
		if (succeed)// if success
		{
			// keep the order's status in cache data
			bean.orderStatus = 5;
			parent.activity.setResult(Activity.RESULT_OK);
		}
		// The toast shows the server message for both success and failure.
		App.showShortToast(r.msg);
	}

}
