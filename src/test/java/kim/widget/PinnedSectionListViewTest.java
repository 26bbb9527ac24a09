package kim.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinnedSectionListViewTest {
	/** Three sections of a header and five rows, every row 50 px high. */
	static class Sections extends BaseAdapter implements SectionHeaderAdapter {
		public int getCount() { return 18; }
		public Object getItem(int position) { return null; }
		public long getItemId(int position) { return position; }
		public int getViewTypeCount() { return 2; }
		/**
		 * Headers sit at positions 0, 6 and 12.
		 */
		public int getItemViewType(int position) { return position % 6 == 0 ? 1 : 0; }
		public boolean isHeaderViewType(int viewType) { return viewType == 1; }
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
			view.setText(String.valueOf(position));
			return view;
		}
	}

	@Test
	public void pinsTheHeaderOfTheSectionInViewUntilTheNextPushesItOut() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PinnedSectionListView list = new PinnedSectionListView(activity, null);
		activity.setContentView(list, new FrameLayout.LayoutParams(300, 200));
		// Without a divider every row is exactly 50 px, so the offsets below can be worked out.
		list.setDivider(null);
		// As in the cart, a footer wraps the adapter.
		list.addFooterView(new View(activity));
		list.setAdapter(new Sections());
		shadowOf(Looper.getMainLooper()).idle();

		// Row 8 at -10 puts rows 6 and 7 above the top, so section 6 is in view while its header
		// is not.
		list.setSelectionFromTop(8, -10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, list.pinnedPosition);

		// Header 12 is 30 px from the top, so it pushes header 6 up by 20 px.
		list.setSelectionFromTop(11, -20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, list.pinnedPosition);
		// The offset is header 12's top, 30, less the 50 px of the pinned header.
		assertEquals(-20, list.pinnedOffset);

		// A header at the very top shows itself; nothing is pinned over it.
		list.setSelectionFromTop(12, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// -1 means no header is pinned.
		assertEquals(-1, list.pinnedPosition);
	}
}
