/*
 * Handles the server reply to a feedback submission: the progress is hidden first, then code 0
 * closes FeedbackActivity and shows a success toast, while any other code keeps the screen open
 * and shows the server's msg.
 */
package com.daldalia.hai360.user;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;

final class FeedbackResponseListener implements ResponseCallback {

    final FeedbackActivity activity;

    FeedbackResponseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        boolean isSuccess = (result.code) == 0;
        if (isSuccess) {
            activity.finish();
            App.showShortToast("提交成功");
        } else {
            App.showShortToast(result.msg);
        }
    }
}
