/*
 * Downloads a web page on a background thread for WebPayActivity, then posts PageDisplayTask to
 * the UI thread to show the text in the WebView. The activity's isLoadingContent flag is set when
 * the download starts and cleared on each error path here; on success PageDisplayTask clears it
 * after loading. Progress moves through 20, 40 and 90 here, and PageDisplayTask sets 100.
 */
package com.daldalia.hai360.user.order;

import android.webkit.WebView;

import com.daldalia.hai360.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 
 * <p>
 * <b>文件名:</b> PageContentLoader.java
 * </p>
 * <p>
 * <b>说明: </b>后台下载网页内容，完成后交给WebView显示
 * 
 * 
 */
final class PageContentLoader implements Runnable {

	final WebPayActivity activity;
	final String url;
	final String authToken;
	/**
	 * Filled by run and read by PageDisplayTask; stays null when the download fails before reading
	 * starts.
	 */
	StringBuilder content;
	final WebView webView;

	PageContentLoader(WebPayActivity activity, String url, String authToken,
			WebView webView) {
		this.activity = activity;
		this.url = url;
		this.authToken = authToken;
		this.webView = webView;
	}

	@Override
	public final void run() {
		// A load already in progress makes this run return at once, so overlapping loads for the
		// activity do not both fetch.
		if (activity.isLoadingContent) {
			return;
		}
		HttpURLConnection urlConnection;
		BufferedReader reader = null;
		InputStream innerStream = null;
		try {
			activity.isLoadingContent = true;
			urlConnection = HttpUtils.openConnection(new URL(this.url));
			urlConnection.addRequestProperty("Q-UA",
					activity.getBrowserQua());
			// The auth header is added only when a token was given; with a null token only the UA
			// header is sent.
			if (this.authToken != null) {
				urlConnection.addRequestProperty("Q-AUTH", this.authToken);
			}
			// Connect timeout is 20 seconds and read timeout 16 seconds; a timeout raises
			// SocketTimeoutException, handled below.
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(16000);
			WebPayActivity.updateLoadingProgress(activity, 20);
			innerStream = urlConnection.getInputStream();
			WebPayActivity.updateLoadingProgress(activity, 40);
			reader = new BufferedReader(
					new InputStreamReader(innerStream, "utf8"), 40000);
			String line;
			this.content = new StringBuilder();
			line = reader.readLine();
			while (line != null) {
				// readLine drops the line break, which ends a // comment in a script
				this.content.append(line).append('\n');
				line = reader.readLine();
			}
			activity.progress.setProgress(90);
			// WebView has to be driven from the UI thread, so display is posted there instead of
			// being done here.
			activity.runOnUiThread(new PageDisplayTask(this));
		} catch (MalformedURLException e1) {
			WebPayActivity.showToastAndHideBar(activity, "目标页面url格式错误");
			e1.printStackTrace();
			activity.isLoadingContent = false;
		} catch (SocketTimeoutException e1) {
			e1.printStackTrace();
			WebPayActivity.showToastAndHideBar(activity, "网络连接超时,请重试");
			activity.isLoadingContent = false;
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			WebPayActivity.showToastAndHideBar(activity, "网络连接超时,请重试");
			activity.isLoadingContent = false;
		} catch (IOException e) {
			WebPayActivity.showToastAndHideBar(activity, "读取网页数据过程中发生错误,请重试");
			e.printStackTrace();
			activity.isLoadingContent = false;
		} catch (NullPointerException e1) {
			e1.printStackTrace();
			WebPayActivity.showToastAndHideBar(activity, "网络无连接");
			activity.isLoadingContent = false;
		} catch (Exception e2) {
			e2.printStackTrace();
			WebPayActivity.showToastAndHideBar(activity, "网络连接超时，请重试。");
			activity.isLoadingContent = false;
		} finally {
			// Streams are closed on every path; a failure while closing is only printed.
			try {
				if (reader != null) {
					reader.close();
				}
				if (innerStream != null) {
					innerStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}
