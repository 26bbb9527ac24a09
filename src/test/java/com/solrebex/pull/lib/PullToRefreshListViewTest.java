/*
 * Drives PullToRefreshListView with synthetic touch events inside a 300 by 400 px frame. A pull
 * from y 10 to 300 must fire exactly one refresh and keep the refreshing state until
 * onRefreshComplete, after which the header scrolls back to 0. Taps on the footer fire load-more
 * once per completed load, and setHasMore(false) hides the footer. Counter serves as both
 * listeners, so one object counts both kinds of call.
 */
package com.solrebex.pull.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.daldalia.hai360.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	static class Counter implements OnRefreshListener, OnLoadMoreListener {
		int refreshes;
		int loads;
		public void onRefresh() { refreshes++; }
		public void onLoadMore() { loads++; }
	}

	@Test
	public void pullingPastTheHeaderRefreshesAndTappingTheFooterLoadsMore() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity, null);
		activity.setContentView(view, new FrameLayout.LayoutParams(300, 400));
		// The adapter goes on getAdapterView(), the inner list, not on the pull view itself.
		view.getAdapterView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		Counter counter = new Counter();
		view.setOnRefreshListener(counter);
		view.setOnLoadMoreListener(counter);
		// Idling runs the posted layout passes, so every view has a position before the touches
		// are sent.
		shadowOf(Looper.getMainLooper()).idle();

		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// The first small move starts the drag, and the next carries the finger 290 px below the
		// down point, well past the header's height; releasing there is what starts the refresh.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals(1, counter.refreshes);
		assertTrue(view.isRefreshing());
		view.onRefreshComplete();
		// HeaderScroller times its 190 ms by the wall clock.
		shadowOf(Looper.getMainLooper()).idle();
		// Sleeping 250 ms of real time outlasts the 190 ms scroll by 60 ms. Idling alone would not
		// be enough, because the paused looper's clock does not move the wall clock.
		Thread.sleep(250);
		// Idling 50 ms more runs the frames that were queued meanwhile, and these now find the
		// scroll finished and leave it at 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(view.isRefreshing());
		assertEquals(0, view.getScrollY());

		tapFooter(view);
		// While that load runs, the footer takes no second tap.
		tapFooter(view);
		assertEquals(1, counter.loads);
		view.onLoadMoreComplete();
		tapFooter(view);
		assertEquals(2, counter.loads);

		// With nothing more to load the footer goes away.
		view.setHasMore(false);
		// load_more_text's parent is the footer row, and it is the row that goes GONE.
		assertEquals(View.GONE, ((View) view.findViewById(R.id.load_more_text).getParent()).getVisibility());
	}

	/**
	 * Converts the footer's window position into the pull view's own coordinates by subtracting
	 * the view's window origin, then adds 10 px so the tap lands inside the footer rather than on
	 * its edge. The down and up events are sent 50 ms apart, and the looper is idled so any click
	 * the views post runs before the caller counts loads.
	 */
	private static void tapFooter(PullToRefreshListView view) {
		View footer = (View) view.findViewById(R.id.load_more_text).getParent();
		int[] at = new int[2];
		int[] origin = new int[2];
		footer.getLocationInWindow(at);
		view.getLocationInWindow(origin);
		float x = at[0] - origin[0] + 10;
		float y = at[1] - origin[1] + 10;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
