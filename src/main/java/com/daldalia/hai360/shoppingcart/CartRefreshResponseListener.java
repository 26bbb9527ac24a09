/*
 * Handles the server reply after the cart is refreshed for one goods item. On success it replaces
 * the app-wide cart with the reply and points the adapter at the new orders. When goods remain and
 * the triggering item is checked, it reruns the order check. It then updates the count, title and
 * order checkboxes, and unchecks and saves every order left checked without checked available
 * goods. A failed reply only shows its message.
 */
package com.daldalia.hai360.shoppingcart;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.ShoppingcartGoodsBean;
import com.daldalia.hai360.bean.ShoppingcartOrderBean;
import com.daldalia.hai360.bean.ShoppingcartResultBean;

import java.util.ArrayList;

// 刷新购物车 监听
final class CartRefreshResponseListener implements ResponseCallback {
	private final ShoppingCartActivity activity;
	/**
	 * The goods item whose change caused the refresh; only its checked flag is read.
	 */
	private final ShoppingcartGoodsBean bean;

	CartRefreshResponseListener(ShoppingCartActivity activity,
			ShoppingcartGoodsBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public final void onResponse(BaseResultBean resultBean) {
		// Progress is closed before the code is tested, so it also closes when the reply fails.
		activity.dismissProgress();
		boolean success = resultBean.code == 0;
		if (success) {
			App.setShoppingcart((ShoppingcartResultBean) resultBean);
			activity.mOrderAdapter.setOrders(
					App
					.getShoppingcart().orderBeans
					);
			int quantity = App.getShoppingcart().getCount();
			if (quantity != 0 && bean.isChecked) {
				// 计算运费等操作
				synchronized (activity.mILock) {
					activity.showCheckProgress();
					activity.checkOrderForChange(
							App
							.getShoppingcart().getCheckedOrdersJson(),
							App
							.getShoppingcart().getAllOrdersJson());
				}
			}
				activity.resetShoppingcartNumber();
				activity.setShoppingcartTitle(quantity);
				activity.refreshOrderCheckBox();
				// 检查对应的订单是否处于选中状态
				for (ShoppingcartOrderBean order : (ArrayList<ShoppingcartOrderBean>) App.getShoppingcart().orderBeans) {
					if (order.isChecked) {
						if (order.hasCheckedAvailable())
							continue;
						order.isChecked = false;
						App.getShoppingcart().saveToCache(activity);
					}
				}
				activity.mOrderAdapter.notifyDataSetChanged();
			
		} else
			App.showShortToast(resultBean.msg);
	}
}
