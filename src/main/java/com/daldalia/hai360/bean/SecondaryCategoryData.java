/*
 * Parses one second-level category into an int id, a name and an icon URL read from icon_url.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondaryCategoryData extends BaseBean implements Serializable {
    private static final long serialVersionUID = 633338717206766365L;
    public int id;
    public String name;
    public String icon;

    /**
     * Returns null when any of the three keys is missing or id is not numeric, so the result must
     * be checked before use.
     */
    public static SecondaryCategoryData fromJson(JSONObject jsonObject) {
        final SecondaryCategoryData categoryData;
        try {
            categoryData = new SecondaryCategoryData();
            categoryData.id = jsonObject.getInt("id");
            categoryData.name = jsonObject.getString("name");
            categoryData.icon = jsonObject.getString("icon_url");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return categoryData;
    }
}
