/*
 * Handles the reply to an add-to-cart request for GoodsDetailActivity: on code 0 it stores the
 * returned cart in App, shows the cart's count on mShoppingcartNum and confirms with a toast;
 * otherwise it toasts the server's message.
 */
package com.daldalia.hai360.goods;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.ShoppingcartResultBean;

final class AddToCartCallback implements ResponseCallback{

	final GoodsDetailActivity activity;
	
	AddToCartCallback(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(BaseResultBean resultBean)
	{
		activity.dismissProgress();
		boolean isSuccess = resultBean.code == 0 ? true : false;
		if (isSuccess)
		{
			App.setShoppingcart((ShoppingcartResultBean) resultBean);
			activity.mShoppingcartNum.setText("" + App.getShoppingcart().getCount());
			App.showShortToast("商品已成功加入购物车");
		}
		else
		{
			App.showShortToast(resultBean.msg);
		}
	}

}
