/*
 * Lays ten 100 px items into a HorizontalListView that is 350 px wide, then checks which items
 * exist as children, how a drag shifts them, and which adapter position each tap reports. Taps and
 * the drag go through dispatchTouchEvent on the list, and the looper is idled after each, so the
 * list's posted work runs before the assertions.
 */
package kim.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {
	@Test
	public void laysItemsOutInARowScrollsAndReportsTheTappedItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalListView list = new HorizontalListView(activity, null);
		activity.setContentView(list, new FrameLayout.LayoutParams(350, 100));
		// Ten items 100 px wide.
		list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[10]) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
				view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
				return view;
			}
		});
		final List<Integer> taps = new ArrayList<Integer>();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				taps.add(position);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		// Only the items in view are children: 0 to 3, the last one cut off.
		assertEquals(4, list.getChildCount());
		// Child 3 starts at 3 × 100 = 300, so only 50 px of it fits in the 350 px width.
		assertEquals(300, list.getChildAt(3).getLeft());

		// x 150 falls in item 1, which spans 100 to 200, so this is the first recorded tap.
		tap(list, 150);
		// Dragging 250 px to the left brings item 2 to x -50.
		long t = SystemClock.uptimeMillis();
		// The finger goes from 300 to 250 to 50, 250 px in all. Item 2 started at 200 and ends at
		// 200 - 250 = -50, while items 0 and 1, now wholly left of 0, stop being children.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 250, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, 50, 0));
		// The finger rests before it lifts, so the drag ends without a fling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, 50, 50, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// After the drag, x 10 lies in item 2, which now spans -50 to 50.
		tap(list, 10);

		// firstChildPosition is the adapter position of child 0.
		assertEquals(2, list.firstChildPosition);
		assertEquals(-50, list.getChildAt(0).getLeft());
		assertEquals(1, (int) taps.get(0));
		assertEquals(2, (int) taps.get(1));
	}

	/**
	 * Sends a down and an up 50 ms apart at the given x, at mid-height of the 100 px row.
	 */
	private static void tap(HorizontalListView list, int x) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 50, 0));
		// The tap is confirmed once no second tap can follow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
