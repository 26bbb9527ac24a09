package com.daldalia.hai360.user.order;

import android.widget.ListView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderProgressResultBean;

/**
 * 
 * <p>
 * <b>文件名:</b> OrderProgressResponseListener.java
 * </p>
 * <p>
 * <b>说明: </b>订单物流进度数据回调
 * 
 * 
 */
final class OrderProgressResponseListener implements ResponseCallback {

	final OrderDetailActivity activity;
	
	OrderProgressResponseListener(OrderDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean r) {
		// The indicator is dismissed first so it closes on failure too. A failure shows nothing
		// else.
		activity.dismissProgress();
		boolean succeed = r.code == 0;
		if (succeed)// if success
		{
			// The result is kept on the activity so OrderProgressItemClickListener can pass it on.
			activity.mOrderProgressResultBean = (OrderProgressResultBean)r;
			// The list sits in mHeaderView, so it is looked up there rather than in the activity
			// layout.
			final ListView listView = (ListView) activity.mHeaderView.findViewById(R.id.order_detail_progress_list);
			// Add the action on the progress info view
			// 添加物流单号物流单跳转
			listView.setOnItemClickListener(new OrderProgressItemClickListener(this));
			// set listview's adapter with the list
			listView.setAdapter(new OrderProgressSummaryAdapter(activity, activity.mOrderProgressResultBean.orderProgressBeans));
		}

	}
	
	
}
