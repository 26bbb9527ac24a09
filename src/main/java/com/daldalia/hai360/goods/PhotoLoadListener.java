/*
 * Shows the image loaded for PhotoDetailActivity in its view. On failure it shows a short toast
 * and the activity's failed-load view.
 */
package com.daldalia.hai360.goods;

import android.graphics.Bitmap;
import android.view.View;

import com.daldalia.hai360.base.App;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

final class PhotoLoadListener extends SimpleImageLoadingListener {
	final PhotoDetailActivity activity;

	PhotoLoadListener(PhotoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A completed load that has no bitmap is handled the same way as a failed load.
		if (loadedImage != null) {
			activity.view.setImageBitmap(loadedImage);
		} else {
			App.showShortToast("图片加载失败");
			activity.showLoadFailedView();
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		App.showShortToast("图片加载失败");
		activity.showLoadFailedView();
	}
}
