/*
 * Caches the freight, tax, divider and weight views of one inflated layout so callers skip
 * repeated findViewById lookups; a field stays null if the layout lacks that id.
 */
package com.daldalia.hai360.user.order;

import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class OrderPriceViewHolder
{
  TextView freightView;
  TextView taxPriceView;
  View dividerView;
  TextView weightView;

  public OrderPriceViewHolder(View view)
  {
    this.freightView = ((TextView)view.findViewById(R.id.order_freight));
    this.taxPriceView = ((TextView)view.findViewById(R.id.order_tax_price));
    this.dividerView = view.findViewById(R.id.order_divider);
    this.weightView = ((TextView)view.findViewById(R.id.order_weight));
  }
}
