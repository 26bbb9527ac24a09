package kim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * List that lays its adapter's items out in a row and scrolls them sideways. Only the items in
 * view are children; the ones scrolled out are kept as RecycledViews for the adapter to reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public interface OnScrollStateChangedListener {
		enum ScrollState {
			SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
		}

		void onScrollStateChanged(ScrollState scrollState);
	}

	GestureDetector gestureDetector;
	ListAdapter adapter;
	View.OnClickListener clickListener;
	// Adapter position of the first child.
	int firstChildPosition;
	// Set when a touch lands during a fling: that touch only stops the fling.
	boolean touchBlocked;
	// The scroll position the next layout moves to.
	int targetScrollX;
	// The scroll position at which the last item ends at the right edge; unknown until it is laid out.
	int maxX = Integer.MAX_VALUE;
	boolean dataChanged;

	private int currentX;
	// Left edge of the first child, relative to the list's left edge.
	private int displayOffset;
	private ArrayList<RecycledView> recycledViews = new ArrayList<RecycledView>();
	private HorizontalDataObserver dataObserver = new HorizontalDataObserver(this);
	private Scroller scroller;
	private EdgeEffect leftEdge;
	private EdgeEffect rightEdge;
	private View touchedChild;
	private OnScrollStateChangedListener.ScrollState currentScrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
	private OnScrollStateChangedListener scrollStateListener;
	private Runnable layoutRunnable = new HorizontalLayoutRunnable(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		leftEdge = new EdgeEffect(context);
		rightEdge = new EdgeEffect(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
		setOnTouchListener(new HorizontalTouchListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Stops the old adapter's changes from reaching this list.
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	/**
	 * This list has no selection.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * AdapterView refuses click listeners; this one is called for taps that hit no item, or all taps
	 * when there is no item click listener.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
		scrollStateListener = listener;
	}

	/**
	 * Drops every child and goes back to the start of the list.
	 */
	final void reset() {
		initView();
		targetScrollX = 0;
		scroller.forceFinished(true);
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		// The children are built again in onLayout.
		requestLayout();
	}

	private void initView() {
		currentX = 0;
		displayOffset = 0;
		firstChildPosition = 0;
		maxX = Integer.MAX_VALUE;
		removeAllViewsInLayout();
		recycledViews.clear();
	}

	final void setCurrentScrollState(OnScrollStateChangedListener.ScrollState state) {
		// The listener is told only of a change; the state is kept even with no listener.
		if (state != currentScrollState && scrollStateListener != null) {
			scrollStateListener.onScrollStateChanged(state);
		}
		currentScrollState = state;
	}

	/**
	 * The index of the child under x, y, or -1.
	 */
	final int getChildIndex(int x, int y) {
		// Hit rects are in this view's coordinates, the same as the event's x and y.
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(rect);
			if (rect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	final boolean handleDown(MotionEvent e) {
		// A down during a fling stops it and presses no child.
		touchBlocked = !scroller.isFinished();
		scroller.forceFinished(true);
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		unpressTouchedChild();
		if (!touchBlocked) {
			int index = getChildIndex((int) e.getX(), (int) e.getY());
			if (index >= 0) {
				touchedChild = getChildAt(index);
				touchedChild.setPressed(true);
				refreshDrawableState();
			}
		}
		return true;
	}

	final boolean handleFling(float velocityX) {
		// Velocity is negated: a leftward swipe scrolls toward later items; the fling stays within
		// 0..maxX.
		scroller.fling(targetScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	final void unpressTouchedChild() {
		if (touchedChild != null) {
			touchedChild.setPressed(false);
			refreshDrawableState();
			touchedChild = null;
		}
	}

	/**
	 * A drag past either end pulls that end's glow.
	 */
	final void updateOverscrollAnimation(int scrolledOffset) {
		if (targetScrollX < 0) {
			// The drag distance as a fraction of the width; e.g. 30px on a 300px list pulls 0.1.
			leftEdge.onPull((float) Math.abs(scrolledOffset) / getWidth());
			rightEdge.onRelease();
		} else if (targetScrollX > maxX) {
			rightEdge.onPull((float) Math.abs(scrolledOffset) / getWidth());
			leftEdge.onRelease();
		}
	}

	/**
	 * Keeps the list that holds this one (the home screen's) from taking over a sideways drag.
	 */
	final void requestParentListViewToNotInterceptTouchEvents(boolean disallowIntercept) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The children and the gesture listener see the up before the cleanup below.
		boolean handled = super.dispatchTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A fling still running keeps its state; onLayout sets idle when it ends.
			if (scroller.isFinished()) {
				setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
			}
			requestParentListViewToNotInterceptTouchEvents(false);
			leftEdge.onRelease();
			rightEdge.onRelease();
			unpressTouchedChild();
		}
		return handled;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		invalidate();
		if (dataChanged) {
			// The children are built anew from the data, at the same scroll position.
			targetScrollX = currentX;
			initView();
			dataChanged = false;
		}
		// During a fling the position follows the scroller.
		if (scroller.computeScrollOffset()) {
			targetScrollX = scroller.getCurrX();
		}
		// The start is a hard stop; a fling that reaches it ends.
		if (targetScrollX < 0) {
			targetScrollX = 0;
			scroller.forceFinished(true);
		}
		// Scrolling right by 10 moves the children left by 10.
		displayOffset += currentX - targetScrollX;
		fillList();
		if (targetScrollX > maxX) {
			// The last item came into view past the right edge: move back so it ends there.
			displayOffset += targetScrollX - maxX;
			targetScrollX = maxX;
			scroller.forceFinished(true);
			// Fills again, since moving back can leave a gap at the left.
			fillList();
		}
		int x = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit edge to edge from displayOffset at their measured widths.
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		currentX = targetScrollX;
		if (!scroller.isFinished()) {
			// Lays out again on the next animation frame while the scroller runs.
			postOnAnimation(layoutRunnable);
		} else if (currentScrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING) {
			setCurrentScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
		}
	}

	/**
	 * Drops the children out of view and adds the items coming into view on either side.
	 */
	private void fillList() {
		int count = adapter.getCount();
		View child = getChildAt(getChildCount() - 1);
		int rightEdge = displayOffset + childrenWidth();
		// Drops children on the right whose left edge is at or past the right edge.
		while (child != null && rightEdge - child.getMeasuredWidth() >= getWidth()) {
			rightEdge -= child.getMeasuredWidth();
			recycle(firstChildPosition + getChildCount() - 1, child);
			child = getChildAt(getChildCount() - 1);
		}
		child = getChildAt(0);
		// Drops children wholly left of the view; displayOffset moves on so the rest keep their
		// place.
		while (child != null && displayOffset + child.getMeasuredWidth() <= 0) {
			displayOffset += child.getMeasuredWidth();
			recycle(firstChildPosition, child);
			firstChildPosition++;
			child = getChildAt(0);
		}
		// With no children left, the next item starts at displayOffset.
		if (getChildCount() == 0) {
			rightEdge = displayOffset;
		}
		int position = firstChildPosition + getChildCount();
		while (rightEdge < getWidth() && position < count) {
			// Index -1 appends the child after the others.
			View view = obtainView(position++, -1);
			if (getChildCount() == 1 && displayOffset + view.getMeasuredWidth() <= 0) {
				// A jump past whole items: this one is still left of the view.
				displayOffset += view.getMeasuredWidth();
				recycle(firstChildPosition++, view);
			} else {
				rightEdge += view.getMeasuredWidth();
			}
		}
		// Only when the last item has been added is the end known: e.g. scroll 400, children
		// ending at 500 on a 300px list give maxX 600; a list shorter than the view gives 0.
		if (position == count) {
			maxX = Math.max(targetScrollX + rightEdge - getWidth(), 0);
		}
		// Scrolling back leaves room on the left, filled with earlier items inserted at index 0.
		while (displayOffset > 0 && firstChildPosition > 0) {
			View view = obtainView(--firstChildPosition, 0);
			displayOffset -= view.getMeasuredWidth();
		}
	}

	private int childrenWidth() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	/**
	 * Gets the view for position from the adapter, handing it a recycled view of the same type, and
	 * adds and measures it as the child at index.
	 */
	private View obtainView(int position, int index) {
		View convertView = null;
		int type = adapter.getItemViewType(position);
		for (Iterator<RecycledView> it = recycledViews.iterator(); it.hasNext();) {
			RecycledView recycled = it.next();
			// recycledViews is cleared when the data changes, so the stored positions match the
			// current adapter.
			if (adapter.getItemViewType(recycled.position) == type) {
				convertView = recycled.view;
				it.remove();
				break;
			}
		}
		View view = adapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// An item with no layout params wraps its width and fills the height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(view, index, params, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Only a positive width is fixed; wrap and match widths are measured unconstrained. The
		// height is the item's own or the inner height.
		view.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(params.height > 0 ? params.height : height, MeasureSpec.EXACTLY));
		return view;
	}

	private void recycle(int position, View view) {
		RecycledView recycled = new RecycledView();
		recycled.view = view;
		recycled.position = position;
		recycledViews.add(recycled);
		removeViewInLayout(view);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!leftEdge.isFinished()) {
			int restore = canvas.save();
			// Rotating and shifting the canvas lays the glow along the left edge.
			canvas.rotate(270);
			canvas.translate(-getHeight(), 0);
			leftEdge.setSize(getHeight(), getWidth());
			// draw returns true while the glow still animates, so another frame is needed.
			if (leftEdge.draw(canvas)) {
				invalidate();
			}
			canvas.restoreToCount(restore);
		}
		if (!rightEdge.isFinished()) {
			int restore = canvas.save();
			// The right edge's glow is drawn the same way, turned the other way.
			canvas.rotate(90);
			canvas.translate(0, -getWidth());
			rightEdge.setSize(getHeight(), getWidth());
			if (rightEdge.draw(canvas)) {
				invalidate();
			}
			canvas.restoreToCount(restore);
		}
	}
}
