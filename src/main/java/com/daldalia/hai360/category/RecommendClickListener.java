/*
 * Click listener for the recommended ads in the header: it takes the AdBean that
 * RecommendHeaderAdapter put in the tapped view's tag and opens its target through AdRouter.
 */
package com.daldalia.hai360.category;

import android.view.View;

import com.daldalia.hai360.bean.AdBean;
import com.daldalia.hai360.home.AdRouter;

/**
 * 响应推荐类目点击事件
 */
final class RecommendClickListener implements View.OnClickListener {

    /**
     * adapter
     */
    final RecommendHeaderAdapter adapter;

    RecommendClickListener(final RecommendHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        // Each clickable view gets this tag in RecommendHeaderAdapter.getView.
        final AdBean adBean = (AdBean) v.getTag();

        AdRouter.openAdTarget(adBean, adapter.context);
    }
}
