/*
 * Receives the result of an order check started by the activity. Unless cancelled, it shows the
 * weight, freight, cost and tax, applies the result to the cart, redraws the list and enables
 * submit only when the check passed. The work runs under the activity's mILock, the same lock held
 * while a check is started.
 */
package com.daldalia.hai360.shoppingcart;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;

// 检查商品状态或受运费影响的进度 监听
final class CheckProgressResponseListener implements ResponseCallback {
	private final ShoppingCartActivity activity;
	private boolean cancelled;

	CheckProgressResponseListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only sets a flag. A reply arriving afterwards is ignored entirely, and the check progress is
	 * not closed either.
	 */
	public final void cancel() {
		cancelled = true;
	}

	@Override
	public final void onResponse(BaseResultBean resultBean) {
		if (cancelled)
			return;
		synchronized (activity.mILock) {
			activity.dismissCheckProgress();
			boolean success = resultBean.code == 0;
			if (success) {
				activity.mCheckShoppingcartResultBean = (CheckShoppingcartResultBean) resultBean;
				activity.mWeight.setText(activity.mCheckShoppingcartResultBean.totalWeight + "kg");
				activity.mFreight.setText("￥" + activity.mCheckShoppingcartResultBean.freightPrice);
				activity.mCostPrice.setText("￥" + activity.mCheckShoppingcartResultBean.costPrice);
				activity.mTaxPrice.setText("￥" + activity.mCheckShoppingcartResultBean.taxPrice);
				App.getShoppingcart()
						.applyCheckResult(activity.mCheckShoppingcartResultBean);
				activity.mOrderAdapter.notifyDataSetChanged();
				activity.mSubmit
						.setEnabled(activity.mCheckShoppingcartResultBean.isCheckedPass);
			}

		}
	}
}
