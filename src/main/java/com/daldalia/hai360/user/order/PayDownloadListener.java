/*
 * Handles a download started inside the payment WebView by passing its url to the system as an
 * ACTION_VIEW intent.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载链接交给系统打开
 * 
 */
final class PayDownloadListener implements DownloadListener {

	final WebPayActivity activity;

	PayDownloadListener(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Only the url is used; the user agent, MIME type and length are ignored.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
