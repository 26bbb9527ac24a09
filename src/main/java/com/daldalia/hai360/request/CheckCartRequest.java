/*
 * Submits the cart with its selected and unselected goods and parses the reply with
 * CheckShoppingcartResultBean.parseJson. Each set of goods is given as a JSONObject and sent as
 * one URL-encoded string.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckCartRequest extends BaseRequest {
    private JSONObject unselectedGoodsInfo;
    private JSONObject selectedGoodsInfo;

    public final void setSelectedGoodsInfo(JSONObject selectedGoodsInfo) {
        this.selectedGoodsInfo = selectedGoodsInfo;
    }

    public final void setUnselectedGoodsInfo(JSONObject unselectedGoodsInfo) {
        this.unselectedGoodsInfo = unselectedGoodsInfo;
    }

    @Override
    public final String getPath() {
        return ApiUrls.submitCartMethod;
    }

    @Override
    public final JSONObject buildParams() {
        // Each info object is optional: a null one adds no key, so with neither set an empty
        // object goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.selectedGoodsInfo != null) {
            	// The object's JSON text is percent-encoded, so braces, quotes and colons arrive
            	// as %7B, %22 and %3A inside a plain string value.
            	jsonObject.put("selected_goods_info", URLEncoder.encode(this.selectedGoodsInfo.toString()));
            }
            if (this.unselectedGoodsInfo != null) {
            	jsonObject.put("unselected_goods_info", URLEncoder.encode(this.unselectedGoodsInfo.toString()));
            }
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
