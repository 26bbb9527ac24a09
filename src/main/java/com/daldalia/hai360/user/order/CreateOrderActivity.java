/*
 * Shows the checkout screen for the cart passed in the "goods" extra, loads the default shipping
 * address, and submits the order once both an address and a pay type are set. onCreate restores or
 * stamps mStartTime, builds the goods list with an address header, and starts a default-address
 * request. onClick handles the back, submit, pay-type, note and address taps. Notes and picked
 * addresses come back through onActivityResult. createOrder sends the address, pay type, note,
 * start time and cart JSON through ApiRequests.submitOrder, and the two result helpers open
 * PayResultActivity.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ApiRequests;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.bean.OrderResultBean;
import com.daldalia.hai360.request.AddressListRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.user.address.AddressListActivity;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;

import kim.widget.PaySeletorDialog;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
	 * by these values, so they must stay distinct.
	 */
	private static final int SEL_ADDRESS_REQUEST_CODE = 1000;
	private static final int SEL_DESC_REQUEST_CODE = 1001;
	private static final int ZFB_WEB_PAY_REQUEST_CODE = 1002;
	private static final int PAY_FAILED_RESULT_REQUEST_CODE = 1003;

	
	private ExpandableListView mExpandableListView;
	CreateOrderGoodsListAdapter mOrderGoodsListAdapter;
	
	/**
	 * Cart check result read from the "goods" extra; prepareView and createOrder dereference it,
	 * so this screen cannot start without that extra.
	 */
	CheckShoppingcartResultBean mCheckShoppingcartResultBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the first start time across recreation, so the time sent with the order counts
		// from the first opening of this screen rather than from the last rotation.
		if (savedInstanceState != null) {
			this.mStartTime = savedInstanceState.getLong("time"); 
		} else {
			mStartTime = System.currentTimeMillis();
		}
		
		setContentView(R.layout.activity_submit_order);
		mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) getIntent().getSerializableExtra("goods");
		// prepareView must run before anything else here, because it creates mHeaderView and
		// mOrderGoodsListAdapter, which setAddressValues and onActivityResult rely on.
		prepareView();
		getDefaultAddress();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("time", mStartTime);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked address replaces the current one and refreshes the header; a cancelled pick
		// keeps the old address.
		if (requestCode == SEL_ADDRESS_REQUEST_CODE && resultCode == RESULT_OK) {
			mAddressBean = (AddressBean) data.getSerializableExtra("address");
			setAddressValues(mAddressBean);
		}
		else if (requestCode == SEL_DESC_REQUEST_CODE && resultCode == RESULT_OK) {
			// The note is kept for submitOrder and also handed to the adapter, so the list shows
			// it.
			mDesc = data.getStringExtra("result");
			mOrderGoodsListAdapter.desc = mDesc;
			mOrderGoodsListAdapter.notifyDataSetChanged();
		}
		else if (requestCode == PAY_FAILED_RESULT_REQUEST_CODE) {
			// Backing out of the failure page with RESULT_CANCELED closes checkout, opening the
			// order list first if an order already exists; any other result keeps this screen.
			if (resultCode == RESULT_CANCELED) {
				if (mOrderResultBean != null) {
					startActivity(new Intent(CreateOrderActivity.this, OrderListActivity.class));
				}
				finish();
			}
		}
		else if (requestCode == ZFB_WEB_PAY_REQUEST_CODE) {
			// Returning from the web pay page opens the order list when an order exists, but this
			// screen stays open beneath it.
			if (mOrderResultBean != null) {
				startActivity(new Intent(CreateOrderActivity.this, OrderListActivity.class));
			}
		}
	}
	
	private View mHeaderView;
	
	/**
	 * The header is inflated with a null parent and added before setAdapter; every group is then
	 * expanded so all goods show without taps.
	 */
	private void prepareView() {
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_order_header, null);
		mExpandableListView = (ExpandableListView) findViewById(R.id.tree);
		mExpandableListView.addHeaderView(mHeaderView);
		mHeaderView.findViewById(R.id.order_address_sel_btn).setOnClickListener(this);
		
		mOrderGoodsListAdapter = new CreateOrderGoodsListAdapter(this, mCheckShoppingcartResultBean.orderBeans, this);
		mExpandableListView.setAdapter(mOrderGoodsListAdapter);
		int count = mOrderGoodsListAdapter.getGroupCount();
		for (int i = 0; i < count; i ++ ) {
			mExpandableListView.expandGroup(i);
		}
		
		((TextView)findViewById(R.id.order_cost_price)).setText("￥" + mCheckShoppingcartResultBean.costPrice);
		findViewById(R.id.submit_order).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	

	
	/**
	 * Asks for page 1 of the address list with the default mark set; the reply goes to
	 * DefaultAddressCallback, not back to this method.
	 */
	private void getDefaultAddress() {
		DefaultAddressCallback responseCallback  = new DefaultAddressCallback(this);
		AddressListRequest request = new AddressListRequest();
		request.setPage(1);
		request.markDefault();
		
		new RequestTask2(request, responseCallback).start();
	}
	
	/**
	 * Null until an address is picked or loaded; submit will not proceed while it is null.
	 */
	AddressBean mAddressBean;
	
	/**
	 * The phone field shows mobile when it is non-empty and falls back to telphone otherwise, so
	 * an empty mobile with telphone set shows telphone. Last, the address content is shown and the
	 * empty-address view is removed.
	 */
	final void setAddressValues(AddressBean addressBean) {
		TextView mAcceptName = (TextView)mHeaderView.findViewById(R.id.accept_name);
		
		TextView status = (TextView)mHeaderView.findViewById(R.id.status);
		TextView tel = (TextView)mHeaderView.findViewById(R.id.tel);
		TextView addressInfo = (TextView)mHeaderView.findViewById(R.id.address_info);
		TextView address = (TextView)mHeaderView.findViewById(R.id.address);
		View mDefaultFlag = mHeaderView.findViewById(R.id.default_flag);
		
		mAcceptName.setText(addressBean.acceptName);
		addressInfo.setText(addressBean.getFullRegionName());
		mDefaultFlag.setVisibility(addressBean.isDefault ? View.VISIBLE : View.INVISIBLE);
		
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
		
		findViewById(R.id.order_address_content).setVisibility(View.VISIBLE);
		findViewById(R.id.order_address_nil).setVisibility(View.GONE);
	}
	
	PaySeletorDialog mPaySeletorDialog;

	/**
	 * -1 means no pay type has been chosen; while it holds -1, submit opens the selector instead
	 * of ordering.
	 */
	int mPayType = -1;
	
	/**
	 * The dialog and its listener are created on first use only and then reused on every later
	 * show.
	 */
	private void showPayTypeSeletor() {
		if (mPaySeletorDialog == null) {
			mPaySeletorDialog = new PaySeletorDialog(this);
			mPaySeletorDialog.setPayTypeListener(new PayTypeClickListener(this));
		}
		mPaySeletorDialog.show();
	}
	
	/**
	 * Shows progress, then submits; the submit tap reaches it only after mAddressBean is non-null
	 * and mPayType is not -1, and CreateOrderResponseListener gets the reply.
	 */
	final void createOrder() {
		showProgress();
		
		JSONObject json = mCheckShoppingcartResultBean.buildCartJson();
		
		ApiRequests.submitOrder(mAddressBean, mPayType, mDesc, mStartTime, json, new CreateOrderResponseListener(this));
	}
	
	final Handler createAlipayHandler() {
		return new AlipayResultHandler(this);
	}
	
	private String mDesc;
	private long mStartTime;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			TCAgent.onEvent(this, "核对订单页_返回");
			finish();
			break;
			
		case R.id.submit_order:
			TCAgent.onEvent(this, "核对订单页_去结算");
			// With no address, the list scrolls to the top, where the header holds the address
			// picker, and submission stops.
			if (mAddressBean == null) {
				App.showShortToast("请添加收货地址");
				mExpandableListView.smoothScrollToPosition(0);
				break;
			}
			// With no pay type, the list scrolls to the last row and the selector opens;
			// mClickedToSubmit records that submit, not the pay-type row, opened it.
			if (mPayType == -1) {
				mExpandableListView.smoothScrollToPosition(mExpandableListView.getCount() - 1);
				showPayTypeSeletor();
				mClickedToSubmit = true;
			}
			else {
				createOrder();
			}
			
			break;
			
		case R.id.pay_seletor:
			TCAgent.onEvent(this, "核对订单也_支付方式");
			showPayTypeSeletor(); 
			break;
			
		case R.id.order_desc:
			TCAgent.onEvent(this, "核对订单页_备注");
			// The current note is passed in so the editor opens with it.
			Intent intent = new Intent(this, InputMsgActivity.class);
			intent.putExtra("msg", mDesc);
			startActivityForResult(intent, SEL_DESC_REQUEST_CODE);
			break;
			
		case R.id.order_address_sel_btn:
			TCAgent.onEvent(this, "核对订单页_添加地址");
			Intent i = new Intent(this, AddressListActivity.class);
			// The "seletor" extra is set for the address list; its choice returns under
			// SEL_ADDRESS_REQUEST_CODE with an "address" extra.
			i.putExtra("seletor", true);
			startActivityForResult(i, SEL_ADDRESS_REQUEST_CODE);
			
			break;
		}
	}
	
	OrderResultBean mOrderResultBean;

	final Handler createHandler() {
		return new  ZenbevioResultHandler(this);
	}
	 
	/**
	 * The failure page is opened for a result so that onActivityResult can close checkout when the
	 * user backs out of it.
	 */
	final void toFailedResult(String msg, String orderNo) {
		Intent i = new Intent(CreateOrderActivity.this, PayResultActivity.class);
		i.putExtra("reason", msg);
		i.putExtra("order_no", orderNo);
		i.putExtra("status", false);
		startActivityForResult(i, PAY_FAILED_RESULT_REQUEST_CODE);
	}
	
	/**
	 * Success closes checkout at once; the price gets the same currency sign as the total on
	 * screen.
	 */
	final void toSucceedResult(String orderNo, String price) {
		Intent intent = new Intent(CreateOrderActivity.this, PayResultActivity.class);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("price", "￥" + price);
		intent.putExtra("status", true);
		startActivity(intent);
		finish();
	}


	/**
	 * Set true when submit opened the pay selector because no pay type was chosen.
	 */
	boolean mClickedToSubmit;
}
