package com.daldalia.hai360.user.order;

import android.app.Activity;
import android.content.DialogInterface;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.zenbevio.secure.demo.env.ZenbevioMain;

final class PayMethodDialogListener implements DialogInterface.OnClickListener {
	final OrderListAdapter helper;

	PayMethodDialogListener(OrderListAdapter helper) {
		this.helper = helper;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ZenbevioMain.startPay((Activity) helper.context, helper.orderBean.orderNo, App.loginResult.userName,
					helper.orderBean.getSummary(), helper.orderBean.orderAmountRmb, OrderListAdapter.createPayHandler(helper, helper.orderBean));
		} else if (which == 1) {
			BaseActivity activity = (BaseActivity) helper.context;
			com.alipay.android.a.a.b.a(activity, activity.getString(R.string.app_name), helper.orderBean.getSummary(), helper.orderBean.orderAmountRmb,
					helper.orderBean.orderNo, OrderListAdapter.createOrderOperationHandler(helper, helper.orderBean));
		}
		helper.paySelectorDialog.dismiss();
	}
}
