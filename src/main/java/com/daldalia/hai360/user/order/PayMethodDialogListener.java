/*
 * Starts payment for the order last stored in adapter.orderBean, chosen by the selector dialog's
 * item index, then dismisses the dialog.
 */
package com.daldalia.hai360.user.order;

import android.app.Activity;
import android.content.DialogInterface;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.zenbevio.secure.demo.env.ZenbevioMain;

final class PayMethodDialogListener implements DialogInterface.OnClickListener {
	final OrderListAdapter adapter;

	PayMethodDialogListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Index 0 calls ZenbevioMain with a handler from createPayHandler, index 1 calls the
		// Alipay package method with the app name and a handler from createAlipayHandler; both
		// pass the order number, summary and amount, and any other index only closes the dialog.
		if (which == 0) {
			ZenbevioMain.startPay((Activity) adapter.context, adapter.orderBean.orderNo, App.loginResult.userName,
					adapter.orderBean.getSummary(), adapter.orderBean.orderAmountRmb, OrderListAdapter.createPayHandler(adapter, adapter.orderBean));
		} else if (which == 1) {
			BaseActivity activity = (BaseActivity) adapter.context;
			com.alipay.android.a.a.b.a(activity, activity.getString(R.string.app_name), adapter.orderBean.getSummary(), adapter.orderBean.orderAmountRmb,
					adapter.orderBean.orderNo, OrderListAdapter.createAlipayHandler(adapter, adapter.orderBean));
		}
		adapter.paySelectorDialog.dismiss();
	}
}
