/*
 * Receives the server's reply to a confirm-receipt request, hides the progress indicator and, on
 * success, updates the order in place and redraws the list through the listener's adapter.
 */
package com.daldalia.hai360.user.order;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderBean;

final class ConfirmReceiptCallback implements ResponseCallback {
	final ConfirmReceiptClickListener listener;
	final BaseActivity activity;
	final OrderBean bean;
	

	ConfirmReceiptCallback(ConfirmReceiptClickListener listener, BaseActivity activity, OrderBean bean) {
		this.listener = listener;
		this.activity = activity;
		this.bean = bean;
	}
	
	@Override
	public final void onResponse(BaseResultBean result) {
		activity.dismissProgress();
		boolean success = result.code == 0;
		
		if (success) {
			// The bean is the same object the row displays, so notifyDataSetChanged shows the new
			// status without a refetch; the server message is toasted whether or not the call
			// succeeded.
			bean.orderStatus = 5;
			listener.adapter.notifyDataSetChanged();
		}
		
		App.showShortToast(result.msg);
	}
}
