/*
 * Image-loading listener, shared as one instance created on first use, that fades an image in over
 * 500 ms the first time each URI loads in this process. Later loads of the same URI appear without
 * the animation.
 */
package com.daldalia.hai360.base;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ImageCacheConfig extends SimpleImageLoadingListener {
	private static ImageCacheConfig instance;

	public static ImageCacheConfig getInstance() {
		if (instance == null) {
			instance = new ImageCacheConfig();
		}
		return instance;
	}

	private ImageCacheConfig() {
	}

	/**
	 * A synchronized list that is never cleared, so it keeps every URI faded in during this
	 * process.
	 */
	private static final List displayedUrls = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public final void onLoadingComplete(String uri, View view, Bitmap loadedBitmap) {
		if (loadedBitmap != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(uri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUrls.add(uri);
			}
		}
	}
}
