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

	final OrderProgressResponseListener p;
	
	OrderProgressItemClickListener(OrderProgressResponseListener parent){
		this.p = parent;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int i, long l) {
		Intent intent = new Intent(p.activity,
				OrderProgressActivity.class);
		// 把物流信息实体类传递过去
		intent.putExtra("progress_detail", p.activity.mOrderProgressResultBean);
		intent.putExtra("goods_no", p.activity.mOrderBean.orderNo);
		p.activity.startActivity(intent);
	}
	
	
}
