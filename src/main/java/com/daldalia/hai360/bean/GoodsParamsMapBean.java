/*
 * Holds one purchasable spec combination with its prices, weight, stock and related fields. It is
 * keyed by an underscore-joined string holding one sku per option group. parse fills everything
 * except key, which the list parser sets from the JSON property name. findSkuPart and matchesAt
 * split that key to compare its parts with selected or candidate skus.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParamsMapBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 7816180900382179024L;

    /**
     * Set only after parse, from the enclosing JSON property name. The methods below split it on
     * underscores and need it non-null.
     */
    public String key;
    public float  sellPriceRMB;
    public float  sellPrice;
    public float  fixWeight;
    public int    storeNumber;
    public String sourceUrl;
    public String freight;
    public String paiyunimg;
    public String productId;
    public String sku;

    /**
     * Returns the key part at idx when every other selected position in values matches the key;
     * otherwise returns null. Empty or null entries count as unselected, and position idx itself
     * is ignored. For example, with key "a_b_c" and idx 1, values {"a","","x"} give null because x
     * differs from c, while {"a","","c"} give "b". Also returns null when the number of parts
     * differs from values.length.
     */
    public final String findSkuPart(int idx, String[] values) {
        String result = null;
        String[] keys = key.split("_");
        if (keys.length == values.length) {
            int len = keys.length;
            for (int i = 0; i < len; i++) {
                if ((TextUtils.isEmpty(values[i])) || (i == idx) || (TextUtils.equals(values[i], keys[i])))
                    continue;
                return null;
            }
            result = keys[idx];
        }
        return result;
    }

    /**
     * True when the key's part at pos equals sku. For example, key "a_b" gives true for (1, "b")
     * and false for any pos of 2 or more.
     */
    public final boolean matchesAt(int pos, String sku) {
        String[] skus = key.split("_");
        if (pos >= skus.length)
            return false;

        return TextUtils.equals(skus[pos], sku);
    }

    public static GoodsParamsMapBean parse(JSONObject obj) {
        GoodsParamsMapBean paramsMapBean = null;
        try {
            paramsMapBean = new GoodsParamsMapBean();
            paramsMapBean.sellPriceRMB = (float) obj.getDouble("sell_price_rmb");
            paramsMapBean.sellPrice = (float) obj.getDouble("sell_price");
            paramsMapBean.fixWeight = (float) obj.getDouble("fix_weight");
            paramsMapBean.storeNumber = obj.getInt("store_nums");

            paramsMapBean.sourceUrl = obj.getString("source_url");
            paramsMapBean.freight = obj.getString("freight");
            paramsMapBean.paiyunimg = obj.getString("paiyunimg");
            paramsMapBean.productId = obj.getString("product_id");
            paramsMapBean.sku = obj.getString("sku");
        } catch (JSONException e) {
            e.printStackTrace();
            paramsMapBean = null;
        }
        return paramsMapBean;
    }

    @Override
    public String toString() {
        return key;
    }
}
