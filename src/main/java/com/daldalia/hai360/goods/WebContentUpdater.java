/*
 * On the UI thread, loads PageLoader's content into its web view with the page URL as base, then
 * sets progress to 100 and clears isLoadingContent.
 */
package com.daldalia.hai360.goods;

final class WebContentUpdater implements Runnable
{
	
	final PageLoader loader;

	WebContentUpdater(PageLoader loader)
	{
		this.loader = loader;
	}
	
	public final void run()
	{
		if (loader.activity.isFinishing() || loader.content == null || loader.content.toString() == null)
			return;
		loader.webView.loadDataWithBaseURL(loader.url, loader.content.toString(), null, "utf-8", loader.url);
		loader.activity.progress.setProgress(100);
		loader.activity.isLoadingContent = false;
	}
}
