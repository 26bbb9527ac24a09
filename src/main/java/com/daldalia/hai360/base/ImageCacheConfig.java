package com.daldalia.hai360.base;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ImageCacheConfig extends com.nostra13.universalimageloader.core.assist.f {
	private static ImageCacheConfig instance;

	public static ImageCacheConfig getInstance() {
		if (instance == null) {
			instance = new ImageCacheConfig();
		}
		return instance;
	}

	private ImageCacheConfig() {
	}

	private static final List displayedUrls = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public final void a(String uri, View view, Bitmap loadedBitmap) {
		if (loadedBitmap != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(uri);
			if (firstDisplay) {
				com.nostra13.universalimageloader.core.b.b.a(imageView, 500);
				displayedUrls.add(uri);
			}
		}
	}
}
