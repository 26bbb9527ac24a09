/*
 * Handles the server reply to an avatar upload on UserActivity. It hides the progress and logs a
 * TCAgent event for success or failure. On code 0 it stores the returned head URL in
 * App.loginResult, saves that to cache and asks ImageLoader to show it, with AvatarLoadListener
 * doing the rounding and bitmap bookkeeping.
 */
package com.daldalia.hai360.user;

import android.widget.ImageView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.AvatarResultBean;
import com.daldalia.hai360.bean.BaseResultBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

final class AvatarUploadResponseListener implements ResponseCallback {

    final UserActivity activity;

    AvatarUploadResponseListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        // Code 0 means success; any other code shows the server's msg as a toast.
        boolean isSuccess = (result.code) == 0;
        if (isSuccess) {
            TCAgent.onEvent(activity, "我_设置头像", "设置成功");
            App.showShortToast("设置成功");
            // The cast assumes a successful reply to this request is an AvatarResultBean whose
            // data field holds the new head URL.
            AvatarResultBean avatarResult = (AvatarResultBean) result;
            App.loginResult.userHead = avatarResult.data;
            App.loginResult.saveToCache(activity);
            ImageLoader.getInstance().displayImage(App.loginResult.userHead, (ImageView) activity.findViewById(R.id.user_head), activity.options, new AvatarLoadListener(this));
        } else {
            TCAgent.onEvent(activity, "我_设置头像", "设置失败");
            App.showShortToast(result.msg);
        }
    }
}
