/*
 * Receives the order-detail reply for OrderDetailActivity: the first order in the returned list
 * becomes mOrderBean, the view is built from it, and the logistics progress is requested next.
 */
package com.daldalia.hai360.user.order;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.bean.OrderListResultBean;

/**
 * 
 * <p>
 * <b>文件名:</b> OrderDetailResponseListener.java
 * </p>
 * <p>
 * <b>说明: </b>订单详情数据回调
 * 
 * 
 */
final class OrderDetailResponseListener implements ResponseCallback {

	final OrderDetailActivity activity;
	
	OrderDetailResponseListener(OrderDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean r) {
		if (r.code == 0) {
			OrderListResultBean resultBean = (OrderListResultBean) r;
			// A success code with an empty order list is still treated as a load failure.
			if (!resultBean.orders.isEmpty()) {
				activity.mOrderBean = (OrderBean) resultBean.orders.get(0);
				activity.prepareView();
				// Unlike both failure paths, this path does not dismiss the progress indicator.
				activity.getProgress();
			} else {
				activity.dismissProgress();
				App.showShortToast("数据异常");
				activity.showLoadFailedView();
			}
		} else {
			activity.dismissProgress();
			App.showShortToast(r.msg);
			activity.showLoadFailedView();
		}
	}
}
