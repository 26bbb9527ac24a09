/*
 * Opens GoodsDetailActivity when a goods row in OrderDetailGoodsListAdapter is tapped. It reads
 * the OrderGoodsBean stored under the item_order_goods key and passes its goodsId as goods_id. The
 * adapter's context starts the activity.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.view.View;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.OrderGoodsBean;
import com.daldalia.hai360.goods.GoodsDetailActivity;

final class GoodsItemClickListener implements View.OnClickListener {
    
    final OrderDetailGoodsListAdapter adapter;
    
    GoodsItemClickListener(OrderDetailGoodsListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View v) {
            OrderGoodsBean bean = (OrderGoodsBean) v.getTag(R.layout.item_order_goods);
            Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
            intent.putExtra("goods_id", bean.goodsId);
            adapter.context.startActivity(intent);
    }
}
