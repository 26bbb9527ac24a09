/*
 * Applies a merchant order checkbox change to the order in the box's tag and, through
 * setAllChecked, to its goods. It then redraws the list so the goods boxes follow, saves the cart
 * and calls the visibility listener with a null row and 0.
 */
package com.daldalia.hai360.shoppingcart;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.ShoppingcartOrderBean;
import com.tendcloud.tenddata.TCAgent;

import kim.widget.MyCheckBox;
import kim.widget.OnCheckedChangeListener;

// 商品订单列表中的订单 勾选 监听
final class OrderCheckListener implements OnCheckedChangeListener {
	final private ShoppingcartAdapter owner;

	OrderCheckListener(ShoppingcartAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onCheckedChanged(MyCheckBox checkBox, boolean isChecked) {
		ShoppingcartOrderBean bean = (ShoppingcartOrderBean) checkBox
				.getTag();
		TCAgent.onEvent(owner.context, "购物车_商家勾选");
		bean.isChecked = isChecked;
		bean.setAllChecked(bean.isChecked);
		owner.notifyDataSetChanged();
		App.getShoppingcart().saveToCache(App.getInstance());
		owner.visibilityListener.onVisiableChange(null, 0);
	}

}
