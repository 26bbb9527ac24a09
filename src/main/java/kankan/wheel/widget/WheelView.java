package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Vertical wheel of the adapter's items, the current one in the middle. Dragging or flinging turns
 * it, and it always comes to rest with an item centred.
 */
public class WheelView extends View {
    /** Items shown at once; the wheel's height is shared evenly between them. */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    // Pixels the items are moved down from the place where the current item sits centred.
    private int scrollingOffset;
    /**
     * One slot per drawn row, i from -3 to 3; a slot's view is handed back to the adapter as its
     * convert view.
     */
    private View[] itemViews = new View[VISIBLE_ITEMS + 2];
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;
    private boolean touching;
    private Paint centerPaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        scroller = new Scroller(context);
        centerPaint.setColor(0xffbbbbbb);
        centerPaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // A fresh array, so the old adapter's views are never passed to the new one.
        itemViews = new View[VISIBLE_ITEMS + 2];
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Clamps index into the adapter's items; the listeners hear of it only when the item changes.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // With no items, min gives -1 and max turns it into 0.
        index = Math.max(0, Math.min(index, count - 1));
        // Stops a fling so it does not carry the wheel off the new item.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            currentItem = index;
            notifyChangingListeners();
        }
        invalidate();
    }

    private void notifyChangingListeners() {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(currentItem);
        }
    }

    private int getItemHeight() {
        // Integer division: a 502px wheel gives 100px items.
        return getHeight() / VISIBLE_ITEMS;
    }

    /**
     * Moves the items down by delta pixels. Each half item passed makes the next item current;
     * the first and the last item stop the wheel.
     */
    final void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (itemHeight == 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Rounds to the nearest whole item, halves away from zero: with 100px items an offset of
        // 60 gives 1 step and -60 gives -1.
        int steps = (scrollingOffset + (scrollingOffset > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
        // Moving the items down brings earlier items to the centre.
        int item = Math.max(0, Math.min(currentItem - steps, count - 1));
        // Takes off only the steps actually made; e.g. offset 60 after one step back becomes -40.
        scrollingOffset -= (currentItem - item) * itemHeight;
        // At either end, movement past it is dropped and a fling stops there.
        if ((item == 0 && scrollingOffset > 0) || (item == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        if (item != currentItem) {
            currentItem = item;
            notifyChangingListeners();
        }
        invalidate();
    }

    final void fling(int velocityY) {
        lastScrollY = 0;
        // Bounds at half of Integer.MAX_VALUE keep the scroller effectively unbounded while any
        // two positions differ by less than int's range.
        scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        invalidate();
    }

    /**
     * Brings the nearest item back to the centre.
     */
    private void justify() {
        lastScrollY = 0;
        // A 200 ms scroll that computeScroll feeds through doScroll until the offset is 0.
        scroller.startScroll(0, 0, 0, -scrollingOffset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Scroller positions count from 0; only the change since the last frame is applied.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            invalidate();
        } else if (!touching && scrollingOffset != 0) {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // A disabled wheel or one with no adapter still takes the events, so they go to no
            // other view.
            return true;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            scroller.forceFinished(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        // A lift without a fling lets the wheel settle on the nearest item.
        if (!gestureDetector.onTouchEvent(event) && !touching) {
            justify();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        if (viewAdapter == null || itemHeight == 0) {
            return;
        }
        int width = getWidth();
        // e.g. a 500px wheel with 100px items puts the centre row at 200.
        int centerTop = (getHeight() - itemHeight) / 2;
        int count = viewAdapter.getItemsCount();
        // One item more on each side, so items scrolling in are drawn too.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            // Each slot gets its previous view back as the convert view.
            View view = viewAdapter.getItemView(index, itemViews[i + half], null);
            itemViews[i + half] = view;
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(0, centerTop + i * itemHeight + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, width, centerTop, centerPaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, centerPaint);
    }
}
