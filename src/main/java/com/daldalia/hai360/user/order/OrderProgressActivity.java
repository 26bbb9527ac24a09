/*
 * Shows an order's logistics progress as a list. If the launching Intent already carries a result
 * under progress_detail, it is displayed at once. Otherwise the order number from goods_no is sent
 * in an OrderProgressRequest, and the reply arrives in onResponse. onResponse either fills the
 * list on code 0 or shows a toast and the load-failed view, from which onReload repeats the
 * request.
 */
package com.daldalia.hai360.user.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderProgressResultBean;
import com.daldalia.hai360.request.OrderProgressRequest;
import com.daldalia.hai360.request.RequestTask2;

public class OrderProgressActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {
	private String mOrderNo;
	private OrderProgressResultBean mOrderProgressResultBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_progress);

		mOrderNo = getIntent().getStringExtra("goods_no");
		mOrderProgressResultBean = (OrderProgressResultBean) getIntent()
				.getSerializableExtra("progress_detail");

		findViewById(R.id.back).setOnClickListener(this);

		if (mOrderProgressResultBean == null) {
			showProgress();
			getProgress();
		} else {
			// Code is forced to 0 so the passed-in result takes the success path of onResponse.
			mOrderProgressResultBean.code = 0;
			onResponse(mOrderProgressResultBean);
		}
	}

	private void getProgress() {
		showProgress();
		OrderProgressRequest request = new OrderProgressRequest();
		request.setOrderNo(mOrderNo);
		new RequestTask2(request, this).start();
	}

	@Override
	public void onReload() {
		super.onReload();
		showProgress();
		getProgress();
	}

	private void prepareView() {

		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(BaseResultBean resultBaseBean) {
		// The indicator is dismissed for both outcomes before the code is checked.
		dismissProgress();
		boolean status = resultBaseBean.code == 0 ? true
				: false;
		if (status) {
			OrderProgressResultBean orderProgressResultBean = (OrderProgressResultBean) resultBaseBean;
			// Each successful response replaces the list's adapter with a new one over
			// orderProgressBeans.
			ListView orderProgressListView = (ListView) findViewById(R.id.order_progres_list);
			OrderProgressAdapter orderProgressAdapter = new OrderProgressAdapter(
					this, orderProgressResultBean.orderProgressBeans);
			orderProgressListView.setAdapter(orderProgressAdapter);
		} else {
			App.showShortToast(resultBaseBean.msg);
			showLoadFailedView();
		}
	}

}
