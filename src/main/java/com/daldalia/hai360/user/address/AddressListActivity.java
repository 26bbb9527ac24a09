/*
 * Shows the user's addresses in a pull-to-refresh list, loading page 1 on create, on reload and on
 * pull refresh, and appending later pages on load more. Every list request reports to onResponse.
 * The mIsLoading flag is set before each list request and cleared at the end of onResponse, so
 * list requests never overlap. Set-default and delete requests report to their own listener
 * objects instead. Tapping an item either opens the edit screen or, when the "seletor" extra is
 * true, returns that address to the caller. A long press offers set-default and delete.
 */
package com.daldalia.hai360.user.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.AddressListResultBean;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.request.AddressListRequest;
import com.daldalia.hai360.request.DeleteAddressRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.request.SetDefaultAddressRequest;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.OnRefreshListener;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

public class AddressListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ResponseCallback, OnRefreshListener,
		OnLoadMoreListener {
	/**
	 * Request codes that let onActivityResult tell a create result from an edit result; either one
	 * triggers a refresh.
	 */
	private static final int CREATE_ADDRESS_REQUST_CODE = 1000;
	private static final int MODIFY_ADDRESS_REQUEST_CODE = 1001;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private AddressListResultBean mAddressListResultBean;
	/**
	 * True while a list request is in flight; only the end of onResponse clears it, whether the
	 * request succeeded or failed.
	 */
	private boolean mIsLoading;
	AddressAdapter mAddressAdapter;
	/**
	 * Set from the boolean extra "seletor", which defaults to false; when true, an item tap
	 * returns the address instead of opening the edit screen.
	 */
	private boolean mIsSeletion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		mIsSeletion = getIntent().getBooleanExtra("seletor", false);
		prepareView();
		showProgress();
		// Set before the first request, so an onRefresh or a create or edit result that arrives
		// during the initial load starts nothing.
		mIsLoading = true;
		AddressListRequest request = new AddressListRequest();
		request.setPage(1);
		new RequestTask2(request, this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CREATE_ADDRESS_REQUST_CODE) {
				if (mPullToRefreshListView != null && !mIsLoading) {
					// The refresh indicator is shown before onRefresh so that onResponse sees
					// isRefreshing() as true and replaces the list instead of merging into it.
					mPullToRefreshListView.setRefreshing();
					onRefresh();
				}
				findViewById(R.id.result_nil_view)
						.setVisibility(View.INVISIBLE);
			} else if (requestCode == MODIFY_ADDRESS_REQUEST_CODE) {
				if (mPullToRefreshListView != null && !mIsLoading) {
					mPullToRefreshListView.setRefreshing();
					onRefresh();
				}
			}
		}
	}

	private void prepareView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.address_list);
		// Load more stays off until a page with at least 10 addresses arrives.
		mPullToRefreshListView.setLoadMoreEnabled(false);
		mListView = mPullToRefreshListView.getAdapterView();
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.address_add).setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLoadMoreListener(this);
	}

	private void showEmptyMsg() {
		findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
	}

	private void hideEmptyMsg() {
		findViewById(R.id.result_nil_view).setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows progress and sends the address number; the reply goes to a SetDefaultResponseListener
	 * that holds this activity and the address, not to onResponse.
	 */
	final void setDefaultAddress(AddressBean address) {
		showProgress();
		String addressNo = address.addressNo;
		SetDefaultResponseListener listener = new SetDefaultResponseListener(
				this, address);

		SetDefaultAddressRequest request = new SetDefaultAddressRequest();
		request.setAddressNo(addressNo);
		new RequestTask2(request, listener).start();

	}

	/**
	 * Same pattern as setDefaultAddress, with the reply going to a DeleteAddressCallback.
	 */
	final void delAddress(AddressBean address) {
		showProgress();
		String addressNo = address.addressNo;
		final DeleteAddressCallback callback = new DeleteAddressCallback(this,
				address);
		DeleteAddressRequest request = new DeleteAddressRequest();
		request.setAddressNo(addressNo);
		new RequestTask2(request, callback).start();
	}

	/**
	 * Item 0 sets the default address and item 1 deletes; the choice goes to an
	 * AddressItemClickListener bound to this item.
	 */
	private void showMoreActionDialog(AddressBean item) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setItems(
						new String[] { "设为默认地址", "删除" },
						new AddressItemClickListener(this, item)).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			TCAgent.onEvent(this, "地址列表_返回");
			finish();
			break;
		case R.id.address_add:
			startActivityForResult(new Intent(this, CreateAddressActivity.class), CREATE_ADDRESS_REQUST_CODE);
			break;
		}
	}

	@Override
	public void onResponse(BaseResultBean response) {
		dismissProgress();
		boolean success = response.code == 0;
		if (success) {
			// The cast assumes every successful response here comes from an AddressListRequest,
			// since the other requests use their own listeners.
			AddressListResultBean result = (AddressListResultBean) response;
			// An existing adapter with no pull refresh showing means this is a load-more page, so
			// it is merged in. Otherwise the bean and adapter are replaced.
			if (mAddressAdapter != null && !mPullToRefreshListView.isRefreshing()) {
				mAddressListResultBean.mergeFrom(result);
				mAddressAdapter.notifyDataSetChanged();
			} else {
				mAddressListResultBean = result;
				mAddressAdapter = new AddressAdapter(this,
						mAddressListResultBean.getAddresses());
				mListView.setAdapter(mAddressAdapter);
			}
			// A full page keeps load more available. For example, 7 addresses disable it and 10
			// enable it.
			mPullToRefreshListView.setLoadMoreEnabled(result.getAddresses().size() < 10 ? false
					: true);
			if (mAddressAdapter.getCount() == 0)
				findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.result_nil_view)
						.setVisibility(View.INVISIBLE);
		} else {
			// The load-failed view appears only if nothing has been shown yet; otherwise the
			// current list stays and only the message is toasted.
			if (mAddressAdapter == null)
				showLoadFailedView();
			App.showShortToast(response.msg);
		}

		// Both indicators are reset whatever kind of request this was, because the response does
		// not say which gesture started it.
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.onLoadMoreComplete();
		mIsLoading = false;
	}

	@Override
	public void onReload() {
		super.onReload();
		showProgress();
		mIsLoading = true;
		AddressListRequest request = new AddressListRequest();
		request.setPage(1);
		new RequestTask2(request, this).start();
	}

	@Override
	public void onLoadMore() {
		if (mAddressListResultBean != null && !mIsLoading) {
			mIsLoading = true;
			// The next page number is the bean's getTotal() plus one. For example, a total of 1
			// requests page 2.
			int page = mAddressListResultBean.getTotal() + 1;
			AddressListRequest request = new AddressListRequest();
			request.setPage(page);
			new RequestTask2(request, this).start();
		}
	}

	@Override
	public void onRefresh() {
		if (!mIsLoading) {
			mIsLoading = true;
			AddressListRequest request = new AddressListRequest();
			request.setPage(1);
			new RequestTask2(request, this).start();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		AddressBean item = mAddressAdapter.getAddress(position);
		showMoreActionDialog(item);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AddressBean item = mAddressAdapter.getAddress(position);
		if (!mIsSeletion) {
			TCAgent.onEvent(this, "地址列表_编辑");
			Intent i = new Intent(this, ModifyAddressActivity.class);
			
			i.putExtra("address", item);
			// A RESULT_OK from the edit screen refreshes the list in onActivityResult.
			startActivityForResult(i, MODIFY_ADDRESS_REQUEST_CODE);
		} else {
			TCAgent.onEvent(this, "地址列表_选中");
			// fill intent
			Intent i = new Intent();
			// Hands the chosen address back under "address" with RESULT_OK and closes.
			i.putExtra("address", item);
			setResult(RESULT_OK, i);
			finish();
		}
	}
}
