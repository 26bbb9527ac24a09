/*
 * Marks the order whose number came through setOrderNo as completed, sending it as order_no to
 * completeOrderMethod, and wraps the reply in a BaseResultBean filled from the JSON.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class CompleteOrderRequest extends BaseRequest {
    private String orderNo;

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public final String getPath() {
        return ApiUrls.completeOrderMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null order number leaves out the order_no key, since JSONObject.put removes a key
            // when given a null value.
            jsonObject.put("order_no", this.orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
    	BaseResultBean baseResultBean = new BaseResultBean();
    	baseResultBean.fillFromJson(data);
        return baseResultBean;
    }
}
