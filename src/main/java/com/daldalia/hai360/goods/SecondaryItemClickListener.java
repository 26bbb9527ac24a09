/*
 * Handles a tap on a secondary category in the goods list activity. It clears the empty or failed
 * state, marks the row selected and hides the category panel. It then stores the category id and
 * name, refreshes the list and scrolls it to the top.
 */
package com.daldalia.hai360.goods;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.SecondaryCategoryData;

final class SecondaryItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsListActivity activity;

    SecondaryItemClickListener(GoodsListActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.mEmptyView.getVisibility() == View.VISIBLE) {
            activity.mEmptyView.setVisibility(View.INVISIBLE);
        }
        // After a failed load, the failed view is swapped for the progress indicator; otherwise
        // the pull-to-refresh header shows the loading state.
        if (activity.mFialedView.getVisibility() == View.VISIBLE) {
            activity.mFialedView.setVisibility(View.GONE);
            activity.showProgress();
        } else {
            activity.mPullToRefreshListView.setRefreshing();
        }
        activity.mSecondaryCategoryAdapter.setSelectedPosition(position);
        activity.mSecondaryCategoryAdapter.notifyDataSetChanged();
        activity.hideCategory();
        SecondaryCategoryData category = activity.mSecondaryCategoryAdapter.getCategory(position);
        activity.cid = category.id;
        ((TextView) activity.findViewById(R.id.category_name)).setText(category.name);
        activity.onRefresh();
        activity.mGoodsListView.setSelection(0);
    }
}
