package kim.widget;

import android.view.View;

/**
 * Any click forwards to a static XListView hook; the clicked view is ignored.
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
		XListView.access$2100(listView);
	}
}
