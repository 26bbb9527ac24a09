/*
 * Result of validating the shopping cart: parseJson reads the merged totals and the order list,
 * and the helpers derive a disable message, an order title and the product/goods JSON from those
 * orders. refreshOrders trims the list against the app-wide cart from App.getShoppingcart().
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import com.daldalia.hai360.base.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckShoppingcartResultBean extends CacheResultBean {
	
	private static final long serialVersionUID = -6131433989213297527L;

	/** 购物车订单列表 **/
	public ArrayList<ShoppingcartOrderBean> orderBeans = new ArrayList<ShoppingcartOrderBean>();
	
	/** 商品的金额税额合计 **/
	public float taxPrice;
	
	/** 商品运费合计 **/
	public float freightPrice;
	
	/** 订单总额 **/
	public float costPrice;
	
	/** 订单总重量 **/
	public float totalWeight;
	
	/** 是否检验成功 **/
	public boolean isCheckedPass;
	
	/**
	 * Looks only at the first order: its own message, else its first goods' message when that is
	 * empty; no orders gives the empty string.
	 */
	public final String getDisableMessage() {
		String disableMessage = "";
		if (orderBeans.size() > 0) {
			disableMessage = orderBeans.get(0).disableMessage;
			if (TextUtils.isEmpty(disableMessage) && orderBeans.get(0).shoppingcartGoodsBeans.size() > 0) {
				disableMessage = orderBeans.get(0).shoppingcartGoodsBeans.get(0).disableMessage;
			}
		}
		return disableMessage;
	}
	
	private int getGoodsCount() {
		int count = 0;
		for (ShoppingcartOrderBean orderBean : orderBeans) {
			count += orderBean.shoppingcartGoodsBeans.size();
		}
		return count;
	}
	
	/**
	 * Requires at least one order whose goods list is not empty. Example: merchant M, first goods
	 * X and three goods over all orders give M: X等; exactly one goods gives M: X.
	 */
	public final String getOrderTitle() {
		return new StringBuilder().append(orderBeans.get(0).merchantName)
				.append(": ").append(orderBeans.get(0).shoppingcartGoodsBeans.get(0).name)
				.append(getGoodsCount() == 1 ? "" : "等").toString();
	}
	
	/**
	 * Goods flagged isSimple go under goods and the rest under product, each as id mapped to
	 * count; a repeated id within one map keeps the later count.
	 */
	public final JSONObject buildCartJson() {
		JSONObject jsonObject = new JSONObject();
		JSONObject productObject = new JSONObject();
		JSONObject goodsObject = new JSONObject();
		try {
			for (ShoppingcartOrderBean orderBean : orderBeans) {
				for (ShoppingcartGoodsBean shoppingcartGoodsBean : orderBean.shoppingcartGoodsBeans) {
					if (shoppingcartGoodsBean.isSimple) {
						goodsObject.put(shoppingcartGoodsBean.id, shoppingcartGoodsBean.count);
					} else {
						productObject.put(shoppingcartGoodsBean.id, shoppingcartGoodsBean.count);
					}
				}
			}
			jsonObject.put("product", productObject);
			jsonObject.put("goods", goodsObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	public static CheckShoppingcartResultBean parseJson(JSONObject jsonObject) {
		CheckShoppingcartResultBean cartResultBean = new CheckShoppingcartResultBean();
		cartResultBean.fillFromJson(jsonObject);
		if (cartResultBean.code ==0) {
			try {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				
				JSONObject mergeOrderObject = dataObject.getJSONObject("merge_order_cost");
				cartResultBean.taxPrice = (float) mergeOrderObject.getDouble("tax");
				cartResultBean.freightPrice = (float) mergeOrderObject.getDouble("delivery_price_rmb");
				cartResultBean.costPrice = (float) mergeOrderObject.getDouble("total_cost_rmb");
				cartResultBean.totalWeight = (float) mergeOrderObject.getDouble("total_weight");
				cartResultBean.isCheckedPass = mergeOrderObject.getBoolean("is_pass_order_submit");
				
				JSONArray orderArray = dataObject.getJSONArray("cart_order_list");
				for (int i = 0, n = orderArray.length(); i < n; i++) {
					ShoppingcartOrderBean shoppingcartOrderBean = ShoppingcartOrderBean.fromJson(orderArray.getJSONObject(i));
					if (shoppingcartOrderBean != null) {
						cartResultBean.orderBeans.add(shoppingcartOrderBean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Unlike the other list parsers here, a JSONException returns null rather than a
				// partial bean, so callers must check for null; a non-zero code returns the bean
				// with no orders.
				cartResultBean = null;
			}
		}
		return cartResultBean;
	}
	
	/**
	 * Keeps an order missing from the app cart unchanged, keeps a checked one after calling
	 * removeMissingGoods with the cart copy, and drops an unchecked one.
	 */
	public final void refreshOrders() {
		ArrayList<ShoppingcartOrderBean> commitedOrderBeans = new ArrayList<ShoppingcartOrderBean>();
		for (ShoppingcartOrderBean orderBean : orderBeans) {
			ShoppingcartOrderBean checkedOrder = App.getShoppingcart().findOrder(orderBean.orderNo);
			if (checkedOrder == null || checkedOrder.isChecked) {
				if (checkedOrder != null) {
					orderBean.removeMissingGoods(checkedOrder);
				}
			} else {
				commitedOrderBeans.add(orderBean);
			}
		}
		// Removal happens after the loop because removing from orderBeans while iterating it would
		// throw ConcurrentModificationException.
		orderBeans.removeAll(commitedOrderBeans);
	}
}
