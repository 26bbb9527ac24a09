/*
 * Sends an item id and quantity to directBuyLimitMethod, tagged as goods or product, and parses
 * the reply with the same CheckShoppingcartResultBean.parseJson used for cart submission.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DirectBuyLimitRequest extends BaseRequest {
    private boolean isGoods;
    private String id;
    private int num;

    public final void setId(String id) {
        this.id = id;
    }

    public final void setNum(int num) {
        this.num = num;
    }

    public final void setGoods(boolean isGoods) {
        this.isGoods = isGoods;
    }

    @Override
    public final String getPath() {
        return ApiUrls.directBuyLimitMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
        	// setGoods(true) sends type "goods", otherwise "product"; for example id "7" with num
        	// 2 goes out as type "goods", id "7" and num 2.
        	jsonObject.put("type", this.isGoods ? "goods" : "product");
        	jsonObject.put("id", this.id);
            // num is an int and goes out as 0 if setNum was never called.
            jsonObject.put("num", this.num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return CheckShoppingcartResultBean.parseJson(data);
    }
}
