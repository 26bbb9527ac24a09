/*
 * Holds one cart line parsed from server JSON, plus view state that the parser never sets:
 * isChecked, type, itemId and isSimple, which ShoppingcartOrderBean fills in.
 * ShoppingcartOrderBean uses isUnavailable to leave a line out of totals and checked selections.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingcartGoodsBean extends BaseBean implements Serializable {
    public static final long serialVersionUID = 5759190438237757614L;
    public String id;
    public String name;
    public int count;
    public float fixWeight;
    public float sellPrice;
    public float sellPriceRmb;
    public float priceSum;
    public float priceSumrmb;
    public float weight;
    public String combineId;
    public int storeNum;
    /**
     * A non-empty value means the line cannot be bought. fromJson fills it from disable_msg or,
     * for deleted goods, with a fixed label.
     */
    public String disableMessage;
    public String goodsId;
    public boolean isDel;
    public boolean isChecked;
    //0：首个item; 1：最后一个item; 2：其余item
    public int type;
    //将每个商品作为一个item,第一个商品itemId为groupId+1,第二个为groupId+2,依次往后推
    public int itemId;
    public String merchantId;
    public String currencyName;
    public String currencyId;
    public String currencyChar;
    public String paiyunimg;
    public String goodsNo;
    public boolean isSimple;
    public String params;
    public boolean isTuan;
    public boolean isShowing;

    /**
     * A line is unavailable when it has any disable message or a stock of exactly 0; a negative
     * storeNum still counts as available.
     */
    public final boolean isUnavailable() {
        return !TextUtils.isEmpty(disableMessage) || storeNum == 0;
    }

    /**
     * Returns null when a required key is missing: prices, ids, name, store_nums, is_tuan, is_del,
     * currency_info or count. spec_array, disable_msg, goods_id and pre_ fall back to empty
     * strings.
     */
    public static ShoppingcartGoodsBean fromJson(JSONObject jsonObject) {
        final ShoppingcartGoodsBean goodsBean;
        try {
            goodsBean = new ShoppingcartGoodsBean();
            // Prices and weights are read as double and narrowed to float, so they can lose
            // precision.
            goodsBean.fixWeight = (float) jsonObject.getDouble("fix_weight");
            goodsBean.sellPrice = (float) jsonObject.getDouble("sell_price");
            goodsBean.weight = (float) jsonObject.getDouble("weight");
            goodsBean.combineId = jsonObject.getString("combine_id");
            goodsBean.id = jsonObject.getString("id");
            goodsBean.params = jsonObject.optString("spec_array");
            goodsBean.disableMessage = jsonObject.optString("disable_msg");
            goodsBean.goodsId = jsonObject.optString("goods_id");
            goodsBean.storeNum = jsonObject.getInt("store_nums");
            goodsBean.name = jsonObject.getString("name");
            // Only the value 1 counts as true for is_tuan and is_del.
            goodsBean.isTuan = jsonObject.getInt("is_tuan") == 1;
            goodsBean.isDel = jsonObject.getInt("is_del") == 1;
            // Must run after isDel is parsed. It makes deleted goods unavailable when the server
            // sent no message of its own.
            if (TextUtils.isEmpty(goodsBean.disableMessage) && goodsBean.isDel) {
                goodsBean.disableMessage = "已下架";
            }
            final JSONObject currencyInfoObj = jsonObject.getJSONObject("currency_info");
            goodsBean.currencyChar = currencyInfoObj.getString("s_logan");
            goodsBean.currencyName = currencyInfoObj.getString("s_name");
            goodsBean.count = jsonObject.getInt("count");
            goodsBean.sellPriceRmb = (float) jsonObject.getDouble("sell_price_rmb");
            goodsBean.priceSum = (float) jsonObject.getDouble("sum");
            goodsBean.priceSumrmb = (float) jsonObject.getDouble("sum_rmb");
            goodsBean.merchantId = jsonObject.getString("i_mid");
            goodsBean.currencyId = jsonObject.getString("i_currency");
            goodsBean.paiyunimg = jsonObject.getString("paiyunimg");
            goodsBean.goodsNo = jsonObject.optString("pre_");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return goodsBean;
    }
}
