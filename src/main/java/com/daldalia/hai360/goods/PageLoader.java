/*
 * Fetches a page for BrowserActivity on a worker thread and hands its text to the web view. It
 * opens a connection through HttpUtils with a Q-UA header, plus Q-AUTH when a token is present,
 * reads the body line by line into content, and posts a WebContentUpdater to the UI thread. The
 * activity's isLoadingContent flag keeps loads from overlapping. It is set here and cleared by
 * WebContentUpdater on success. On failure each catch clears it, toasts a message and hides the
 * progress bar.
 */
package com.daldalia.hai360.goods;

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

final class PageLoader implements Runnable
{
	final String url;
	final WebView webView;
	final BrowserActivity activity;
	final String authToken;
	StringBuilder content;

	PageLoader(BrowserActivity activity, String url, String authToken, WebView webView)
	{
		this.activity = activity;
		this.url = url;
		this.authToken = authToken;
		this.webView = webView;
	}

	public final void run()
	{
		// Returns at once while another load is marked in progress, so a second start before the
		// first finishes does nothing.
		if (activity.isLoadingContent)
			return;
		HttpURLConnection conn = null;
		InputStream is = null;
		BufferedReader reader = null;
		try
		{
			activity.isLoadingContent = true;
			URL httpUrl = new URL(url);
			conn = HttpUtils.openConnection(httpUrl);
			conn.addRequestProperty("Q-UA", activity.getBrowserQua());
			if (authToken != null)
			{
				conn.addRequestProperty("Q-AUTH", authToken);
			}
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(16000);
			// Progress marks 20 before the request is sent, 40 once the response stream is open
			// and 90 after the body is read; WebContentUpdater sets 100.
			activity.setLoadingProgress(20);
			is = conn.getInputStream();
			activity.setLoadingProgress(40);
			// Uses a 40,000-character buffer and always decodes the body as UTF-8, whatever
			// charset the server declares.
			reader = new BufferedReader(new InputStreamReader(is, "utf8"), 40 * 1000);
			content = new StringBuilder();
			// readLine drops the line break, which ends a // comment in a script, so it is put back.
			String tmp = reader.readLine();
			while (tmp != null)
			{
				content.append(tmp).append('\n');
				tmp = reader.readLine();
			}
			activity.progress.setProgress(90);
			activity.runOnUiThread(new WebContentUpdater(PageLoader.this));

		}
		catch (MalformedURLException e)
		{
			activity.toastAndHideBar("目标页面url格式错误");
			e.printStackTrace();
			activity.isLoadingContent = false;

		}
		catch (SocketTimeoutException e)
		{
			e.printStackTrace();
			activity.toastAndHideBar("网络连接超时,请重试");
			activity.isLoadingContent = false;
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
			activity.toastAndHideBar("网络连接超时,请重试");
			activity.isLoadingContent = false;
		}
		catch (IOException e)
		{
			activity.toastAndHideBar("读取网页数据过程中发生错误,请重试");
			e.printStackTrace();
			activity.isLoadingContent = false;
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			activity.toastAndHideBar("网络无连接");
			activity.isLoadingContent = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			activity.toastAndHideBar("网络连接超时，请重试。");
			activity.isLoadingContent = false;
		}
		finally
		{
			try
			{
				if (reader != null)
					reader.close();
				if (is != null)
					is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
	}
}
