/*
 * A vertical LinearLayout that holds a LoadingLayout header and the subclass's content view, and
 * turns a downward drag at the content's top into a refresh. The padding hides the header, and
 * scrollY reveals it. onInterceptTouchEvent decides when a drag starts; onTouchEvent and pullEvent
 * then follow the finger and switch the state. On release, RELEASE_TO_REFRESH calls the listener;
 * any other state scrolls back. The state stays REFRESHING until the caller calls
 * onRefreshComplete.
 */
package com.solrebex.pull.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldalia.hai360.R;
import com.solrebex.pull.lib.loading.LoadingLayout;

/**
 * 下拉刷新的基类：头部布局在内容视图之上，平时隐藏；内容视图滚动到顶部后向下拉即露出头部，拉过头部高度后松开就开始刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The pull moves the header half as far as the finger.
     */
    static final float FRICTION = 2.0f;

    /**
     * Idle, or pulled less than the header height; releasing in this state scrolls back.
     */
    static final int PULL_TO_REFRESH = 0;
    /**
     * Pulled beyond the header height; releasing in this state starts a refresh.
     */
    static final int RELEASE_TO_REFRESH = 1;
    /**
     * The header is held fully open and new pulls are ignored until onRefreshComplete.
     */
    static final int REFRESHING = 2;

    /**
     * The smallest downward movement that counts as a pull rather than a tap.
     */
    private int touchSlop;
    /**
     * The pull distance is measured from this ACTION_DOWN point, so movement made before the drag
     * started also counts.
     */
    private float initialMotionY;
    private float lastMotionX;
    private float lastMotionY;
    private boolean isBeingDragged;

    private int state = PULL_TO_REFRESH;
    /**
     * Measured once in the constructor; it sets the hidden offset and the release threshold.
     */
    private int headerHeight;

    private final Handler handler = new Handler();
    /**
     * Cancelled before a new scroll starts, so two animations never move the header at once.
     */
    private HeaderScroller currentScroller;

    private T adapterView;
    private LoadingLayout headerLayout;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 1: 下拉刷新
        headerLayout = new LoadingLayout(context, 1, context.getString(R.string.pull_to_refresh_release_label),
                context.getString(R.string.pull_to_refresh_pull_label),
                context.getString(R.string.pull_to_refresh_refreshing_label));
        // Added first, so the header sits above the content.
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapterView = createAdapterView(context, attrs);
        // Height 0 with weight 1 lets the content take all the height left over.
        addView(adapterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
            headerLayout.setTextColor(a.getColor(R.styleable.PullToRefresh_headerTextColor, 0xff000000));
        }
        if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
            headerLayout.setBackground(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
        }
        if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
            adapterView.setBackground(a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
        }
        a.recycle();

        // The negative top padding hides the header above the content; scrolling up by its height
        // shows it.
        headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerLayout.getMeasuredHeight();
        // For a header 60 px high, the top padding becomes -60, which puts the header just above
        // the visible area.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
        // Starts the header in its pull label state.
        headerLayout.reset();
    }

    protected abstract T createAdapterView(Context context, AttributeSet attrs);

    /**
     * Whether the content is scrolled to its top, so that a downward drag pulls the header.
     */
    protected abstract boolean isReadyForPull();

    public final T getAdapterView() {
        return adapterView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return state == REFRESHING;
    }

    /**
     * Shows the header refreshing. The listener is not called: the caller starts the load itself.
     */
    public final void setRefreshing() {
        // Repeated calls while refreshing do not restart the scroll.
        if (state != REFRESHING) {
            setRefreshingInternal();
        }
    }

    public final void onRefreshComplete() {
        // Also resets from RELEASE_TO_REFRESH, not only after a refresh.
        if (state != PULL_TO_REFRESH) {
            resetHeader();
        }
    }

    final void setHeaderScroll(int y) {
        // A negative y moves the content down: scrollY -60 fully reveals a 60 px header.
        scrollTo(0, y);
    }

    private void setRefreshingInternal() {
        state = REFRESHING;
        headerLayout.showRefreshing();
        // Scrolls to exactly the header height, so the header stays fully visible while
        // refreshing.
        smoothScrollTo(-headerHeight);
    }

    private void resetHeader() {
        state = PULL_TO_REFRESH;
        // Also ends a drag that was still in progress when the reset came.
        isBeingDragged = false;
        headerLayout.reset();
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int y) {
        if (currentScroller != null) {
            currentScroller.cancel();
        }
        // No animation is posted when the view is already at the target.
        if (getScrollY() != y) {
            currentScroller = new HeaderScroller(this, handler, getScrollY(), y);
            // HeaderScroller is run on the view's handler, starting from the current scroll
            // position and moving toward y.
            handler.post(currentScroller);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Up and cancel are never intercepted; a drag that did start is finished in onTouchEvent.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture records its start point and clears any earlier drag.
            lastMotionY = initialMotionY = event.getY();
            lastMotionX = event.getX();
            isBeingDragged = false;
        } else if (!isBeingDragged && state != REFRESHING && isReadyForPull()) {
            // Only a mainly downward drag longer than the touch slop starts a pull; from then on
            // the gesture is this view's.
            float dy = event.getY() - lastMotionY;
            float dx = Math.abs(event.getX() - lastMotionX);
            // It has to be mainly vertical and past the slop: with a slop of 8, dy 10 and dx 3
            // start a pull, while dy 10 and dx 12 do not.
            if (dy > touchSlop && dy > dx) {
                lastMotionY = event.getY();
                isBeingDragged = true;
            }
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the content.
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Events that arrive without an intercepted drag are left to other views.
        if (!isBeingDragged) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            lastMotionY = event.getY();
            pullEvent();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isBeingDragged = false;
            // With no listener set, a release past the threshold only scrolls back.
            if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
                setRefreshingInternal();
                onRefreshListener.onRefresh();
            } else {
                resetHeader();
            }
        }
        return true;
    }

    /**
     * Moves the header with the finger and flips between "pull" and "release" at its full height.
     */
    private void pullEvent() {
        // The pull is clamped to 0 so an upward movement never scrolls past the rest position. A
        // finger moved from 100 to 220 gives -120 / 2 = -60.
        int newHeight = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
        setHeaderScroll(newHeight);
        // With a 50 px header, a scroll of -60 switches to release; coming back to -50 or less
        // switches back to pull.
        if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newHeight)) {
            state = RELEASE_TO_REFRESH;
            headerLayout.releaseToRefresh();
        } else if (state == RELEASE_TO_REFRESH && headerHeight >= Math.abs(newHeight)) {
            state = PULL_TO_REFRESH;
            headerLayout.pullToRefresh();
        }
    }
}
