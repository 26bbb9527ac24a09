/*
 * Caches the merchant header's name, total and arrow views. CreateOrderGoodsListAdapter takes it
 * back from the view tag when a header view is recycled.
 */
package com.daldalia.hai360.user.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class ConfirmMerchantViewHolder {
    
    TextView nameView;
    TextView priceView;
    ImageView arrowView;
    
    public ConfirmMerchantViewHolder(View view) {
        nameView = (TextView) view.findViewById(R.id.merchant_name);
        priceView = (TextView) view.findViewById(R.id.merchant_price);
        arrowView = (ImageView) view.findViewById(R.id.merchant_arrow);
    }
}
