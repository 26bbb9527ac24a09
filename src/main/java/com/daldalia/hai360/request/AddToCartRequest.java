/*
 * Adds a goods or product entry to the cart and parses the reply into a ShoppingcartResultBean.
 * buildParams nests the key and value under "goods" or "product" and sends that JSON as one
 * URL-encoded string.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.ShoppingcartResultBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddToCartRequest extends BaseRequest {
    private boolean useGoods;
    private String key;
    private int value;

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setUseGoods(boolean useGoods) {
        this.useGoods = useGoods;
    }

    @Override
    public final String getPath() {
        return ApiUrls.joinCartMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = null;
        try {
            JSONObject vParam = new JSONObject();
            vParam.put(this.key, this.value);
            JSONObject cartInfo = new JSONObject();
            // With useGoods true, key "12" and value 3 the inner text is {"goods":{"12":3}},
            // encoded as %7B%22goods%22%3A%7B%2212%22%3A3%7D%7D.
            cartInfo.put(this.useGoods ? "goods" : "product", vParam);
            jsonObject = new JSONObject();
            jsonObject.put("cart_info", URLEncoder.encode(cartInfo.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure the whole parameter object is discarded and null is returned.
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return ShoppingcartResultBean.fromJson(data);
    }
}
