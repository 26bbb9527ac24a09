/*
 * Caches the subviews of a goods row by id, so the adapter can bind a recycled row without
 * searching it again. The view passed in is the whole GoodsItemView, and the ids are found inside
 * its inflated goods layout.
 */
package com.daldalia.hai360.shoppingcart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.R;

import kim.widget.MyCheckBox;

final class GoodsViewHolder {
	MyCheckBox checkBox;
	ImageView icon;
	TextView nilText;
	TextView titleText;
	TextView paramsText;
	TextView priceMjText;
	TextView priceRmbText;
	TextView countText;
	View endDivider;

	public GoodsViewHolder(View view) {
		checkBox = (MyCheckBox) view.findViewById(R.id.order_goods_box);
		icon = (ImageView) view.findViewById(R.id.order_goods_icon);
		nilText = (TextView) view.findViewById(R.id.order_goods_nil);
		titleText = (TextView) view.findViewById(R.id.order_goods_title);
		paramsText = (TextView) view.findViewById(R.id.order_goods_params);
		priceMjText = (TextView) view.findViewById(R.id.order_goods_price_mj);
		priceRmbText = (TextView) view.findViewById(R.id.order_goods_price_rmb);
		countText = (TextView) view.findViewById(R.id.order_goods_count);
		endDivider = view.findViewById(R.id.order_end_divider);
	}
}
