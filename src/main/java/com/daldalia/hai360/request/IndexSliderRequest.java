/*
 * Fetches the ads for the "index_slider" area from getAdMethod, a different path from the floor
 * and search ad requests, and parses the reply with SliderResultBean.fromJson.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.SliderResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class IndexSliderRequest extends BaseRequest {

    @Override
    public final String getPath() {
        return ApiUrls.getAdMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_area", "index_slider");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return SliderResultBean.fromJson(data);
    }
}
