/*
 * Receives the reply to the order resubmission made by OrderPayCheckClickListener, hides progress,
 * and toasts the server message only when the result code is non-zero; a successful reply changes
 * nothing here.
 */
package com.daldalia.hai360.user.order;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;

final class OrderPayCheckCallback implements ResponseCallback {
	final OrderPayCheckClickListener listener;
	final BaseActivity activity;

	OrderPayCheckCallback(OrderPayCheckClickListener listener, BaseActivity activity) {
		this.listener = listener;
		this.activity = activity;
	}
	
	@Override
	public final void onResponse(BaseResultBean result) {
		activity.dismissProgress();
		boolean success = result.code == 0;
		if (!success) {
			App.showShortToast(result.msg);
		}
	}
}
