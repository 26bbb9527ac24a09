/*
 * Fetches the ads for the "search_act" area from getAdListByCidMethod, the path IndexFloorRequest
 * also uses, and parses the reply with RecommendResultBean.fromJson rather than the floor parser.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.RecommendResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchAdRequest extends BaseRequest {

    @Override
    public final String getPath() {
        return ApiUrls.getAdListByCidMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_area", "search_act");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return RecommendResultBean.fromJson(data);
    }
}
