/*
 * Caches a freight row's freight, tax and divider views. OrderDetailGoodsListAdapter reuses it
 * from the plain view tag on recycled rows.
 */
package com.daldalia.hai360.user.order;

import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class OrderFreightViewHolder {
    
    TextView freightView;
    TextView taxView;
    View dividerView;
    
    public OrderFreightViewHolder(View view) {
        freightView = (TextView) view.findViewById(R.id.order_freight);
        taxView = (TextView) view.findViewById(R.id.order_tax_price);
        dividerView = view.findViewById(R.id.order_divider);
    }
}
