/*
 * Drives BrowserActivity from WebView navigation events. Navigation is always taken over: a URL
 * loads directly unless qauth exists and either the qauth or the download-HTML flag is set, in
 * which case loadingContentToWebview fetches it. When a page starts, the progress layout is shown.
 * When a page finishes, the back and forward buttons are synced, progress is hidden unless content
 * is still loading, and the URL is stored in currentUrl.
 */
package com.daldalia.hai360.goods;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient {
	final BrowserActivity activity;

	BrowserWebViewClient(BrowserActivity ativity) {
		this.activity = ativity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// One-shot: isRequireLoadingContentOnPageStarted is cleared right after, so only the first
		// page start in these modes reroutes the URL through loadingContentToWebview.
		if ((activity.isQauthRequired || activity.isDownLoadHtmlRequired) && activity.isRequireLoadingContentOnPageStarted) {
			activity.loadingContentToWebview(url, activity.qauth, view);
			activity.isRequireLoadingContentOnPageStarted = false;
		}
		activity.progresslayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.back.setEnabled(activity.webview.canGoBack());
		activity.forward.setEnabled(activity.webview.canGoForward());
		if (!activity.isLoadingContent) {
			activity.progresslayout.setVisibility(View.INVISIBLE);
		}
		activity.currentUrl = url;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (activity.qauth == null || (!activity.isQauthRequired && !activity.isDownLoadHtmlRequired)) {
			view.loadUrl(url);	
		}else{
			activity.loadingContentToWebview(url,activity.qauth,view);
		}

		// Returning true stops the WebView's own navigation, so each URL loads only through one of
		// the two calls above.
		return true;
	}
}
