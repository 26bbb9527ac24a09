/*
 * Applies the select-all checkbox to every item in the shared cart, saves the cart and redraws the
 * list.
 */
package com.daldalia.hai360.shoppingcart;

import com.daldalia.hai360.base.App;
import com.tendcloud.tenddata.TCAgent;

import kim.widget.MyCheckBox;
import kim.widget.OnCheckedChangeListener;

// 全部勾选
final class AllCheckListener implements OnCheckedChangeListener {
	final private ShoppingCartActivity activity;

	AllCheckListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(MyCheckBox checkBox, boolean isChecked) {
		TCAgent.onEvent(activity, "购物车_全部勾选");
		App.getShoppingcart().setAllChecked(isChecked);
		App.getShoppingcart().saveToCache(activity);
		activity.mOrderAdapter.notifyDataSetChanged();
		// With nothing checked, the check progress is dismissed and no recheck runs. Otherwise a
		// recheck of checked against all orders starts under mILock, and the cart count and title
		// are refreshed.
		if (App.getShoppingcart().getCheckedCount() == 0) {
			activity.dismissCheckProgressOnEmpty();
		} else {
			synchronized (activity.mILock) {
				activity.showCheckProgress();
				activity.checkOrderForChange(App.getShoppingcart().getCheckedOrdersJson(), App.getShoppingcart().getAllOrdersJson());
			}
			activity.resetShoppingcartNumber();
			activity.setShoppingcartTitle(App.getShoppingcart().getCount());
		}
	}

}
