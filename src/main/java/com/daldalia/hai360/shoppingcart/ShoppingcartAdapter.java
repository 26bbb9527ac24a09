/*
 * Flattens a list of merchant orders into one list view, where each order is a header row followed
 * by one row per goods item. getCount does more than count: it stores each order's first position
 * in groupId and calls assignItemIds. The lookups by position in getItemViewType, findGoodsAt and
 * findOrderAt depend on those values, so getCount must run before views are requested. Goods rows
 * are GoodsItemView instances whose check listeners update the shared cart.
 */
package com.daldalia.hai360.shoppingcart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.bean.ShoppingcartGoodsBean;
import com.daldalia.hai360.bean.ShoppingcartOrderBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import kim.widget.OnCheckedChangeListener;
import kim.widget.SectionHeaderAdapter;

/**
 * 购物车适配器
 */
public final class ShoppingcartAdapter extends BaseAdapter implements SectionHeaderAdapter {
	/**
	 * Used for dividers of orders with a disable message and for counts above stock; greyColor is
	 * the normal state.
	 */
	private static final int highlightColor = Color.parseColor("#cd2d5b");
	private static final int greyColor = Color.parseColor("#cccccc");

	/**
	 * Raw list of ShoppingcartOrderBean. setOrders swaps the reference without notifying, so
	 * callers redraw the list themselves.
	 */
	ArrayList orders;
	Context context;
	VisibilityChangeListener visibilityListener;
	private DeleteListener deleteListener;

