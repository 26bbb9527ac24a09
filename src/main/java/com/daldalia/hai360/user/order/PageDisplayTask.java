/*
 * Runs on the UI thread after PageContentLoader finishes: loads the downloaded text into the
 * WebView with the page URL as base and history URL, then completes progress and clears
 * isLoadingContent.
 */
package com.daldalia.hai360.user.order;

/**
 * 
 * <p>
 * <b>文件名:</b> PageDisplayTask.java
 * </p>
 * <p>
 * <b>说明: </b>在UI线程中把下载好的网页内容加载到WebView
 * 
 * 
 */
final class PageDisplayTask implements Runnable {

	final PageContentLoader loader;

	PageDisplayTask(PageContentLoader parent) {
		this.loader = parent;
	}

	@Override
	public final void run() {
		// Returns without loading when the activity is finishing or nothing was downloaded.
		if (loader.activity.isFinishing() || loader.content == null
				|| loader.content.toString() == null) {
			return;
		}
		loader.webView.loadDataWithBaseURL(loader.url, loader.content.toString(),
				null, "utf-8", loader.url);
		loader.activity.progress.setProgress(100);
		loader.activity.isLoadingContent = false;
	}

}
