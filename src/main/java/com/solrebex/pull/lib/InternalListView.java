package com.solrebex.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

import com.solrebex.pull.lib.loading.EmptyViewHost;

/**
 * Implementation of the {@link ListView} class which is used by default with
 * {@link com.solrebex.pull.lib.PullToRefreshListView PullToRefreshListView}.
 * 
 */
final class InternalListView extends ListView implements EmptyViewHost {

    final PullToRefreshListView pullView;

    public InternalListView(PullToRefreshListView pullView, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pullView = pullView;
    }

    /**
     * Forwards the empty view to the owning PullToRefreshListView.
     */
    @Override
    public final void setEmptyView(View emptyView) {
        // Every setEmptyView call on this list goes to the owner; ListView's own version is
        // reached only through attachEmptyView.
        pullView.setEmptyView(emptyView);
    }

    /**
     * Sets the empty view directly on the ListView.
     */
    @Override
    public final void attachEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
    }

    /**
     * Widens View's protected method to public so code outside the list can read the menu info.
     */
    @Override
    public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}
