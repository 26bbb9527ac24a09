package kim.widget;

import android.widget.ListAdapter;

/**
 * Adapter of a PinnedSectionListView: its section headers are the rows of the header view types.
 */
public interface SectionHeaderAdapter extends ListAdapter
{
	/**
	 * Reports whether rows of this view type are section headers.
	 */
	boolean isHeaderViewType(int viewType);
}
