/*
 * Parses one page of goods from data.goods_list when the response code is 0, skipping items that
 * GoodsBean.parse rejects. append lets later pages be merged in. A structural JSON error makes
 * parse return null instead of a partial list.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListResultBean extends CacheResultBean {

    private static final long serialVersionUID = 4332100863660799130L;

    public int page;

    public ArrayList<GoodsBean> goodsBeans = new ArrayList<GoodsBean>();

    public GoodsListResultBean () {}

    /**
     * Adds the other bean's goods after the existing ones and takes its page value. Appending
     * pages in order therefore leaves page at the last one appended. bean must not be null.
     */
    public final void append(GoodsListResultBean bean) {
        goodsBeans.addAll(bean.goodsBeans);
        page = bean.page;
    }

    public static GoodsListResultBean parse( JSONObject obj ) {
        GoodsListResultBean bean = new GoodsListResultBean();
        bean.fillFromJson(obj);

        try {
            if ( bean.code == 0 ) {
                JSONArray goodsListArray = obj.getJSONObject("data").getJSONArray("goods_list");
                for ( int i = 0, len = goodsListArray.length(); i < len; i++ ) {
                    GoodsBean temp = GoodsBean.parse(goodsListArray.getJSONObject(i));
                    if ( null != temp ) {
                        bean.goodsBeans.add(temp);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Partial results are discarded here, so callers must handle a null return.
            bean = null;
        }

        return bean;
    }
}
