/*
 * Forwards WebView page-load progress to the owning BrowserActivity, but only while neither its
 * qauth flag nor its download-HTML flag is set, so those loading modes get no progress updates.
 */
package com.daldalia.hai360.goods;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {
	final BrowserActivity activity;

	BrowserChromeClient(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (!activity.isQauthRequired && !activity.isDownLoadHtmlRequired) {
			activity.setLoadingProgress(newProgress);
		}
	}
}
