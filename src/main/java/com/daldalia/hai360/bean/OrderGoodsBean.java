/*
 * Parses one ordered item from a server JSON object. The ids, image, prices and quantity are
 * required, while name and value come from an optional goods_map object.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderGoodsBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 3472146064782158412L;
    public String orderId;
    public String productId;
    public String goodsId;
    public String img;
    public String goodsPrice;
    public String realPrice;
    public int count;
    public String name;
    public String value;

    /**
     * Returns null when any required key is missing or buy_number is not numeric, and
     * OrderBean.fromJson then skips the item.
     */
    public static OrderGoodsBean fromJson(JSONObject jsonObject) {
        final OrderGoodsBean goodsBean;
        try {
            goodsBean = new OrderGoodsBean();
            goodsBean.orderId = jsonObject.getString("order_id");
            goodsBean.goodsId = jsonObject.getString("goods_id");
            goodsBean.img = jsonObject.getString("img");
            goodsBean.productId = jsonObject.getString("product_id");
            goodsBean.goodsPrice = jsonObject.getString("goods_price_rmb");
            goodsBean.realPrice = jsonObject.getString("real_price_rmb");
            goodsBean.count = jsonObject.getInt("buy_number");

            JSONObject goodsMapObj = jsonObject.optJSONObject("goods_map");
            // Without goods_map, name and value stay null; with it, a missing name or value
            // becomes an empty string.
            if (goodsMapObj != null) {
                goodsBean.name = goodsMapObj.optString("name");
                goodsBean.value = goodsMapObj.optString("value");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return goodsBean;
    }
}
