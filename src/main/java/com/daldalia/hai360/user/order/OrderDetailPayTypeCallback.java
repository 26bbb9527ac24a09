/*
 * Handles a tap in the payment-type dialog of OrderDetailActivity. Index 0 starts quick pay with
 * the order number, the logged-in user name, the summary, the amount and the activity's quick-pay
 * result Handler. Index 1 passes the app name, summary, amount, order number and the Handler from
 * createAlipayHandler to the Alipay-package call. Any other index starts nothing, and the dialog
 * is dismissed in every case.
 */
package com.daldalia.hai360.user.order;

import android.content.DialogInterface;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.zenbevio.secure.demo.env.ZenbevioMain;

final class OrderDetailPayTypeCallback implements DialogInterface.OnClickListener {
    
    final OrderDetailActivity activity;
    
    OrderDetailPayTypeCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {//快捷支付
            ZenbevioMain.startPay(activity, activity.mOrderBean.orderNo, App.loginResult.userName, activity.mOrderBean.getSummary(), activity.mOrderBean.orderAmountRmb,
                    activity.createHandler(activity.mOrderBean));
        }
        else if (which == 1) {//支付宝
            com.alipay.android.a.a.b.a(activity, activity.getString(R.string.app_name), activity.mOrderBean.getSummary(), activity.mOrderBean.orderAmountRmb, activity.mOrderBean.orderNo, 
                    activity.createAlipayHandler(activity.mOrderBean));
        }
        // Dismissing runs after either payment call, and also for an index that starts no payment.
        activity.mPaySeletorDialog.dismiss();
    }
}
