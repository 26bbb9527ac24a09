/*
 * Holds one selectable option value with its display name and sku, parsed from a JSON object.
 * parse returns null when either key is missing, and the group parser then drops the value.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParamValueBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -628748551111316455L;
    public String name;
    public String sku;
    /**
     * Starts true, then updateEnable and updateValueEnable reset it from the spec map.
     */
    public boolean enable = true;

    public static GoodsParamValueBean parse(JSONObject obj) {
        GoodsParamValueBean bean = null;
        try {
            bean = new GoodsParamValueBean();
            bean.name = obj.getString("name");
            bean.sku = obj.getString("sku");
        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        }

        return bean;
    }
}
