/*
 * Handles the server's cart check for GoodsDetailActivity. On code 0 it either opens
 * CreateOrderActivity with the checked result as the "goods" extra or, when the check did not
 * pass, toasts the bean's disable message. Other codes toast the server message.
 */
package com.daldalia.hai360.goods;

import android.content.Intent;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.user.order.CreateOrderActivity;

final class CheckCartCallback implements ResponseCallback{

	final GoodsDetailActivity activity;
	
	CheckCartCallback(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onResponse(BaseResultBean resultBean)
	{
		activity.dismissProgress();
		boolean isSuccess = resultBean.code == 0 ? true : false;
		if (isSuccess)
		{
			CheckShoppingcartResultBean bean = (CheckShoppingcartResultBean) resultBean;
			if (bean.isCheckedPass)
			{
				Intent intent = new Intent(activity, CreateOrderActivity.class);
				intent.putExtra("goods", bean);
				activity.startActivity(intent);
			}
			else
			{
				App.showShortToast(bean.getDisableMessage());
			}
		}
		else
		{
			App.showShortToast(resultBean.msg);
		}
	}

}
