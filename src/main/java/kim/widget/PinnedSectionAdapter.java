/*
 * List adapter that also reports, for each position, whether that item is pinned.
 */
package kim.widget;

import android.widget.ListAdapter;

public abstract interface PinnedSectionAdapter extends ListAdapter
{
	public abstract boolean isItemPinned(int position);
}
