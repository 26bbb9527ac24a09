/*
 * Pay type dialog handler: maps the chosen row to mPayType, pushes it to the goods list adapter,
 * closes the dialog, and creates the order if submit was pressed before a type was chosen.
 */
package com.daldalia.hai360.user.order;

import android.content.DialogInterface;

/**
 * 
 * <p>
 * <b>文件名:</b> PayTypeClickListener.java
 * </p>
 * <p>
 * <b>说明: </b>支付方式选择对话框监听
 * 
 * 
 */
final class PayTypeClickListener implements DialogInterface.OnClickListener {
	
	final CreateOrderActivity activity;
	
	PayTypeClickListener(CreateOrderActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Any row other than 0 or 1 leaves mPayType unchanged.
		if (which == 0) {
			// 银通支付
			activity.mPayType = 10;
		} else if (which == 1) {
			// 支付宝支付
			activity.mPayType = 6;
		}
		activity.mOrderGoodsListAdapter.payType = activity.mPayType;
		activity.mOrderGoodsListAdapter.notifyDataSetChanged();
		activity.mPaySeletorDialog.dismiss();
		// 需要提交订单
		if (activity.mClickedToSubmit) {
			// The flag is cleared before createOrder so a later pay type change does not submit
			// again.
			activity.mClickedToSubmit = false;
			activity.createOrder();
		}
	}
	
}
