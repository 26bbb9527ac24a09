/*
 * Handles the reply to the checkout check. On success it fills the same weight, freight, cost and
 * tax labels as the progress check and applies the result to the cart. If the check passed, the
 * result is passed as the "goods" extra to the order creation screen; otherwise the result's
 * message is toasted. A failed reply toasts the reply message instead.
 */
package com.daldalia.hai360.shoppingcart;

import android.content.Intent;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.user.order.CreateOrderActivity;

// 检查结账(跳转到创建订单) 监听
final class CheckoutResponseListener implements ResponseCallback {
	private final ShoppingCartActivity activity;
	CheckoutResponseListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	public final void onResponse(BaseResultBean resultBean) {
		activity.dismissProgress();
		boolean success = resultBean.code == 0;
		if (success) {
			activity.mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) resultBean;
			activity.mWeight.setText(activity.mCheckShoppingcartResultBean.totalWeight + "kg");
			activity.mFreight.setText("￥" + activity.mCheckShoppingcartResultBean.freightPrice);
			activity.mCostPrice.setText("￥" + activity.mCheckShoppingcartResultBean.costPrice);
			activity.mTaxPrice.setText("￥" + activity.mCheckShoppingcartResultBean.taxPrice);
			App.getShoppingcart().applyCheckResult(
					activity.mCheckShoppingcartResultBean);
			activity.mOrderAdapter.notifyDataSetChanged();
			if (activity.mCheckShoppingcartResultBean.isCheckedPass) {
				Intent intent = new Intent(activity, CreateOrderActivity.class);
				// refreshOrders runs before putExtra, so the extra carries the refreshed orders.
				activity.mCheckShoppingcartResultBean.refreshOrders();
				intent.putExtra("goods",
						activity.mCheckShoppingcartResultBean);
				activity.startActivity(intent);
			} else
				App.showShortToast(activity.mCheckShoppingcartResultBean.msg);
		} else
			App.showShortToast(resultBean.msg);
	}
}
