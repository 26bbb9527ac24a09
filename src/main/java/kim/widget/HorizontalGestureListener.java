/*
 * Turns GestureDetector callbacks into actions on the horizontal list. Down and fling go to the
 * list's own handlers. A scroll moves the target scroll offset and asks for a layout. A confirmed
 * tap or long press is mapped to the touched child and reported to the item listeners, unless
 * touchBlocked is set.
 */
package kim.widget;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final HorizontalListView listView;
	
	HorizontalGestureListener(HorizontalListView listView)
	{
		this.listView = listView;
	}
	
	@Override
	public final boolean onDown(MotionEvent e)
	{
		return this.listView.handleDown(e);
	}
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return this.listView.handleFling(velocityX);
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Asks the list to keep its parent list view from intercepting touches while this scroll
		// runs.
		this.listView.requestParentListViewToNotInterceptTouchEvents(true);
		this.listView.setCurrentScrollState(HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		this.listView.unpressTouchedChild();
		
		// distanceX is the movement since the last event and is positive when dragging left, so
		// the target offset grows as the content moves left, and the next layout applies it.
		this.listView.targetScrollX += (int) distanceX;
		this.listView.updateOverscrollAnimation(Math.round(distanceX));
		this.listView.requestLayout();
		
		return true;
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e)
	{
		this.listView.unpressTouchedChild();
		
		AdapterView.OnItemClickListener itemClickListener = this.listView.getOnItemClickListener();
		int childIndex = this.listView.getChildIndex((int) e.getX(), (int) e.getY());
		
		if ((childIndex >= 0) && (!this.listView.touchBlocked))
		{
			View child = this.listView.getChildAt(childIndex);
			// Child indexes count from the first visible child, so adding firstChildPosition gives
			// the adapter position; child 2 with a first position of 10 is item 12.
			int position = this.listView.firstChildPosition + childIndex;
			
			if (itemClickListener != null)
			{
				itemClickListener.onItemClick(this.listView, child, position, this.listView.adapter.getItemId(position));
				return true;
			}
		}
		
		// Reached when no child was hit or no item listener is set, and it falls back to the
		// list's own click listener.
		if ((this.listView.clickListener != null) && (!this.listView.touchBlocked))
		{
			this.listView.clickListener.onClick(this.listView);
			return false;
		}
		
		return false;
	}
	
	@Override
	public final void onLongPress(MotionEvent e)
	{
		this.listView.unpressTouchedChild();
		
		int childIndex = this.listView.getChildIndex((int) e.getX(), (int) e.getY());
		
		if ((childIndex >= 0) && (!this.listView.touchBlocked))
		{
			View child = this.listView.getChildAt(childIndex);
			
			AdapterView.OnItemLongClickListener itemLongClickListener = this.listView.getOnItemLongClickListener();
			if (itemLongClickListener != null)
			{
				int position = this.listView.firstChildPosition + childIndex;
				
				if (itemLongClickListener.onItemLongClick(this.listView, child, position, this.listView.adapter.getItemId(position)))
				{
					// Played only when the listener reports the press handled.
					this.listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
	}
}
