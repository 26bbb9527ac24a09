/*
 * Runnable that refreshes the list's pinned section each time it runs.
 */
package kim.widget;

final class PinnedSectionUpdater implements Runnable
{
	final PinnedSectionListView listView;

	PinnedSectionUpdater(PinnedSectionListView listView)
	{
		this.listView = listView;
	}
	
	@Override
	public final void run()
	{
		this.listView.refreshPinnedSection();
	}
}
