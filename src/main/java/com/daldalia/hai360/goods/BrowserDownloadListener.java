package com.daldalia.hai360.goods;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the page is handed to the system, which opens it with ACTION_VIEW.
 */
final class BrowserDownloadListener implements DownloadListener {

	final BrowserActivity activity;

	BrowserDownloadListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Nothing is downloaded in the WebView. The user agent, MIME type and length are ignored,
		// and the system picks the app that opens the url.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
