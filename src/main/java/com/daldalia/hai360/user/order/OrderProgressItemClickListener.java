/*
 * Opens OrderProgressActivity when any row of the logistics list is tapped, passing the activity's
 * whole progress result and the order number as extras; the clicked position is not used.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * <p>
 * <b>文件名:</b> OrderProgressItemClickListener.java
 * </p>
 * <p>
 * <b>说明: </b>订单进度跳转监听
 * 
 * 
 */
final class OrderProgressItemClickListener implements AdapterView.OnItemClickListener {

	final OrderProgressResponseListener listener;
	
	OrderProgressItemClickListener(OrderProgressResponseListener parent){
		this.listener = parent;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The activity is reached through the OrderProgressResponseListener that registered this
		// listener.
		Intent intent = new Intent(listener.activity,
				OrderProgressActivity.class);
		// 把物流信息实体类传递过去
		intent.putExtra("progress_detail", listener.activity.mOrderProgressResultBean);
		intent.putExtra("goods_no", listener.activity.mOrderBean.orderNo);
		listener.activity.startActivity(intent);
	}
	
	
}
