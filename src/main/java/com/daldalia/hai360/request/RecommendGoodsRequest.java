/*
 * Requests one page of recommended goods for a recommend code, ten per page, and parses the reply
 * with RecommendGoodsResultBean.fromJson.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.RecommendGoodsResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendGoodsRequest extends BaseRequest {
    private int recommendCode;
    private int pageSize = 10;
    private int page;

    public final void setRecommendCode(int recommendCode) {
        this.recommendCode = recommendCode;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    @Override
    public final String getPath() {
        return ApiUrls.getRecommendGoodsListMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
        	// Code and page are ints and default to 0 until their setters are called; page_size
        	// stays 10.
        	jsonObject.put("recommend_code", this.recommendCode);
        	jsonObject.put("page", this.page);
        	jsonObject.put("page_size", this.pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
    	RecommendGoodsResultBean recommendGoodsResultBean = RecommendGoodsResultBean.fromJson(data);
    	// Stamps the requested page onto the parsed result, so a caller paging through the list
    	// knows which page the items belong to.
    	recommendGoodsResultBean.page = this.page;
        return recommendGoodsResultBean;
    }
}
