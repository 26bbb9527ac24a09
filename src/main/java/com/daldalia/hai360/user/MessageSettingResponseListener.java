/*
 * Applies a message-setting toggle once the server accepts it. The constructor records which
 * switch changed, with isOrder picking the order receiver and otherwise the message receiver, and
 * its new value. On code 0 both the MessageSettingActivity flag and App.loginResult are updated,
 * the login is saved, push tags are refreshed, and resetBoxStatus redraws the boxes.
 */
package com.daldalia.hai360.user;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;

final class MessageSettingResponseListener implements ResponseCallback {

    final MessageSettingActivity activity;
    final boolean isOrder;
    final boolean enabled;

    MessageSettingResponseListener(MessageSettingActivity activity, boolean isOrder, boolean enabled) {
        this.activity = activity;
        this.isOrder = isOrder;
        this.enabled = enabled;
    }

    @Override
    public final void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        boolean isSuccess = (result.code) == 0;
        if (isSuccess) {
            if (isOrder) {
                activity.orderEnable = enabled;
                App.loginResult.orderReceiverEnable = enabled;
            } else {
                activity.msgEnable = enabled;
                App.loginResult.messageReceiverEnable = enabled;
            }
            // Saved after the field change so the cached login holds the new value.
            App.loginResult.saveToCache(activity);
            App.loginResult.updateJPushTags();
            activity.resetBoxStatus();
        } else {
            App.showShortToast(result.msg);
        }
    }
}
