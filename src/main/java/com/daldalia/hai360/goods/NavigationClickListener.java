/*
 * Dispatches taps on BrowserActivity's toolbar by comparing the view with its back, forward,
 * refresh and home views. Back and forward move the web view's history and set
 * isRequireLoadingContentOnPageStarted. Refresh opens the current URL in an external app through
 * ACTION_VIEW, and home calls doFinish.
 */
package com.daldalia.hai360.goods;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class NavigationClickListener implements View.OnClickListener{

	final BrowserActivity activity;
	
	NavigationClickListener(BrowserActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View view)
	{
		if (view == activity.back)
		{
			// Back does nothing when there is no earlier page in the history.
			if (activity.webview.canGoBack())
			{
				activity.webview.goBack();
				activity.isRequireLoadingContentOnPageStarted = true;
			}
		}
		else if (view == activity.forward)
		{
			activity.webview.goForward();
			activity.isRequireLoadingContentOnPageStarted = true;
		}
		else if (view == activity.refresh)
		{
			// 启动外部浏览器
			Intent intent = new Intent();
			intent.setData(Uri.parse(activity.strUrl));
			intent.setAction(Intent.ACTION_VIEW);
			activity.startActivity(intent);
		}
		else if (view == activity.home)
		{
			activity.doFinish();
		}

	}

}
