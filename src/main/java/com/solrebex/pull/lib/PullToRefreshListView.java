package com.solrebex.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.R;

/**
 * 下拉刷新的列表，底部带“加载更多”：点击底部即调用 OnLoadMoreListener，加载完成前底部显示进度
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * loadingMore is true from setLoadMore until onLoadMoreComplete.
     */
    OnLoadMoreListener loadMoreListener;
    boolean loadingMore;

    private boolean loadMoreEnabled = true;
    private boolean hasMore = true;

    private View footerContent;
    private View footerProgress;
    private TextView footerText;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer row stays in the list; hiding its content leaves the row with no height.
        FrameLayout footer = new FrameLayout(context);
        footerContent = LayoutInflater.from(context).inflate(R.layout.item_load_more, footer, false);
        footer.addView(footerContent);
        footerProgress = footerContent.findViewById(R.id.load_more_progress);
        footerText = (TextView) footerContent.findViewById(R.id.load_more_text);
        // Clickable, so that the footer gets the rest of the tap after its down event.
        footerContent.setClickable(true);
        footerContent.setOnTouchListener(new LoadMoreTouchListener(this));
        // Added while the list has no adapter, which older ListViews require; the footer is not
        // selectable.
        getAdapterView().addFooterView(footer, null, false);
    }

    @Override
    protected final ListView createAdapterView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(this, context, attrs);
        // The layout's id stays with this view.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected final boolean isReadyForPull() {
        ListView listView = getAdapterView();
        Adapter adapter = listView.getAdapter();
        // An empty list or one with no adapter counts as at its top, so it can still be pulled.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = listView.getChildAt(0);
        // The first row must be fully shown; before any child is laid out this is false.
        return listView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    /**
     * The empty view is shown in place of the list.
     */
    public final void setEmptyView(View emptyView) {
        ((InternalListView) getAdapterView()).attachEmptyView(emptyView);
    }

    public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * The footer shows only while load-more is enabled and there is more to load.
     */
    public final void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        updateFooterView();
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        updateFooterView();
    }

    /**
     * The footer stays visible; setHasMore(false) hides it.
     */
    public final void onLoadMoreComplete() {
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
        footerText.setText("点击加载更多");
    }

    final void setLoadMore() {
        loadingMore = true;
    }

    final void showFooterLoading() {
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("正在加载...");
    }

    final void updateFooterView() {
        // GONE hides only the content; the footer row stays in the list.
        footerContent.setVisibility(loadMoreEnabled && hasMore ? View.VISIBLE : View.GONE);
    }
}
