/*
 * Treats a touch on the load-more footer as a tap when finger-up lies less than 4 pixels from
 * finger-down on both axes. It then starts a load through PullToRefreshListView's listener and
 * footer methods, unless a load is already running.
 */
package com.solrebex.pull.lib;

import android.view.MotionEvent;
import android.view.View;

/**
 * 底部加载更多界面的触摸事件
 */
final class LoadMoreTouchListener implements View.OnTouchListener {

    private MotionEvent downEvent;
    final PullToRefreshListView pullView;

    LoadMoreTouchListener(PullToRefreshListView pullView) {
        this.pullView = pullView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A copy: the framework moves and reuses the event object once it is dispatched.
            downEvent = MotionEvent.obtain(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(downEvent.getX() - event.getX()) < 4
                    && Math.abs(downEvent.getY() - event.getY()) < 4
                    && pullView.loadMoreListener != null
                    & !pullView.loadingMore) {
                pullView.loadMoreListener.onLoadMore();
                pullView.setLoadMore();
                pullView.showFooterLoading();
                pullView.updateFooterView();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
