/*
 * Forwards WebView load progress to WebPayActivity's progress display, but only when neither
 * isQauthRequired nor isDownLoadHtmlRequired is set; with either flag set, progress updates are
 * dropped.
 */
package com.daldalia.hai360.user.order;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient
 * 
 */
final class WebPayChromeClient extends WebChromeClient {
	final WebPayActivity activity;

	WebPayChromeClient(WebPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (!this.activity.isQauthRequired && !this.activity.isDownLoadHtmlRequired) {
			WebPayActivity.updateLoadingProgress(this.activity, newProgress);
		}
	}
}
