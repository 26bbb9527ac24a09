/*
 * Forwards every scroll event to the list's delegate listener, then chooses which section to pin
 * for the new first visible item.
 */
package kim.widget;

import android.widget.AbsListView;
import android.widget.ListAdapter;

final class PinnedSectionScrollListener implements AbsListView.OnScrollListener
{
	final PinnedSectionListView listView;

	PinnedSectionScrollListener(PinnedSectionListView listView)
	{
		this.listView = listView;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (this.listView.delegateScrollListener != null)
		{
			this.listView.delegateScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (this.listView.delegateScrollListener != null)
		{
			this.listView.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		ListAdapter adapter = this.listView.getAdapter();
		// With no adapter or no visible rows there is nothing to pin, and the check below needs a
		// first child to read.
		if ((adapter == null) || (visibleItemCount == 0))
		{
			return;
		}

		if (PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem)))
		{
			// When the first visible item is itself a section, it is pinned only once its top has
			// moved away from the top padding; while it sits exactly there, the pin is cleared.
			if (this.listView.getChildAt(0).getTop() != this.listView.getPaddingTop())
				this.listView.showPinnedSection(firstVisibleItem, firstVisibleItem, visibleItemCount);
			else
				this.listView.clearPinnedSection();
		}
		else
		{
			// Otherwise the nearest section found for the first visible item is pinned, and a
			// negative result means there is none, so the pin is cleared.
			int sectionPosition = this.listView.findSectionPosition(firstVisibleItem);
			if (sectionPosition >= 0)
				this.listView.showPinnedSection(sectionPosition, firstVisibleItem, visibleItemCount);
			else
				this.listView.clearPinnedSection();
		}
	}
}
