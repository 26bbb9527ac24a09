/*
 * Merges a page of recommended goods into HomeActivity's goods list. A success that arrives when
 * no list exists yet, or during a pull-to-refresh, replaces the list, and any other success is
 * appended as a further page. The merged bean is cached, and load-more is enabled from its
 * hasMorePages. The refresh and load-more indicators are completed on every path, then
 * resetNetStatus runs.
 */
package com.daldalia.hai360.home;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.RecommendGoodsResultBean;

final class RecommendGoodsResponseHandler implements ResponseCallback {
    final HomeActivity homeActivity;

    RecommendGoodsResponseHandler(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override // com.daldalia.hai360.base.ResponseCallback
    public final void onResponse(BaseResultBean result) {
        if (result.code == 0) {
            this.homeActivity.mGoodsLoadStatus = HomeActivity.LOAD_SUCCEED;
            RecommendGoodsResultBean bean = (RecommendGoodsResultBean) result;
            // mRefreshing is cleared here, so only the first response after a refresh replaces the
            // list and later pages append to it.
            if (this.homeActivity.mIndexGoodsResultBean == null || this.homeActivity.mRefreshing) {
                this.homeActivity.mRefreshing = false;
                this.homeActivity.mIndexGoodsResultBean = bean;
                this.homeActivity.mGoodsAdapter.setGoodsList(this.homeActivity.mIndexGoodsResultBean.goodsBeans);
            } else {
                this.homeActivity.mIndexGoodsResultBean.appendPage(bean);
            }
            this.homeActivity.mIndexGoodsResultBean.saveToCache(this.homeActivity);
            this.homeActivity.mGoodsAdapter.notifyDataSetChanged();
            this.homeActivity.mPullToRefreshListView.setLoadMoreEnabled(this.homeActivity.mIndexGoodsResultBean.hasMorePages());
            this.homeActivity.mGoodsLoadStatus = HomeActivity.LOAD_SUCCEED;
        } else if (this.homeActivity.mIndexGoodsResultBean == null) {
            this.homeActivity.mGoodsLoadStatus = HomeActivity.LOAD_FAILED;
        } else {
            // With goods already shown, a failed page keeps the list, turns load-more back on so
            // the page can be requested again, and shows the server message.
            this.homeActivity.mPullToRefreshListView.setLoadMoreEnabled(true);
            this.homeActivity.mGoodsLoadStatus = HomeActivity.LOAD_FAILED;
            App.showShortToast(result.msg);
        }
        this.homeActivity.mPullToRefreshListView.onRefreshComplete();
        this.homeActivity.mPullToRefreshListView.onLoadMoreComplete();
        this.homeActivity.resetNetStatus();
    }
}
