package com.baidu.frontia.api;

import android.app.Activity;

/**
 * Stand-in for Baidu Frontia's social share service, which no registry serves. No share platform
 * is reached, so every share ends as cancelled.
 */
public final class FrontiaSocialShare {
	private FrontiaSocialShare() {
	}

	public static void share(Activity activity, String title, String text, String linkUrl, String imageUrl,
			FrontiaSocialShareListener listener) {
		listener.onCancel();
	}
}
