/*
 * Drives WebPayActivity's page navigation: it shows the progress layout when a page starts,
 * updates the back and forward buttons and the current URL when it finishes, and routes every link
 * through loadingContentToWebview or back into the same WebView.
 */
package com.daldalia.hai360.user.order;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient
 * 
 */
final class WebPayViewClient extends WebViewClient {
	final WebPayActivity activity;

	WebPayViewClient(WebPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The isRequireLoadingContentOnPageStarted flag is cleared after one use, so only the
		// first page start under either mode calls loadingContentToWebview; later starts just show
		// progress.
		if ((this.activity.isQauthRequired || this.activity.isDownLoadHtmlRequired) && this.activity.isRequireLoadingContentOnPageStarted) {
			this.activity.loadingContentToWebview(url, activity.qauth, view);
			this.activity.isRequireLoadingContentOnPageStarted = false;
		}

		this.activity.progresslayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.activity.back.setEnabled(this.activity.webview.canGoBack());
		this.activity.forward.setEnabled(this.activity.webview.canGoForward());
		// While isLoadingContent is set, the progress layout stays visible even after the WebView
		// reports the page finished.
		if (!this.activity.isLoadingContent) {
			this.activity.progresslayout.setVisibility(View.INVISIBLE);
		}
		this.activity.currentUrl = url;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		if ((activity.qauth != null)
				&& (this.activity.isQauthRequired || this.activity.isDownLoadHtmlRequired)) {
			this.activity.loadingContentToWebview(url, activity.qauth, view);
		} else {
			// 在当前WebView中打开
			view.loadUrl(url);
		}

		// Returning true tells the WebView the URL has been handled here, so it does not load it
		// itself.
		return true;
	}
}
