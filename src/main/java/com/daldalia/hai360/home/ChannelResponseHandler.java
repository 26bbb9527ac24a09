package com.daldalia.hai360.home;

import android.view.View;
import android.widget.LinearLayout;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.ChannelResultBean;

/**
 * Fills the home channel strip from a channel response. The load status is LOAD_SUCCEED on
 * success and LOAD_FAILED on failure, and the strip is hidden on failure.
 */
final class ChannelResponseHandler implements ResponseCallback {
    final HomeActivity homeActivity;

    ChannelResponseHandler(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override // com.daldalia.hai360.base.ResponseCallback
    public final void onResponse(BaseResultBean result) {
        if (result.code == 0) {
            this.homeActivity.mChannelLoadStatus = HomeActivity.LOAD_SUCCEED;
            ChannelResultBean bean = (ChannelResultBean) result;
            bean.saveToCache(this.homeActivity);
            this.homeActivity.mChannelAdapter = new ChannelAdapter(this.homeActivity, bean.channel);
            this.homeActivity.mChannelListView.setAdapter(this.homeActivity.mChannelAdapter);
            // Row height is the screen's short side divided by at least 4, so a few channels don't
            // make the strip taller. For example, 1080 px with 2 channels gives 270, and with 6
            // gives 180.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.homeActivity.mChannelListView.getLayoutParams();
            if (this.homeActivity.mChannelAdapter.getCount() == 0) {
                // An empty channel list is GONE, so it takes no space.
                this.homeActivity.mChannelListView.setVisibility(View.GONE);
            } else {
                this.homeActivity.mChannelListView.setVisibility(View.VISIBLE);
                params.height = App.getScreenShortSide() / Math.max(this.homeActivity.mChannelAdapter.getCount(), 4);
            }
        } else {
            this.homeActivity.mChannelListView.setVisibility(View.GONE);
            this.homeActivity.mChannelLoadStatus = HomeActivity.LOAD_FAILED;
        }
        this.homeActivity.resetNetStatus();
    }
}
