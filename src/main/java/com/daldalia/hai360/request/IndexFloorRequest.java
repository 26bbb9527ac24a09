/*
 * Fetches the ads for the "index_floor" area from getAdListByCidMethod and parses the reply with
 * FloorResultBean.parse; SearchAdRequest calls the same path with a different area.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.FloorResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class IndexFloorRequest extends BaseRequest {

    @Override
    public final String getPath() {
        return ApiUrls.getAdListByCidMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_area", "index_floor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return FloorResultBean.parse(data);
    }
}
