/*
 * Opens GoodsDetailActivity for the goods whose detail button was tapped. It reads the GoodsBean
 * from the view's tag, logs a TCAgent event with its goods id and passes the bean as the "goods"
 * extra.
 */
package com.daldalia.hai360.goods;

import android.content.Intent;
import android.view.View;

import com.daldalia.hai360.bean.GoodsBean;
import com.tendcloud.tenddata.TCAgent;

final class GoodsItemClickListener implements View.OnClickListener{
	
	final GoodsAdapter adapter;

	GoodsItemClickListener(GoodsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
		GoodsBean bean = (GoodsBean) v.getTag();
		TCAgent.onEvent(adapter.context, "商品列表_点击商品", bean.goodsId);
		intent.putExtra("goods", bean);
		adapter.context.startActivity(intent);
	}

}
