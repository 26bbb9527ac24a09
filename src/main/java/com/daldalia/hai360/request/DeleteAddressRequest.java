/*
 * Deletes the address named by the number given to setAddressNo, sent as address_no, and returns a
 * BaseResultBean filled from the reply JSON.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteAddressRequest extends BaseRequest {
    private String addressNo;

    public final void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    @Override
    public final String getPath() {
        return ApiUrls.deleteAddressMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Without setAddressNo the value is null and JSONObject.put leaves address_no out, so
            // an empty object is sent.
            jsonObject.put("address_no", this.addressNo);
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
