/*
 * Handles the version-check result for AboutActivity. It always dismisses the activity's progress
 * first. A successful result that needs an update opens the update dialog, one that does not
 * toasts that the app is current, and a failure toasts the server message.
 */
package com.daldalia.hai360.user;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.AppVersionBean;
import com.daldalia.hai360.bean.BaseResultBean;

final class AboutUpdateListener implements ResponseCallback {
    final AboutActivity aboutActivity;

    AboutUpdateListener(AboutActivity activity) {
        this.aboutActivity = activity;
    }

    @Override
    public final void onResponse(BaseResultBean baseResultBean) {
        this.aboutActivity.dismissProgress();
        boolean success = baseResultBean.code == 0;
        if (success) {
            // A zero code is taken to mean the result is an AppVersionBean; the cast would throw
            // otherwise.
            AppVersionBean appVerionStt = (AppVersionBean)baseResultBean;
            if (appVerionStt.isUpdateRequired()) {
                aboutActivity.showUpdateDialog(appVerionStt);
                return;
            }
            App.showShortToast("恭喜您，已经是最新版本。");
        } else {
            App.showShortToast(baseResultBean.msg);
        }
    }
}
