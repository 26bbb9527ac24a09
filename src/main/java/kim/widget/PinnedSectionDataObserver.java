/*
 * Refreshes the list's pinned section whenever the adapter's data changes or becomes invalid, so
 * the pinned view follows the data.
 */
package kim.widget;

import android.database.DataSetObserver;

final class PinnedSectionDataObserver extends DataSetObserver
{
	final PinnedSectionListView listView;

	PinnedSectionDataObserver(PinnedSectionListView listView)
	{
		this.listView = listView;
	}

	@Override
	public final void onChanged()
	{
		this.listView.refreshPinnedSection();
	}

	@Override
	public final void onInvalidated()
	{
		this.listView.refreshPinnedSection();
	}
}
