/*
 * Loads the current cart with no parameters, since buildParams returns null, and parses the reply
 * with ShoppingcartResultBean.fromJson, the same parser the add and delete cart requests use.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.ShoppingcartResultBean;

import org.json.JSONObject;

public final class CartRequest extends BaseRequest {

    @Override
    public final String getPath() {
        return ApiUrls.getMyCartMethod;
    }

    @Override
    public final JSONObject buildParams() {
        return null;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return ShoppingcartResultBean.fromJson(data);
    }
}
