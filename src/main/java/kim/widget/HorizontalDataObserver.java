package kim.widget;

import android.database.DataSetObserver;

final class HorizontalDataObserver extends DataSetObserver
{
	final HorizontalListView listView;
	
	HorizontalDataObserver(HorizontalListView listView)
	{
		this.listView = listView;
	}
	
	@Override
	public final void onChanged()
	{
		// The next layout rebuilds the children and finds the end of the list again.
		listView.dataChanged = true;
		listView.maxX = Integer.MAX_VALUE;
		listView.unpressTouchedChild();
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public final void onInvalidated()
	{
		// Invalid data starts the list over from its first item.
		listView.maxX = Integer.MAX_VALUE;
		listView.unpressTouchedChild();
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
