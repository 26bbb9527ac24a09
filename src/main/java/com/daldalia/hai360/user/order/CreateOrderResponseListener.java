/*
 * Handles the order-creation reply in CreateOrderActivity: on success it stores the reply as
 * mOrderResultBean, disables the address button, and starts payment with the provider chosen in
 * mPayType, passing a handler from the activity that receives the payment result.
 */
package com.daldalia.hai360.user.order;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderResultBean;
import com.zenbevio.secure.demo.env.ZenbevioMain;

/**
 * 
 * <p>
 * <b>文件名:</b> CreateOrderResponseListener.java
 * </p>
 * <p>
 * <b>说明: </b>创建订单返回监听
 * 
 * 
 */
final class CreateOrderResponseListener implements ResponseCallback {

	final CreateOrderActivity activity;
	
	CreateOrderResponseListener(CreateOrderActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean r) {
		activity.dismissProgress();
		// A 400 reply is replaced by the order result the activity already holds, and that held
		// result then takes the success path below if its code is 0, reusing its payOrderNo and
		// totalCost.
		if (r.code == 400 && activity.mOrderResultBean != null) {
			r = activity.mOrderResultBean;
		}
		boolean succeed = r.code == 0;
		if (succeed) {
			// 禁用地址选择按钮
			activity.findViewById(R.id.order_address_sel_btn)
					.setEnabled(false);
			// 订单创建完成后的返回值保存在mOrderResultBean中
			activity.mOrderResultBean = (OrderResultBean) r;
			// 用户选择银通支付
			if (activity.mPayType == 10) {
				// Only pay type 10 reaches this call; any other value, including 6, takes the
				// Alipay branch below.
				ZenbevioMain.startPay(activity,
						activity.mOrderResultBean.payOrderNo, App.loginResult.userName,
						activity.mCheckShoppingcartResultBean.getOrderTitle(),
						activity.mOrderResultBean.totalCost, activity.createHandler());
				
			}
			// 用户选择支付宝支付
			else {
				com.alipay.android.a.a.b.a(activity,
						activity.getString(R.string.app_name),
						activity.mCheckShoppingcartResultBean.getOrderTitle(),
						activity.mOrderResultBean.totalCost,
						activity.mOrderResultBean.payOrderNo,
						activity.createAlipayHandler());
			}
		} else {
			App.showShortToast(r.msg);
		}
	}
}
