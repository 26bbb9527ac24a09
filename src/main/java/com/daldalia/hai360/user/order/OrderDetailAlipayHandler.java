/*
 * Receives the Alipay result for the order shown in OrderDetailActivity. Messages 1 and 2 are
 * handled alike, keyed on the string that a() returns. The two cancel texts do nothing, an empty
 * string opens the success screen with the order number and amount, and any other text appears on
 * the failure screen.
 */
package com.daldalia.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daldalia.hai360.bean.OrderBean;

final class OrderDetailAlipayHandler extends Handler {
    
    final OrderDetailActivity activity;
    final OrderBean orderBean;
    
    OrderDetailAlipayHandler(OrderDetailActivity activity, OrderBean orderBean) {
        this.activity = activity;
        this.orderBean = orderBean;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // msg.obj is cast to String and wrapped for every message, before what is checked.
        com.alipay.android.a.a.d mAlipayResult = new com.alipay.android.a.a.d((String) msg.obj);
        switch (msg.what) {
            case 1:
            case 2:
                String resultStatus = mAlipayResult.a();
                if (TextUtils.equals("操作已经取消。", resultStatus)||TextUtils.equals(resultStatus, "用户取消")) {
                    break;
                }
                if (TextUtils.isEmpty(resultStatus)) {
                    activity.toSucceedResult(orderBean.orderNo, orderBean.orderAmountRmb);
                }
                else {
                    activity.toFailedResult(resultStatus, orderBean.orderNo);
                }
                break;
            default:
                break;
        }
    };
}
