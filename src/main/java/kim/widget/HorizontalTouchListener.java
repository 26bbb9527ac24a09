/*
 * Sends every touch on the list to its gesture detector and returns the detector's result as
 * whether the event was consumed.
 */
package kim.widget;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalTouchListener implements View.OnTouchListener
{
	final HorizontalListView listView;
	
	HorizontalTouchListener(HorizontalListView listView)
	{
		this.listView = listView;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		return this.listView.gestureDetector.onTouchEvent(event);
	}
}
