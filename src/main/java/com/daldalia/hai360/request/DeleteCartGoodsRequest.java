/*
 * Removes one cart line identified by combine_id and parses the reply with
 * ShoppingcartResultBean.fromJson, the same way CartRequest reads its reply.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.ShoppingcartResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteCartGoodsRequest extends BaseRequest {
    private String combineId;

    public final void setCombineId(String combineId) {
        this.combineId = combineId;
    }

    @Override
    public final String getPath() {
        return ApiUrls.deleteCartGoodsMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("combine_id", this.combineId);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure discards the object and returns null rather than an empty parameter
            // set.
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return ShoppingcartResultBean.fromJson(data);
    }
}
