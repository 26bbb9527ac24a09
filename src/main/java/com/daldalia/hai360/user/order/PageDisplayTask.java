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

	final PageContentLoader l;

	PageDisplayTask(PageContentLoader parent) {
		this.l = parent;
	}

	@Override
	public final void run() {
		if (l.activity.isFinishing() || l.content == null
				|| l.content.toString() == null) {
			return;
		}
		l.webView.loadDataWithBaseURL(l.url, l.content.toString(),
				null, "utf-8", l.url);
		l.activity.progress.setProgress(100);
		l.activity.isLoadingContent = false;
	}

}
