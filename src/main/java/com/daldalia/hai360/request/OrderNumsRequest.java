/*
 * Calls getMyDataMethod with no parameters, since buildParams returns null, and parses the reply
 * with OrderNumsResultBean.fromJson.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.OrderNumsResultBean;

import org.json.JSONObject;

public final class OrderNumsRequest extends BaseRequest {

    @Override
    public final String getPath() {
        return ApiUrls.getMyDataMethod;
    }

    @Override
    public final JSONObject buildParams() {
        return null;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return OrderNumsResultBean.fromJson(data);
    }
}
