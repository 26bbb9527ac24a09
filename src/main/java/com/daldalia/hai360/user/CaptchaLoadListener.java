package com.daldalia.hai360.user;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Hides the captcha progress once loading ends, fading the image in only if it loaded.
 */
final class CaptchaLoadListener extends SimpleImageLoadingListener {

    final RegisterCaptchaResponseListener responseListener;

    CaptchaLoadListener(RegisterCaptchaResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            FadeInBitmapDisplayer.animate((ImageView) view, 500);
        }
        // Runs whether or not a bitmap was loaded, so the progress never stays visible.
        responseListener.activity.mPorgress.setVisibility(View.GONE);
    }
}
