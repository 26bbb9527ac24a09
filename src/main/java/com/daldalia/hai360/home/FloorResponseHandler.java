/*
 * Caches a successful floor response, builds a FloorAdapter from it and replaces the header's
 * floor container children with one view per floor. On failure only mFloorLoadStatus changes.
 * Either way, resetNetStatus runs last.
 */
package com.daldalia.hai360.home;

import android.widget.LinearLayout;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.FloorResultBean;

/**
 * Rebuilds the floor section of the header on success. On failure only the status changes to
 * LOAD_FAILED, and existing floor views stay.
 */
final class FloorResponseHandler implements ResponseCallback {
    final HomeActivity homeActivity;

    FloorResponseHandler(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override // com.daldalia.hai360.base.ResponseCallback
    public final void onResponse(BaseResultBean result) {
        if (result.code == 0) {
            this.homeActivity.mFloorLoadStatus = HomeActivity.LOAD_SUCCEED;
            FloorResultBean bean = (FloorResultBean) result;
            bean.saveToCache(this.homeActivity);
            this.homeActivity.mFloorAdapter = new FloorAdapter(this.homeActivity, bean.floorBeans);
            int floorCount = this.homeActivity.mFloorAdapter.getCount();
            LinearLayout floorContentView = (LinearLayout) this.homeActivity.mHeaderView.findViewById(R.id.floor_content_view);
            // Cleared first so that a second successful response replaces the floors instead of
            // adding a second set under the first.
            floorContentView.removeAllViews();
            for (int i = 0; i < floorCount; i++) {
                // Each view is built fresh with no convertView and inserted at its index, so the
                // container order matches the adapter order.
                floorContentView.addView(this.homeActivity.mFloorAdapter.getView(i, null, null), i);
            }
        } else {
            this.homeActivity.mFloorLoadStatus = HomeActivity.LOAD_FAILED;
        }
        this.homeActivity.resetNetStatus();
    }
}
