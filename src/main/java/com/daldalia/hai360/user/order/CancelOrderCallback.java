/*
 * Handles the server reply to an order-cancel request from OrderDetailActivity. It always hides
 * the progress indicator and shows the server's message. On code 0 it also updates the order
 * locally, hides the cancel button, returns the order number to the calling screen and closes it.
 */
package com.daldalia.hai360.user.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;

final class CancelOrderCallback implements ResponseCallback {
    
    final OrderDetailActivity activity;
    
    CancelOrderCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        boolean success = result.code == 0;
        if (success) {
            // Status 3 is the value a successful cancel writes. The caller gets order_no back
            // through RESULT_OK, so it can update that order's row.
            activity.mOrderBean.orderStatus = 3;
            activity.findViewById(R.id.cancel_order).setVisibility(View.INVISIBLE);
            Intent intent = new Intent();
            intent.putExtra("order_no", activity.mOrderBean.orderNo);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        App.showShortToast(result.msg);
    }
}
