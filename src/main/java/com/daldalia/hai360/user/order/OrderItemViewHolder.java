/*
 * Caches the child views of one order-list row, looked up once by id when the row is inflated, so
 * the adapter can rebind a recycled row without searching the view tree again. The goods fields
 * come in two parallel sets, the unsuffixed ones for the first goods entry and the ones ending in
 * 1 for the second. Each field is package-visible and mutable, so the adapter reads and writes
 * them directly.
 */
package com.daldalia.hai360.user.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.R;

/**
 * 订单列表子项View
 * 
 */
final class OrderItemViewHolder {
	
	View endDivider; // 末尾分割线
	TextView merchantText; // 商家信息
	TextView consPriceText; // 消费总价
	ImageView goodsIcon; // 商品图标1
	ImageView goodsIcon1; // 商品图标2
	TextView goodsTitle; // 商品标题1
	TextView goodsTitle1; // 商品标题2
	TextView goodsPrice; // 购买价格1
	TextView goodsPrice1; // 购买价格2
	TextView goodsParams; // 商品信息1
	TextView goodsParams1; // 商品信息2
	TextView goodsCount; // 购买数量1
	TextView goodsCount1; // 购买数量2
	View showMoreLayout; // 展开更多
	
	View goodsListLayout; // 商品列表
	View goodsListLayout1; // 商品列表
	
	TextView moreNumText; // 展开,收拢
	
	TextView statusText; // 状态标兰
	Button logisticsButton; // 查看物流
	Button completedButton; // 确认收货
	Button rebuyButton; // 再次购买
	Button toPayButton; // 去支付
	Button cancelButton; // 取消订单
	View clickArea; // 整体点击跳转区域

	/**
	 * Each lookup casts to the declared widget type, so the layout passed in must give these ids
	 * matching view types or a ClassCastException is thrown; an id absent from the layout leaves
	 * its field null.
	 */
	public OrderItemViewHolder(View convertView) {
		this.endDivider = convertView.findViewById(R.id.order_list_end_divider);
		this.merchantText = (TextView) convertView.findViewById(R.id.order_list_merchant);
		this.consPriceText = (TextView) convertView.findViewById(R.id.order_list_cons_price);
		
		// Fields for the second goods entry use ids ending in 1, so code filling that entry must
		// pair goodsIcon1, goodsTitle1, goodsPrice1, goodsParams1 and goodsCount1 together.
		this.goodsIcon = (ImageView) convertView.findViewById(R.id.goods_icon);
		this.goodsIcon1 = (ImageView) convertView.findViewById(R.id.goods_icon1);
		this.goodsTitle = (TextView) convertView.findViewById(R.id.goods_title);
		this.goodsTitle1 = (TextView) convertView.findViewById(R.id.goods_title1);
		this.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
		this.goodsPrice1 = (TextView) convertView.findViewById(R.id.goods_price1);
		this.goodsParams = (TextView) convertView.findViewById(R.id.goods_params);
		this.goodsParams1 = (TextView) convertView.findViewById(R.id.goods_params1);
		this.goodsCount = (TextView) convertView.findViewById(R.id.goods_count);
		this.goodsCount1 = (TextView) convertView.findViewById(R.id.goods_count1);
		
		this.showMoreLayout = convertView.findViewById(R.id.order_list_show_more);
		this.goodsListLayout = convertView.findViewById(R.id.order_goods_list_g);
		this.goodsListLayout1 = convertView.findViewById(R.id.order_goods_list_g1);
		this.moreNumText = (TextView) convertView.findViewById(R.id.order_list_more_num);
		this.statusText = (TextView) convertView.findViewById(R.id.order_status_text);
		this.logisticsButton = (Button) convertView.findViewById(R.id.look_wl);
		this.completedButton = (Button) convertView.findViewById(R.id.order_complated);
		this.rebuyButton = (Button) convertView.findViewById(R.id.order_rebuy);
		this.toPayButton = (Button) convertView.findViewById(R.id.order_to_pay);
		this.cancelButton = (Button) convertView.findViewById(R.id.order_cancel);
		this.clickArea = convertView.findViewById(R.id.order_click);
	}
}
