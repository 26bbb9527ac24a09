/*
 * Finishes showing a newly uploaded avatar: when the image loader completes, the bitmap is cropped
 * round by BitmapUtils and set on the user_head view of the UserActivity reached through the
 * parent upload listener, with a default drawable when no bitmap arrived.
 */
package com.daldalia.hai360.user;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

final class AvatarLoadListener extends SimpleImageLoadingListener {

    /**
     * Gives access to the UserActivity whose view and stored bitmap are updated.
     */
    final AvatarUploadResponseListener parent;

    AvatarLoadListener(AvatarUploadResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            loadedImage = BitmapUtils.toRoundBitmap(loadedImage);
        }
        ImageView userHeadView = (ImageView) parent.activity.findViewById(R.id.user_head);
        if (loadedImage != null) {
            userHeadView.setImageBitmap(loadedImage);
        } else {
            userHeadView.setImageResource(R.drawable.user_logo_default);
        }
        // The activity keeps the shown bitmap in mBitmap; the old one is recycled before being
        // replaced, and mBitmap becomes null when the load gave no bitmap.
        if (parent.activity.mBitmap != null) {
            parent.activity.mBitmap.recycle();
        }
        parent.activity.mBitmap = loadedImage;
    }
}
