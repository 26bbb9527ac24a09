/*
 * Collects every spec combination of a product and works out which option values remain available.
 * parse turns each property of the JSON map into a GoodsParamsMapBean keyed by the property name.
 * containsSkuAt serves the initial enable pass, and updateValueEnable recomputes one group's
 * values against the current selection.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParamsMapListBean extends BaseBean
        implements Serializable {
    private static final long serialVersionUID = 4808272827871106200L;
    public ArrayList goodsParamsMapBeans = new ArrayList();

    /**
     * First collects the sku at position idx from every combination consistent with the other
     * groups' selections in values. It then enables exactly those values of the group whose sku is
     * in that set. For example, with combinations a_x and b_y and values {"", "x"}, only a_x fits,
     * so for idx 0 value a is enabled and b disabled.
     */
    public final void updateValueEnable(int idx, GoodsParamKeyValuesBean valuesBean, String[] values) {
        ArrayList skuOnly = new ArrayList();
        int len = this.goodsParamsMapBeans.size();
        for (int i = 0; i < len; i++) {
            String sku = ((GoodsParamsMapBean) this.goodsParamsMapBeans.get(i)).findSkuPart(idx, values);
            if (sku != null) {
                skuOnly.add(sku);
            }
        }

        len = valuesBean.goodsParamBeans.size();
        for (int i = 0; i < len; i++) {
            GoodsParamValueBean valueBean = (GoodsParamValueBean) valuesBean.goodsParamBeans.get(i);
            if (skuOnly.contains(valueBean.sku))
                valueBean.enable = true;
            else
                valueBean.enable = false;
        }
    }

    /**
     * True if any combination has sku at position idx; false for an empty list.
     */
    public final boolean containsSkuAt(int idx, String sku) {
        int len = this.goodsParamsMapBeans.size();
        for (int i = 0; i < len; i++) {
            if (((GoodsParamsMapBean) this.goodsParamsMapBeans.get(i)).matchesAt(idx, sku))
                return true;
        }
        return false;
    }

    public static GoodsParamsMapListBean parse(JSONObject obj) {
        GoodsParamsMapListBean mapListBean = null;
        try {
            mapListBean = new GoodsParamsMapListBean();
            // Property names become the combination keys. Entries that fail to parse are skipped,
            // but a property whose value is not a JSON object makes the whole parse return null.
            Iterator it = obj.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                GoodsParamsMapBean mapBean = GoodsParamsMapBean.parse(obj.getJSONObject(key));
                if (mapBean != null) {
                    mapBean.key = key;
                    mapListBean.goodsParamsMapBeans.add(mapBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mapListBean = null;
        }
        return mapListBean;
    }
}
