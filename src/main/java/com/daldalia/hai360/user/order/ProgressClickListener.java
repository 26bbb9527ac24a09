/*
 * Opens OrderProgressActivity for the order tagged on the tapped view, after logging an analytics
 * event; the order number travels under goods_no, the key OrderProgressActivity reads.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.view.View;

import com.daldalia.hai360.bean.OrderBean;
import com.tendcloud.tenddata.TCAgent;

final class ProgressClickListener
  implements View.OnClickListener
{
  final OrderListAdapter adapter;

  ProgressClickListener(OrderListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View view)
  {
    TCAgent.onEvent(this.adapter.context, "订单列表_查看物流");
    OrderBean order = (OrderBean)view.getTag();
    Intent intent = new Intent(this.adapter.context, OrderProgressActivity.class);
    intent.putExtra("goods_no", order.orderNo);
    this.adapter.context.startActivity(intent);
  }
}
