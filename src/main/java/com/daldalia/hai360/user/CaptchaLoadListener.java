/*
 * Reacts to the image loader fetching a registration captcha into its ImageView. A loaded bitmap
 * fades in over 500 milliseconds, and on completion or failure the progress indicator of
 * RegisterActivity, reached through the captcha response listener, is hidden.
 */
package com.daldalia.hai360.user;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

final class CaptchaLoadListener extends SimpleImageLoadingListener {

    /**
     * Link back to the response listener, used only to reach its RegisterActivity.
     */
    final RegisterCaptchaResponseListener responseListener;

    CaptchaLoadListener(RegisterCaptchaResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap skips the fade-in but still hides the progress below.
        if (loadedImage != null) {
            FadeInBitmapDisplayer.animate((ImageView) view, 500);
        }
        responseListener.activity.mPorgress.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load does not reach onLoadingComplete, so the progress is hidden here too and a
        // tap can fetch a new captcha.
        responseListener.activity.mPorgress.setVisibility(View.GONE);
    }
}
