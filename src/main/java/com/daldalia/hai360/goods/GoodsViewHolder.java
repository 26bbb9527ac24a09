/*
 * Holds the views of one goods row, looked up once by id when the row is inflated so GoodsAdapter
 * can rebind it cheaply on reuse. Layout ids differ from field names: goods_price2 is the market
 * price and goods_web the merchant name.
 */
package com.daldalia.hai360.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class GoodsViewHolder
{

	/**
	 * 商品缩略图
	 */
	ImageView icon;

	/**
	 * 商品名称
	 */
	TextView title;

	/**
	 * 人民币价格
	 */
	TextView rmbPrice;

	/**
	 * 本币价格
	 */
	TextView currencyPrice;

	/**
	 * 京东价格
	 */
	TextView marketPrice;

	/**
	 * 商户名称
	 */
	TextView merchantName;

	/**
	 * 购买人数
	 */
	TextView buyCount;

	/**
	 * 进入商品详情按钮
	 */
	View detailButton;

	/**
	 * 商品缺货提示框
	 */
	View outOfStockView;

	/**
	 * Each lookup searches the given row view; an id it does not contain leaves that field null.
	 */
	public GoodsViewHolder(View convertView)
	{
		icon = (ImageView) convertView.findViewById(R.id.goods_icon);
		title = (TextView) convertView.findViewById(R.id.goods_title);
		rmbPrice = (TextView) convertView.findViewById(R.id.goods_price);
		currencyPrice = (TextView) convertView.findViewById(R.id.goods_price1);
		marketPrice = (TextView) convertView.findViewById(R.id.goods_price2);
		merchantName = (TextView) convertView.findViewById(R.id.goods_web);
		buyCount = (TextView) convertView.findViewById(R.id.goods_buy_count);
		detailButton = convertView.findViewById(R.id.to_detail);
		outOfStockView = convertView.findViewById(R.id.goods_nil);
	}
}
