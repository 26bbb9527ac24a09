/*
 * Records the header content's height after a global layout, then unregisters itself so it
 * measures only once.
 */
package kim.widget;

import android.view.ViewTreeObserver;

final class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final XListView listView;
	
	HeaderHeightListener(XListView listView)
	{
		this.listView = listView;
	}
	
	@Override
    public final void onGlobalLayout()
	{
		this.listView.headerViewHeight = this.listView.headerViewContent.getHeight();
		this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
