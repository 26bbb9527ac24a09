package kim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section in view pinned at its top; the next header pushes
 * it up as it arrives. The adapter tells its headers apart as a SectionHeaderAdapter.
 */
public class PinnedSectionListView extends ListView {
	/**
	 * Holds the caller's scroll listener. The list's own listener stays the pinning one.
	 */
	AbsListView.OnScrollListener delegateScrollListener;

	private PinnedSectionDataObserver dataObserver = new PinnedSectionDataObserver(this);
	private ListAdapter observedAdapter;

	// The pinned copy of a header, its adapter position, and how far the next header pushes it up.
	private View pinnedView;
	int pinnedPosition = -1;
	int pinnedOffset;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called on super because this class's override only stores the listener.
		super.setOnScrollListener(new PinnedSectionScrollListener(this));
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// The pinning listener set in the constructor is not replaced.
		delegateScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its changes stop repinning this list.
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataObserver);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
		// The rows exist only after the next layout.
		post(new PinnedSectionUpdater(this));
	}

	/**
	 * Header rows are the ones whose view type the SectionHeaderAdapter, perhaps wrapped for
	 * footers, reports as a header type.
	 */
	static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
		// Adding list headers or footers wraps the adapter, so header types are asked of the
		// wrapped one.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionHeaderAdapter && ((SectionHeaderAdapter) adapter).isHeaderViewType(viewType);
	}

	/**
	 * The position of the header at or above position, or -1.
	 */
	final int findSectionPosition(int position) {
		ListAdapter adapter = getAdapter();
		// The search starts at the last row at most. An empty adapter gives -1.
		for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
			if (isPinnedViewType(adapter, adapter.getItemViewType(i)))
				return i;
		}
		return -1;
	}

	/**
	 * Pins the header at section and moves it up by as much as the next visible header overlaps it.
	 */
	final void showPinnedSection(int section, int firstVisible, int visibleCount) {
		ListAdapter adapter = getAdapter();
		// The view is rebuilt only when the section changes. Within a section only the offset is
		// updated.
		if (pinnedPosition != section) {
			// The previous pinned view is handed back to the adapter to be reused.
			pinnedView = adapter.getView(section, pinnedView, this);
			// Measured as the list measures its rows, so it matches the header it covers.
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			ViewGroup.LayoutParams params = pinnedView.getLayoutParams();
			// A fixed layout height is measured exactly. Otherwise the view takes its content
			// height.
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					params != null && params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Laid out at the origin; dispatchDraw translates it into place.
			pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
			pinnedPosition = section;
		}
		pinnedOffset = 0;
		// The search starts at child 1 because child 0 lies under the pin. Only the first header
		// below counts: with a 40px pin, a header at 25 gives offset -15 and one at 60 gives 0.
		for (int i = 1; i < visibleCount; i++) {
			int position = firstVisible + i;
			if (position < adapter.getCount() && isPinnedViewType(adapter, adapter.getItemViewType(position))) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				pinnedOffset = Math.min(top - pinnedView.getHeight(), 0);
				break;
			}
		}
		invalidate();
	}

	final void clearPinnedSection() {
		if (pinnedPosition != -1) {
			pinnedPosition = -1;
			invalidate();
		}
	}

	/**
	 * Pins anew from the rows now in view, after the data or the layout changed.
	 */
	final void refreshPinnedSection() {
		// Forces showPinnedSection to rebuild the view even for the same position, since the data
		// may have changed.
		pinnedPosition = -1;
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
			int section = findSectionPosition(getFirstVisiblePosition());
			if (section >= 0) {
				showPinnedSection(section, getFirstVisiblePosition(), getChildCount());
			}
		}
		// Redraws even when nothing is pinned, so a stale pin disappears.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The pinned view is drawn after the rows so it covers them.
		super.dispatchDraw(canvas);
		if (pinnedPosition != -1) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
