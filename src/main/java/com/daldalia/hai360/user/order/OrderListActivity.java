/*
 * Shows a paged, pull-to-refresh list of orders of the type given in "order_type", titled from
 * "order_type_name". Every page request goes through ApiRequests.requestOrderList with this
 * activity as the callback, so first load, reload, refresh and load-more replies all arrive in
 * onResponse. onResponse either replaces the list (on first load or refresh) or appends the next
 * page. It enables load-more only when the latest reply held at least 10 orders.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ApiRequests;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderListResultBean;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.OnRefreshListener;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

public class OrderListActivity extends BaseActivity implements View.OnClickListener, 
			ResponseCallback, OnRefreshListener, OnLoadMoreListener {

	/**
	 * Defaults to 0 when the extra is absent, because the field's own initial value is passed as
	 * the fallback.
	 */
	private int mOrderType;
	
	public static final int TO_ORDER_DETAIL_REQUEST_CODE = 1000;
	public static final int REPAY_RESULT_REQUEST_CODE = 1001;

	private ListView mListView;
	
	private PullToRefreshListView mPullToRefreshListView;
	private OrderListAdapter mOrderListAdapter;
	private OrderListResultBean mOrderListResultBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		
		mOrderType = getIntent().getIntExtra("order_type", mOrderType);
		
		prepareView();
		showProgress();
		ApiRequests.requestOrderList(1, mOrderType, null, this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_ORDER_DETAIL_REQUEST_CODE && resultCode == RESULT_OK) {
			// setRefreshing runs before the page-1 request, so onResponse, which checks
			// isRefreshing, replaces the rows instead of appending page 1 to them.
			mPullToRefreshListView.setRefreshing();
			onRefresh();
		}
		// "Pay again" on the failure page offers the pay types for the same order.
		else if (requestCode == REPAY_RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
			OrderListAdapter.showPaySelector(mOrderListAdapter);
		}
	}
	
	private void prepareView() {
		((TextView) findViewById(R.id.order_type_name)).setText(getIntent().getStringExtra("order_type_name"));

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list);
		// Load-more starts off and is switched on by onResponse once a large enough page arrives.
		mPullToRefreshListView.setLoadMoreEnabled(false);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
		
		mListView = mPullToRefreshListView.getAdapterView();
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
	
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void getOrderList(int pageNo) {
		ApiRequests.requestOrderList(pageNo, mOrderType, null, this);
	}

	@Override
	public void onReload() {
		// Retry from the failed view: shows progress and reloads page 1.
		super.onReload(); 
		showProgress();
		ApiRequests.requestOrderList(1, mOrderType, null, this);
	}
	
	@Override
	public void onResponse(BaseResultBean result) {
		// A non-zero code is a failure; the failed view appears only if nothing was ever loaded,
		// so a failed refresh keeps the old rows.
		boolean succeeded = (result.code == 0);
		dismissProgress();
		if (succeeded) {
			OrderListResultBean orderListResultBean = (OrderListResultBean) result;
			// Append the next page unless a pull-to-refresh is in progress
			if (mOrderListAdapter != null && !mPullToRefreshListView.isRefreshing()) {
				mOrderListResultBean.orders.addAll(orderListResultBean.orders);
				mOrderListResultBean.page = orderListResultBean.page;
			}
			else {
				mOrderListResultBean = orderListResultBean;
				mOrderListAdapter = new OrderListAdapter(this, mOrderListResultBean.orders);
				mListView.setAdapter(mOrderListAdapter);
				mListView.smoothScrollToPosition(0);
			}
			mOrderListAdapter.notifyDataSetChanged();
			// A reply with at least 10 orders keeps load-more on; a reply of 7 turns it off.
			mPullToRefreshListView.setLoadMoreEnabled(orderListResultBean.orders.size() >= 10);
			
			// The empty view follows the list, so a later non-empty refresh hides it again.
			if (mOrderListAdapter.getCount() == 0) {
				findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
			}
			else {
				findViewById(R.id.result_nil_view).setVisibility(View.GONE);
			}
		}
		else {
			if (mOrderListAdapter == null) {
				showLoadFailedView();
			}
		}
		// Both spinners are stopped after every reply, whether it succeeded or failed.
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.onLoadMoreComplete();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			TCAgent.onEvent(this, "订单列表_返回");
			finish();
			break;
		}
	}


	@Override
	public void onLoadMore() {
		// Asks for the page after the last one received; before any successful reply there is no
		// page number, so nothing is sent.
		if (mOrderListResultBean != null) {
			ApiRequests.requestOrderList(mOrderListResultBean.page + 1, mOrderType, null, this);
		}
	}


	@Override
	public void onRefresh() {
		// Pull-to-refresh fetches page 1, and the reply replaces the list because the view is
		// refreshing.
		ApiRequests.requestOrderList(1, mOrderType, null, this);
	}
}
