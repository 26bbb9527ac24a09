/*
 * Checks BrowserActivity in two ways. The first case needs no server: it calls the shadow
 * WebView's clients by hand to check the progress bar, the back and forward buttons, the refresh
 * and download intents, and the home button of a screen opened from a push. The second case serves
 * a page from a local HttpServer and checks that the text handed to the web view keeps its line
 * breaks.
 */
package com.daldalia.hai360.goods;

import static com.daldalia.hai360.goods.Screens.loadedData;
import static com.daldalia.hai360.goods.Screens.open;
import static com.daldalia.hai360.goods.Screens.serve;
import static com.daldalia.hai360.goods.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
	private static final String PAGE = "http://127.0.0.1/page/ad/3.html";

	@Test
	public void thePageLoadsWithItsToolbarAndAPushClosesToTheMainScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
				.putExtra("APP_URL", PAGE).putExtra("push", true);
		BrowserActivity browser = open(BrowserActivity.class, intent);
		ShadowWebView web = shadowOf(browser.webview);
		assertEquals(PAGE, web.getLastLoadedUrl());
		// The chrome client's progress goes straight to the bar, so 60 in shows 60.
		web.getWebChromeClient().onProgressChanged(browser.webview, 60);
		assertEquals(60, browser.progress.getProgress());
		// A page start shows the progress layout. A page finish hides it as INVISIBLE, not GONE.
		web.getWebViewClient().onPageStarted(browser.webview, PAGE, null);
		assertEquals(View.VISIBLE, browser.progresslayout.getVisibility());
		// A link followed: back is possible, forward not.
		web.getWebViewClient().shouldOverrideUrlLoading(browser.webview, PAGE + "?next");
		// The shadow is told that back is possible before the page finishes, because the buttons'
		// enabled states are read at page finish.
		web.setCanGoBack(true);
		web.getWebViewClient().onPageFinished(browser.webview, PAGE + "?next");
		assertEquals(View.INVISIBLE, browser.progresslayout.getVisibility());
		assertTrue(browser.back.isEnabled());
		assertFalse(browser.forward.isEnabled());
		browser.back.performClick();
		assertEquals(1, web.getGoBackInvocations());

		// The refresh button and a download hand the address to a viewer.
		browser.refresh.performClick();
		// Refresh hands the page address to a viewer. That intent, like the download's, is read
		// from the application's shadow.
		assertEquals(PAGE, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		web.getDownloadListener().onDownloadStart(PAGE + ".apk", "", "", "application/octet-stream", 10);
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(PAGE + ".apk", download.getDataString());

		// With push=true, home starts the main screen and finishes the browser.
		browser.home.performClick();
		started(MainActivityGroup.class);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void aDownloadedPageKeepsItsLineBreaks() throws Exception {
		// The script's line comment ends at the newline. If the lines were joined, "var shown =
		// 1;" would become part of the comment.
		String page = "<script>// ad\nvar shown = 1;</script>\n";
		HttpServer http = serve(page);
		// On this device the page is downloaded and handed to the web view.
		ShadowBuild.setProduct("GT-I6500U");
		BrowserActivity browser = open(BrowserActivity.class,
				new Intent().putExtra("APP_URL", "http://127.0.0.1:" + http.getAddress().getPort() + "/"));
		assertEquals(page, loadedData(browser.webview));
		// stop(0) closes the server at once, without waiting for exchanges in progress.
		http.stop(0);
	}
}
