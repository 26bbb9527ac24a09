/*
 * Shows a loaded user head image in UserActivity. A loaded bitmap is cropped round with
 * BitmapUtils and set on user_head, and a missing one falls back to the default drawable. The
 * activity's mBitmap is then swapped to the new bitmap after the old one is recycled.
 */
package com.daldalia.hai360.user;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

final class UserHeadLoadListener extends SimpleImageLoadingListener {

    final UserActivity activity;

    UserHeadLoadListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            loadedImage = BitmapUtils.toRoundBitmap(loadedImage);
        }
        ImageView userHeadView = (ImageView) activity.findViewById(R.id.user_head);
        if (loadedImage != null) {
            userHeadView.setImageBitmap(loadedImage);
        } else {
            userHeadView.setImageResource(R.drawable.user_logo_default);
        }
        // Recycling frees the previously shown bitmap before the only reference kept here is
        // replaced.
        if (activity.mBitmap != null) {
            activity.mBitmap.recycle();
        }
        activity.mBitmap = loadedImage;
    }
}
