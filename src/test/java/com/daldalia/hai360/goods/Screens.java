package com.daldalia.hai360.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.request.RequestTask2;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the screen tests do as a user: wait for an answer, follow a started screen, tap and pull a list. */
public final class Screens {
	/** Lets the main looper and its clock run with the wall clock until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// 200 passes × 50 ms is about 10 s. The sleep lets request threads work, and idleFor moves
		// the looper clock on too, so delayed messages fire.
		for (int i = 0; i < 200; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for the requests on their way and delivers their answers. */
	public static void answerRequests() throws InterruptedException {
		// Each live RequestTask2 thread is joined for up to 20 s before the main looper delivers
		// what they posted.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof RequestTask2) {
				thread.join(20000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen started, checked to be of the given class. */
	public static Intent started(Class<?> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Serves the page at http://127.0.0.1 on a free port, for the screens that download their page. */
	public static HttpServer serve(String page) throws IOException {
		byte[] body = page.getBytes(StandardCharsets.UTF_8);
		// Port 0 picks a free port; callers read it back from getAddress().
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			// The length sent is the byte count, not the character count, so non-ASCII pages are
			// sent whole.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		return http;
	}

	/** What a screen that downloads its page hands to its web view. */
	public static String loadedData(WebView web) throws InterruptedException {
		// The download runs in the background, so this waits until the web view has been given
		// data.
		waitFor("the downloaded page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void tapLoadMore(PullToRefreshListView list) throws InterruptedException {
		ListView rows = list.getAdapterView();
		// The last row, since the footer itself takes no selection.
		rows.setSelection(rows.getCount() - 2);
		// Waits until layout has brought the footer, the last row, into view.
		waitFor("the list's end", () -> rows.getLastVisiblePosition() == rows.getCount() - 1);
		// The tappable footer is the parent of the load-more text.
		View footer = (View) list.findViewById(R.id.load_more_text).getParent();
		int[] at = new int[2];
		int[] origin = new int[2];
		footer.getLocationInWindow(at);
		list.getLocationInWindow(origin);
		// Coordinates are made relative to the list, 10 px inside the footer's corner; a down and
		// an up at the same point make a tap.
		touch(list, MotionEvent.ACTION_DOWN, at[0] - origin[0] + 10, at[1] - origin[1] + 10);
		touch(list, MotionEvent.ACTION_UP, at[0] - origin[0] + 10, at[1] - origin[1] + 10);
	}

	public static void pullDown(PullToRefreshListView list) {
		// A small move first, then a long drag down to y 300 before the release.
		touch(list, MotionEvent.ACTION_DOWN, 100, 10);
		touch(list, MotionEvent.ACTION_MOVE, 100, 40);
		touch(list, MotionEvent.ACTION_MOVE, 100, 300);
		touch(list, MotionEvent.ACTION_UP, 100, 300);
	}

	private static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, with no meta keys.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
}
