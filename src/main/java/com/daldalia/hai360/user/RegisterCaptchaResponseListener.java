/*
 * Handles the reply to a captcha request on RegisterActivity. On code 0 the result is stored as
 * mSessionImgResultBean and its url is loaded into session_img, with CaptchaLoadListener hiding
 * the progress when done. On any other code the progress is hidden at once.
 */
package com.daldalia.hai360.user;

import android.view.View;
import android.widget.ImageView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CaptchaResult;
import com.nostra13.universalimageloader.core.ImageLoader;

final class RegisterCaptchaResponseListener implements ResponseCallback {

    final RegisterActivity activity;

    RegisterCaptchaResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(BaseResultBean result) {
        if ((result.code) == 0) {
            // The cast assumes a successful reply to this request is a CaptchaResult.
            activity.mSessionImgResultBean = (CaptchaResult) result;
            ImageLoader.getInstance().displayImage(activity.mSessionImgResultBean.url,
                    (ImageView) activity.findViewById(R.id.session_img),
                    activity.options, new CaptchaLoadListener(this));
        } else {
            activity.mPorgress.setVisibility(View.GONE);
        }
    }
}
