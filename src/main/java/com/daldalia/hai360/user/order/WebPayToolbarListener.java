/*
 * Handles the WebPayActivity toolbar by comparing the clicked view with the activity's back,
 * forward, refresh and home views; back and forward also set isRequireLoadingContentOnPageStarted,
 * refresh hands strUrl to an ACTION_VIEW intent, and home finishes the page.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 
 * <p>
 * <b>文件名:</b> WebPayToolbarListener.java
 * </p>
 * <p>
 * <b>说明: </b>网页工具栏按钮点击监听
 * 
 * 
 */
final class WebPayToolbarListener implements View.OnClickListener {

	final WebPayActivity activity;

	WebPayToolbarListener(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v == activity.back) {// 返回上一网页版本
			if (activity.webview.canGoBack()) {
				activity.webview.goBack();
				// The flag is raised only when a back step actually happens.
				activity.isRequireLoadingContentOnPageStarted = true;
			}

		} else if (v == activity.forward) {// 进入下一网页版本
			activity.webview.goForward();
			activity.isRequireLoadingContentOnPageStarted = true;
		} else if (v == activity.refresh) {// 用外部浏览器打开当前网页
			Intent intent = new Intent();
			intent.setData(Uri.parse(activity.strUrl));
			intent.setAction(Intent.ACTION_VIEW);
			activity.startActivity(intent);
		} else if (v == activity.home) {
			WebPayActivity.finishPage(activity);
		}
	}

}
