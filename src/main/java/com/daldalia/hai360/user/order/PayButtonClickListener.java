/*
 * Pay-now button handler: sets the activity result to RESULT_OK before opening the pay type
 * selector, so the result is set even if no payment follows.
 */
package com.daldalia.hai360.user.order;

import android.app.Activity;
import android.view.View;

/**
 * 
 * <p>
 * <b>文件名:</b> PayButtonClickListener.java
 * </p>
 * <p>
 * <b>说明: </b>立即支付按钮点击监听
 * 
 * 
 */
final class PayButtonClickListener implements
		View.OnClickListener {

	final OrderDetailActivity activity;
	
	PayButtonClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.showPayTypeSeletor();
	}
	
}
