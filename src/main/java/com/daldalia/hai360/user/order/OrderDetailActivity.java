/*
 * Shows one order's goods, address, total and status-driven buttons, and lets an unpaid order be
 * cancelled or paid again. Started with an "order" bean, it loads the order's progress and builds
 * the view at once. Started with only a "goods_no" id, possibly from a push, it first fetches the
 * order through OrderDetailResponseListener. Pay and cancel buttons use listener objects built
 * with this activity. Leaving by the back button or back key goes through doFinish, which opens
 * MainActivityGroup for push launches.
 */
package com.daldalia.hai360.user.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ApiRequests;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.bean.OrderProgressResultBean;
import com.daldalia.hai360.request.CancelOrderRequest;
import com.daldalia.hai360.request.OrderProgressRequest;
import com.daldalia.hai360.request.RequestTask2;

import kim.widget.PaySeletorDialog;

public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	OrderBean mOrderBean;
	
	private String orderId;
	private boolean mFromPush;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.activity_order_detail);

		// Without a bean, orderId and the push flag are read and the order is fetched; prepareView
		// is skipped on this path, and it needs mOrderBean set before it runs.
		mOrderBean = (OrderBean) getIntent().getSerializableExtra("order");

		if (mOrderBean == null) {
			orderId = getIntent().getStringExtra("goods_no");
			mFromPush = getIntent().getBooleanExtra("push", false);
			getOrderDetail();
		}
		else {
			getProgress();
			prepareView();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// "Pay again" on the failure page offers the pay types again.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			showPayTypeSeletor();
		}
	}

	private void getOrderDetail() {
		showProgress();
		// Requests page 1 with order type 0 and orderId as the filter, using the list endpoint to
		// fetch this one order.
		ApiRequests.requestOrderList(1, 0, orderId, new OrderDetailResponseListener(this));
	}
	
	OrderProgressResultBean mOrderProgressResultBean;
	
	/**
	 * Needs mOrderBean set; asks for the progress of its orderNo, with the reply going to
	 * OrderProgressResponseListener.
	 */
	final void getProgress() {
		String orderNo = mOrderBean.orderNo;
		OrderProgressResponseListener responseCallback = new OrderProgressResponseListener(this);
		OrderProgressRequest request = new OrderProgressRequest();
		request.setOrderNo(orderNo);
		new RequestTask2(request, responseCallback).start();
	}

	View mHeaderView;
	
	private ExpandableListView mExpandableListView;
	private OrderDetailGoodsListAdapter mOrderGoodsListAdapter;
	
	/**
	 * Adds the header before setAdapter, expands every group, then fills the total, address,
	 * buttons and title from mOrderBean.
	 */
	final void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.view_order_detial_header, null);

		mExpandableListView = (ExpandableListView) findViewById(R.id.tree);
		mExpandableListView.addHeaderView(mHeaderView);

		mOrderGoodsListAdapter = new OrderDetailGoodsListAdapter(this, mOrderBean);
		mExpandableListView.setAdapter(mOrderGoodsListAdapter);

		int count = mOrderGoodsListAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			mExpandableListView.expandGroup(i);
		}

		((TextView) findViewById(R.id.order_cost_price)).setText("￥" + mOrderBean.orderAmountRmb);
		
		findViewById(R.id.back).setOnClickListener(this);
		
		setAddressValues(mOrderBean.toAddressBean());
		
		// cancel_order is shown only when orderStatus is none of 3, 4 and 5 and payStatus is 0;
		// status 1 with payStatus 0 shows it, while status 4 with payStatus 0 does not.
		if (mOrderBean.orderStatus != 3 && mOrderBean.orderStatus != 4
				&& mOrderBean.orderStatus != 5 && mOrderBean.payStatus == 0) {
			findViewById(R.id.cancel_order).setVisibility(View.VISIBLE);
			findViewById(R.id.cancel_order).setOnClickListener(this);
		}

		
		complatedBtn = (Button) findViewById(R.id.order_complated);
		repayBtn = (Button) findViewById(R.id.order_to_pay);
		cancelBtn = (Button) findViewById(R.id.order_cancel);
		
		cancelBtn.setOnClickListener(mCancelOrderListener);
		repayBtn.setOnClickListener(mRepayOrderListener);
		complatedBtn.setOnClickListener(mCompaletedOrderListener);


		// When orderStatus is 3, 4 or 5, all three buttons are hidden. Otherwise payStatus 0 shows
		// only repay, and any other payStatus hides all three, so repayBtn is the only one that
		// can end up visible.
		if (mOrderBean.orderStatus == 5 || mOrderBean.orderStatus == 4
				|| mOrderBean.orderStatus == 3) {
			complatedBtn.setVisibility(View.GONE);
			repayBtn.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
		} else {
			if (mOrderBean.payStatus == 0) {
				complatedBtn.setVisibility(View.GONE);

				repayBtn.setVisibility(View.VISIBLE);
				repayBtn.setBackgroundResource(R.drawable.btn12);

				cancelBtn.setVisibility(View.GONE);
				cancelBtn.setBackgroundResource(R.drawable.btn11);
				
			} else if (mOrderBean.payStatus == 1) {
				complatedBtn.setVisibility(View.GONE);
				complatedBtn.setBackgroundResource(R.drawable.btn12);
				repayBtn.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.GONE);
			} else {
				complatedBtn.setVisibility(View.GONE);
				repayBtn.setVisibility(View.GONE);
				cancelBtn.setVisibility(View.GONE);
			}
		}
		 
		TextView title = (TextView)findViewById(R.id.title);
		title.setText(mOrderBean.orderStatusCN);
	}
	
	/**
	 * A push launch starts the main screen before finishing; other launches just finish.
	 */
	private void doFinish() {
		if (mFromPush) {
			startActivity(new Intent(this, MainActivityGroup.class));
		}
		finish();
	}

	private View.OnClickListener mCompaletedOrderListener = new OrderButtonClickListener(this);
	
	PaySeletorDialog mPaySeletorDialog;


	
	private View.OnClickListener mCancelOrderListener = new CancelButtonClickListener(this);
	
	/**
	 * The dialog is built once with OrderDetailPayTypeCallback and shown on each call;
	 * onActivityResult also calls this for a retry after a failure.
	 */
	final void showPayTypeSeletor() {
		if (mPaySeletorDialog == null) {
			mPaySeletorDialog = new PaySeletorDialog(this);
			mPaySeletorDialog.setPayTypeListener(new OrderDetailPayTypeCallback(this));
		}
		mPaySeletorDialog.show();
	}

	/**
	 * Returns a new handler bound to this activity and the given order on each call.
	 */
	final Handler createAlipayHandler(OrderBean orderBean) {
		return new OrderDetailAlipayHandler(this, orderBean);
	}

	final Handler createHandler(OrderBean orderBean) {
		return new OrderDetailResultHandler(this, orderBean);
	}

	private View.OnClickListener mRepayOrderListener = new PayButtonClickListener(this);
	
	/**
	 * The failure page is opened for a result under 1001 with "frome_order" set; RESULT_OK from it
	 * reopens the pay selector.
	 */
	final void toFailedResult(String msg, String orderNo) {
		Intent i = new Intent(OrderDetailActivity.this,
				PayResultActivity.class);
		i.putExtra("reason", msg);
		i.putExtra("order_no", orderNo);
		i.putExtra("status", false);
		i.putExtra("frome_order", true);
		startActivityForResult(i, 1001);
	}

	/**
	 * Unlike the failure path, this screen stays open, and the price is passed as given with no
	 * currency sign added here.
	 */
	final void toSucceedResult(String orderNo, String price) {
		Intent intent = new Intent(OrderDetailActivity.this,
				PayResultActivity.class);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("price", price);
		intent.putExtra("status", true);
		intent.putExtra("frome_order", true);
		startActivity(intent);
	}
 
	private Button cancelBtn;
	private Button repayBtn;
	private Button complatedBtn;
	
	/**
	 * Fills the header like checkout does, but without the default flag or empty-state toggle;
	 * mobile is preferred over telphone when it is non-empty.
	 */
	private void setAddressValues(AddressBean addressBean) {
		TextView mAcceptName = (TextView)mHeaderView.findViewById(R.id.accept_name);
		
		TextView status = (TextView)mHeaderView.findViewById(R.id.status);
		TextView tel = (TextView)mHeaderView.findViewById(R.id.tel);
		TextView addressInfo = (TextView)mHeaderView.findViewById(R.id.address_info);
		TextView address = (TextView)mHeaderView.findViewById(R.id.address);
		
		mAcceptName.setText(addressBean.acceptName);
		addressInfo.setText(addressBean.getFullRegionName());
		
		String statusText = IDCardBean.textForStatus(addressBean.checkStatus);
		status.setText(statusText);
		status.setTextColor(IDCardBean.colorForStatus(addressBean.checkStatus));
		
		if (!TextUtils.isEmpty(addressBean.mobile)) {
			tel.setText(addressBean.mobile);
		}
		else {
			tel.setText(addressBean.telphone);
		}
		address.setText(addressBean.address);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.back:
			doFinish();
			break;
		
		// Sends the cancel request for the current order number straight away with progress shown,
		// without the confirm dialog that showCancelAlert offers; CancelOrderCallback gets the
		// reply.
		case R.id.cancel_order:
			showProgress();
			String orderNo = mOrderBean.orderNo;
			CancelOrderCallback responseCallback = new CancelOrderCallback(this);
			CancelOrderRequest request = new CancelOrderRequest();
			request.setOrderNo(orderNo);
			new RequestTask2(request, responseCallback).start();
			break;
		}
	}

	/**
	 * Only the positive button acts, through CancelOrderClickListener with the given bean; the
	 * negative button just closes the dialog.
	 */
	final void showCancelAlert(final OrderBean bean) {
		new AlertDialog.Builder(this)
				.setTitle("提示：")
				.setMessage("您是要取消订单么？")
				.setPositiveButton("是的", new CancelOrderClickListener(this, bean))
				.setNegativeButton("不是", null).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The hardware back key takes the same doFinish path as the back button and consumes the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			result = true;
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
