package kim.widget;

import android.view.View;

/**
 * Any click starts the list's load more; the clicked view is ignored.
 */
final class LoadMoreClickListener implements View.OnClickListener
{
	final XListView listView;

	LoadMoreClickListener(XListView listView)
	{
		this.listView = listView;
	}

	@Override
	public final void onClick(View v)
	{
		listView.startLoadMore();
	}
}
