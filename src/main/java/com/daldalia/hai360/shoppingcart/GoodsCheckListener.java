/*
 * Reacts to a goods checkbox in the cart list. It stores the new state on the goods bean held in
 * the box's tag, saves the cart and brings each containing order's flag in line. Checking goods
 * always checks its order; unchecking clears the order only when it has no checked available goods
 * left. The adapter's visibility listener is then called with a null row and 0.
 */
package com.daldalia.hai360.shoppingcart;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.ShoppingcartGoodsBean;
import com.daldalia.hai360.bean.ShoppingcartOrderBean;
import com.tendcloud.tenddata.TCAgent;

import java.util.Iterator;

import kim.widget.MyCheckBox;
import kim.widget.OnCheckedChangeListener;

// 商品订单项中商品 勾选 监听
final class GoodsCheckListener implements OnCheckedChangeListener {
	final private ShoppingcartAdapter owner;

	GoodsCheckListener(ShoppingcartAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onCheckedChanged(MyCheckBox checkBox, boolean isChecked) {
		ShoppingcartGoodsBean bean = (ShoppingcartGoodsBean) checkBox
						.getTag();
		TCAgent.onEvent(owner.context, "购物车_商品勾选");
		bean.isChecked = isChecked;
		App.getShoppingcart().saveToCache(App.getInstance());
		Iterator iterator = owner.orders.iterator();
		while (iterator.hasNext()) {
			ShoppingcartOrderBean orderBean = (ShoppingcartOrderBean) iterator
					.next();
			if (orderBean.shoppingcartGoodsBeans.contains(bean)) {
				if (isChecked) {
					orderBean.isChecked = true;
					App.getShoppingcart().saveToCache(owner.context);
					owner.notifyDataSetChanged();
					continue;
				}
				if (!orderBean.hasCheckedAvailable()) {
					orderBean.isChecked = false;
					App.getShoppingcart().saveToCache(owner.context);
					owner.notifyDataSetChanged();
				}
			}
		}
		owner.visibilityListener.onVisiableChange(null, 0);
	}

}
