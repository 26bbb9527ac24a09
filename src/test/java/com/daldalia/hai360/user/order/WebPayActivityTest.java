/*
 * Checks WebPayActivity under Robolectric in two ways. The first test builds it with a URL and a
 * push flag, then calls the web view's client callbacks by hand through its shadow and checks the
 * progress layout, the progress bar and the refresh and home buttons. The second serves a page
 * from a local HTTP server on a chosen device product and checks that the text handed to the web
 * view keeps its newlines.
 */
package com.daldalia.hai360.user.order;

import static com.daldalia.hai360.goods.Screens.loadedData;
import static com.daldalia.hai360.goods.Screens.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPayActivityTest {
	/**
	 * The first test only compares this address as a string against what the shadow recorded and
	 * what the refresh intent carries.
	 */
	private static final String URL = "http://127.0.0.1:8/pay/20240101000001";

	@Test
	public void thePageLoadsWithItsProgressAndToolbar() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPayActivity.class)
				.putExtra("APP_URL", URL).putExtra("push", true);
		WebPayActivity pay = Robolectric.buildActivity(WebPayActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf(pay.webview);
		assertEquals(URL, web.getLastLoadedUrl());
		assertEquals(false, pay.back.isEnabled());

		// The shadow does not fire these callbacks itself, so the test calls them in the order a
		// real load would: page started, progress changed, page finished.
		web.getWebViewClient().onPageStarted(pay.webview, URL, null);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.progresslayout).getVisibility());
		web.getWebChromeClient().onProgressChanged(pay.webview, 60);
		assertEquals(60, pay.progress.getProgress());
		web.getWebViewClient().onPageFinished(pay.webview, URL);
		assertEquals(View.INVISIBLE, pay.findViewById(R.id.progresslayout).getVisibility());

		pay.refresh.performClick();
		// Refresh leaves this screen: it starts an ACTION_VIEW intent for the same URL, which
		// Robolectric records as the next started activity instead of running it.
		Intent outside = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(URL, outside.getDataString());
		// opened from a push, home goes on to the main screen
		pay.home.performClick();
		assertEquals(MainActivityGroup.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void aDownloadedPageKeepsItsLineBreaks() throws Exception {
		String page = "<script>// paid\nvar shown = 1;</script>\n";
		HttpServer http = serve(page);
		// On this device the page is downloaded and handed to the web view.
		ShadowBuild.setProduct("GT-I6500U");
		WebPayActivity pay = Robolectric.buildActivity(WebPayActivity.class,
				new Intent().putExtra("APP_URL", "http://127.0.0.1:" + http.getAddress().getPort() + "/")).setup().get();
		// The comparison is exact, so a dropped "\n" after the "// paid" line comment would fail
		// it, and in the script that would also turn the next statement into a comment.
		assertEquals(page, loadedData(pay.webview));
		// A delay of 0 shuts the server at once, without waiting for open exchanges.
		http.stop(0);
	}
}
