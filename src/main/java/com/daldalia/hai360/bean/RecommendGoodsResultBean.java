/*
 * Holds one page of recommended goods plus a recommendation header, and lets pages build up in one
 * bean. fromJson parses a page, appendPage merges a later page into this one, and hasMorePages
 * compares the running page number with the total count.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsResultBean extends CacheResultBean {
    private static final long serialVersionUID = 4332100863660799130L;
    public int count;
    public int page;
    public ArrayList goodsBeans = new ArrayList();
    public String title;
    public String desc;
    public String pic;
    /**
     * Filled from recommend_info.code, which is separate from the response status that fromJson
     * tests.
     */
    public int code;

    public final void appendPage(RecommendGoodsResultBean r) {
        goodsBeans.addAll(r.goodsBeans);
        page = r.page;
    }

    /**
     * Assumes ten goods per page. Count 25 with page 2 gives 25 > 20, true; with page 3 it gives
     * 25 > 30, false. fromJson never sets page, so it stays 0 until assigned.
     */
    public final boolean hasMorePages() {
        return count > page * 10;
    }

    public static RecommendGoodsResultBean fromJson(JSONObject jsonObject) {
        final RecommendGoodsResultBean result = new RecommendGoodsResultBean();
        result.fillFromJson(jsonObject);
        // the response code lives in the superclass field, shadowed here by the recommend code
        if (((BaseResultBean) result).code == 0) {
            try {
                final JSONObject dataObj = jsonObject.getJSONObject("data");
                result.count = dataObj.getInt("count");
                final JSONArray goods = dataObj.getJSONArray("goods_list");
                for (int i = 0, L = goods.length(); i < L; i++) {
                    final GoodsBean goodsBean = GoodsBean.parse(goods
                            .getJSONObject(i));
                    if (goodsBean != null) {
                        result.goodsBeans.add(goodsBean);
                    }
                }
                JSONObject recommendObj = dataObj.getJSONObject("recommend_info");
                result.code = recommendObj.getInt("code");
                result.title = recommendObj.getString("title");
                result.desc = recommendObj.getString("description");
                result.pic = recommendObj.getString("pic_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
