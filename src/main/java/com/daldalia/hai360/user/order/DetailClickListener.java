/*
 * Opens OrderDetailActivity for the order a list row carries in its view tag, after logging an
 * analytics event, and starts it for a result so the order list hears back.
 */
package com.daldalia.hai360.user.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daldalia.hai360.bean.OrderBean;
import com.tendcloud.tenddata.TCAgent;

final class DetailClickListener
  implements View.OnClickListener
{
  final OrderListAdapter adapter;

  DetailClickListener(OrderListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View view)
  {
    TCAgent.onEvent(this.adapter.context, "订单列表_订单详情");
    OrderBean order = (OrderBean)view.getTag();
    Intent intent = new Intent(this.adapter.context, OrderDetailActivity.class);
    intent.putExtra("order", order);
    ((Activity)this.adapter.context).startActivityForResult(intent, OrderListActivity.TO_ORDER_DETAIL_REQUEST_CODE);
  }
}
