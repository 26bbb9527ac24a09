/*
 * Opens the goods detail screen for the row's goods. A simple item sends its own id as goods_id;
 * any other item sends its goodsId.
 */
package com.daldalia.hai360.shoppingcart;

import android.content.Intent;
import android.view.View;

import com.daldalia.hai360.goods.GoodsDetailActivity;

/**
 * 购物车商品项 监听 跳转到商品详情
 */
final class GoToDetailListener implements View.OnClickListener{

	private final GoodsItemView owner;

	GoToDetailListener(GoodsItemView goodsItemView) {
		owner = goodsItemView;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.getContext(), GoodsDetailActivity.class);
		if (owner.goodsBean.isSimple) {
			intent.putExtra("goods_id", owner.goodsBean.id);
		} else
			intent.putExtra("goods_id", owner.goodsBean.goodsId);
		owner.getContext().startActivity(intent);
	}

}
