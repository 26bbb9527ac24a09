/*
 * Handles the reply to a reset-password request on ResetPasswordActivity. Code 0 changes the
 * submit button's text and shows the forget_msg view, and any other code shows the server's msg.
 * The progress is hidden in both cases, after that step.
 */
package com.daldalia.hai360.user;

import android.view.View;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;

final class ResetPasswordResponseListener implements ResponseCallback {

    final ResetPasswordActivity activity;

    ResetPasswordResponseListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(BaseResultBean result) {
        boolean isSuccess = (result.code) == 0;
        if (isSuccess) {
            activity.mSubmit.setText("重新发送");
            activity.findViewById(R.id.forget_msg).setVisibility(View.VISIBLE);
        } else {
            App.showShortToast(result.msg);
        }
        activity.dismissProgress();
    }
}