	/**
	 * Shows the default category icon while loading, for an empty URI and on failure, and caches
	 * images in memory and on disc.
	 */
	private DisplayImageOptions imageOptions
			= new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category).cacheInMemory().cacheOnDisc().build();

	private OnCheckedChangeListener orderCheckListener
			= new OrderCheckListener(this);

	private OnCheckedChangeListener goodsCheckListener
			= new GoodsCheckListener(this);

	public ShoppingcartAdapter(Context context,
			ArrayList orders, VisibilityChangeListener visibilityChangeListener,
			DeleteListener deleteListener) {
		this.context = context;
		this.orders = orders;
		this.visibilityListener = visibilityChangeListener;
		this.deleteListener = deleteListener;
	}

	public final void setOrders(ArrayList orders) {
		this.orders = orders;
	}

	/**
	 * 总条目数(加订单)
	 */
	@Override
	public final int getCount() {
		if (this.orders != null && !this.orders.isEmpty()) {
			int size = this.orders.size();
			int result = 0;
			// Example: orders with 2 and 3 goods get groupId 0 and 3, and the count is
			// (2+1)+(3+1)=7.
			for (int i = 0; i < size; i++) {
				ShoppingcartOrderBean orderBean = (ShoppingcartOrderBean) this.orders
						.get(i);
				orderBean.groupId = result;
				orderBean.assignItemIds();
				result += orderBean.shoppingcartGoodsBeans
						.size() + 1;
			}
			return result;
		}
		return 0;
	}

	public final Object getItem(int position) {
		return findGoodsAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	private View getOrderView(int position, View convertView) {
		OrderViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shoppingcart_order, null);
			holder = new OrderViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// The order is found by matching groupId to position. getView calls this only when
		// getItemViewType found such a match, so bean is set.
		ShoppingcartOrderBean bean = null;
		Iterator iterator = this.orders.iterator();
		while (iterator.hasNext()) {
			ShoppingcartOrderBean next = (ShoppingcartOrderBean) iterator.next();
			if (next.groupId == position) {
				bean = next;
				break;
			}
		}
		holder.merchantText.setText(bean.merchantName);
		convertView.findViewById(R.id.order_divider).setVisibility(
				position == 0 ? View.GONE : View.INVISIBLE);

		// 商家列
		holder.checkBox.setOnCheckedChangeListener(null);
		// With the listener detached just above, setChecked only shows the stored state instead of
		// firing OrderCheckListener. The tag tells that listener which order to change.
		holder.checkBox.setTag(bean);
		holder.checkBox.setChecked(bean.isChecked);
		holder.checkBox
				.setOnCheckedChangeListener(orderCheckListener);
		holder.startDivider
				.setBackgroundColor(bean.hasDisableMessage() ? highlightColor
						: greyColor);

		if (bean.hasDisableMessage()) {
			holder.rateText.setText(bean.disableMessage);
			holder.rateText.setTextColor(Color.RED);
		} else {
			holder.rateText.setText(bean.currencyInfo);
			holder.rateText.setTextColor(Color.parseColor("#666666"));
		}

		return convertView;
	}

	/**
	 * 获取当前的商品
	 */
	private ShoppingcartGoodsBean findGoodsAt(int position) {
		// Returns the first goods that any order's findGoodsByItemId yields for this position, or
		// null when none does.
		Iterator iterator = orders.iterator();
		while (iterator.hasNext()) {
			ShoppingcartGoodsBean bean = ((ShoppingcartOrderBean) iterator
					.next()).findGoodsByItemId(position);
			if (bean != null)
				return bean;
		}
		return null;
	}

	/**
	 * 订单
	 */
	private ShoppingcartOrderBean findOrderAt(int position) {
		// Same search as findGoodsAt, but returns the order that owns the matching goods, or null.
		ShoppingcartOrderBean bean;
		Iterator iterator = orders.iterator();
		do {
			if (!iterator.hasNext())
				return null;
			bean = (ShoppingcartOrderBean) iterator.next();
		} while (bean.findGoodsByItemId(position) == null);
		return bean;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// Type 1 is an order header, found when position equals some order's groupId. Every other
		// row is a goods row of type 0, matching the 2 in getViewTypeCount.
		int size = orders.size();
		for (int i = 0; i < size; i++) {
			ShoppingcartOrderBean orderBean = (ShoppingcartOrderBean) orders
					.get(i);
			if (orderBean.groupId == position) {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			// A new row gets the adapter's listeners and a holder built from the row itself. A
			// recycled row is collapsed, so actions opened for earlier goods do not show on this
			// one.
			if (convertView == null) {
				convertView = new GoodsItemView(context);
				((GoodsItemView) convertView)
						.setActionVisibilityChangedListener(visibilityListener);
				((GoodsItemView) convertView)
						.setOnDeleteClickListener(deleteListener);
				GoodsViewHolder holder = new GoodsViewHolder(convertView);
				convertView.setTag(holder);
			} else
				((GoodsItemView) convertView).collapse();
			GoodsViewHolder viewHolder = (GoodsViewHolder) convertView
					.getTag();

			// 商品信息
			ShoppingcartGoodsBean goodsBean = findGoodsAt(position);
			((GoodsItemView) convertView).setShoppingcartGoodsBean(goodsBean);
			viewHolder.titleText.setText(goodsBean.name);
			viewHolder.paramsText.setText(goodsBean.params);
			viewHolder.priceMjText.setText("(" + goodsBean.currencyChar
					+ goodsBean.sellPrice + ")");
			viewHolder.priceRmbText.setText("￥" + goodsBean.sellPriceRmb);
			viewHolder.countText.setText("x" + goodsBean.count);
			// Example: count 3 with storeNum 2 uses highlightColor, while count 2 keeps greyColor.
			viewHolder.countText.setTextColor(goodsBean.count > goodsBean.storeNum ? highlightColor : greyColor);
			ImageLoader.getInstance().displayImage(App.appendThumbnailSize(goodsBean.paiyunimg),
					viewHolder.icon, imageOptions,
					ImageCacheConfig.getInstance());

			// 勾选框
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			// Detaching the listener first keeps setChecked from firing GoodsCheckListener during
			// binding. The tag carries the goods bean to that listener.
			viewHolder.checkBox.setTag(goodsBean);
			viewHolder.checkBox.setChecked(goodsBean.isChecked);
			viewHolder.checkBox
					.setOnCheckedChangeListener(goodsCheckListener);

			// 设置分割线颜色
			ShoppingcartOrderBean orderBean = findOrderAt(position);
			// Only type 1 goods take the order's disable colour on their end divider; all others
			// stay grey.
			if (goodsBean.type == 1) {
				viewHolder.endDivider
						.setBackgroundColor(orderBean.hasDisableMessage() ? highlightColor
								: greyColor);
			} else {
				viewHolder.endDivider.setBackgroundColor(greyColor);
			}

			// Goods with no stock and no message get the sold-out text written into the bean
			// itself, so the message stays on the bean after this row is bound.
			if (TextUtils.isEmpty(goodsBean.disableMessage)
					&& goodsBean.storeNum == 0) {
				goodsBean.disableMessage = "已售罄";
			}
			if (!TextUtils.isEmpty(goodsBean.disableMessage)) {
				viewHolder.nilText.setVisibility(View.VISIBLE);
				viewHolder.nilText.setText(goodsBean.disableMessage);
			} else {
				viewHolder.nilText.setVisibility(View.INVISIBLE);
			}
		} else {
			convertView = getOrderView(position, convertView);
		}
		return convertView;
	}

	@Override
	public final boolean isHeaderViewType(int position) {
		return position == 1;
	}
}
