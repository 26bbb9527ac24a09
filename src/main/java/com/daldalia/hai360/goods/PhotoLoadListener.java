package com.daldalia.hai360.goods;

import android.graphics.Bitmap;
import android.view.View;

import com.daldalia.hai360.base.App;

final class PhotoLoadListener extends com.nostra13.universalimageloader.core.assist.f {
	final PhotoDetailActivity activity;

	PhotoLoadListener(PhotoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			activity.view.setImageBitmap(loadedImage);
		} else {
			App.showShortToast("图片加载失败");
			activity.showLoadFailedView();
		}
	}

	@Override
	public final void a_() {
		App.showShortToast("图片加载失败");
		activity.showLoadFailedView();
	}
}
