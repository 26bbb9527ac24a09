/*
 * Shows the outcome of a payment from Intent extras: status picks the success view (price and
 * order number) or the failure view (reason). Each button finishes the screen. Repay returns
 * RESULT_OK and back-to-orders returns RESULT_CANCELED, so a caller using startActivityForResult
 * can tell them apart.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.BaseActivity;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {
	private boolean mPaySucceed;
	private String mReason;
	private boolean mFromeOrderList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);

		// initData must run first because prepareView branches on mPaySucceed.
		initData();

		prepareView();
	}

	private void prepareView() {
		mFromeOrderList = getIntent().getBooleanExtra("frome_order", false);
		if (mPaySucceed) {
			findViewById(R.id.status_succeed).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.order_price)).setText(getIntent()
					.getStringExtra("price"));
			((TextView) findViewById(R.id.order_no)).setText(getIntent()
					.getStringExtra("order_no"));
			findViewById(R.id.succeed_to_order).setOnClickListener(this);
			findViewById(R.id.succeed_to_home).setOnClickListener(this);
		} else {
			findViewById(R.id.status_failed).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.reason)).setText(mReason);
			findViewById(R.id.failed_repay).setOnClickListener(this);
			findViewById(R.id.failed_to_order).setOnClickListener(this);
		}
	}

	private void initData() {
		// A missing extra defaults to false, so an intent without status shows the failure view.
		mPaySucceed = getIntent().getBooleanExtra("status", false);
		mReason = getIntent().getStringExtra("reason");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.failed_repay) {
			setResult(RESULT_OK);
			finish();
		} else if (v.getId() == R.id.failed_to_order) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.getId() == R.id.succeed_to_order) {
			// Opens the order list only when this screen was not started from it; otherwise
			// finishing simply returns to the list underneath.
			if (!mFromeOrderList) {
				startActivity(new Intent(this, OrderListActivity.class));
			}
			finish();
		} else if (v.getId() == R.id.succeed_to_home) {
			finish();
		}
	}
}
