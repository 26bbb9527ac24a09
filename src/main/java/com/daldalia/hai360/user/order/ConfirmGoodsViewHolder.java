/*
 * Caches the four text views of one goods row. CreateOrderGoodsListAdapter fills them with a cart
 * item's name, summed price, params and count.
 */
package com.daldalia.hai360.user.order;

import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class ConfirmGoodsViewHolder {
    
    TextView nameView;
    TextView priceView;
    TextView paramsView;
    TextView numView;
    
    public ConfirmGoodsViewHolder(View view) {
        nameView = (TextView) view.findViewById(R.id.goods_name);
        priceView = (TextView) view.findViewById(R.id.goods_price);
        paramsView = (TextView) view.findViewById(R.id.goods_params);
        numView = (TextView) view.findViewById(R.id.goods_num);
    }
}
