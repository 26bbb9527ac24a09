/*
 * Runnable that only requests a new layout of the horizontal list when run.
 */
package kim.widget;

final class HorizontalLayoutRunnable implements Runnable
{
	final HorizontalListView listView;
	
	HorizontalLayoutRunnable(HorizontalListView listView)
	{
		this.listView = listView;
	}
	
	@Override
	public final void run()
	{
		this.listView.requestLayout();
	}
}
