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
		// On change these three hooks run in this order, then redraw and relayout.
		HorizontalListView.access$2400(listView);
		HorizontalListView.access$2500(listView);
		HorizontalListView.access$2600(listView);
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public final void onInvalidated()
	{
		// Shares two hooks with onChanged but drops the first and adds a trailing one.
		HorizontalListView.access$2500(listView);
		HorizontalListView.access$2600(listView);
		HorizontalListView.access$2700(listView);
		listView.invalidate();
		listView.requestLayout();
	}
}
