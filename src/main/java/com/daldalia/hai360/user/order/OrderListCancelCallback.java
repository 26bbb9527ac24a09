/*
 * Completes the cancel flow started by CancelOrderDialogListener: it hides progress and, on a zero
 * result code, updates the listener's order bean and redraws the list; the server's message is
 * toasted either way.
 */
package com.daldalia.hai360.user.order;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;

/**
 * 取消订单回调
 * 
 */
final class OrderListCancelCallback implements ResponseCallback {
	final CancelOrderDialogListener listener;
	final BaseActivity activity;

	OrderListCancelCallback(CancelOrderDialogListener listener, BaseActivity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public final void onResponse(BaseResultBean result) {
		activity.dismissProgress();
		boolean success = result.code == 0;
		if (success) {
			listener.bean.orderStatus = 3;
			listener.adapter.notifyDataSetChanged();
		}
		App.showShortToast(result.msg);
	}
}
