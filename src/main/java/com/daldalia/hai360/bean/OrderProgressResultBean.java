/*
 * Parses a response into a list of OrderProgressBean entries, reading the data array only when the
 * status code set by fillFromJson is 0.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProgressResultBean extends BaseResultBean implements Serializable {
    private static final long serialVersionUID = 742909343910890089L;

    /**
     * Raw list of OrderProgressBean items, left empty when the code is non-zero.
     */
    public ArrayList orderProgressBeans = new ArrayList();

    public static OrderProgressResultBean fromJson(JSONObject jsonObject) {
        final OrderProgressResultBean result = new OrderProgressResultBean();
        result.fillFromJson(jsonObject);
        if (result.code == 0) {
            try {
                final JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i = 0, L = dataArray.length(); i < L; i++) {
                    // Entries with incomplete keys are dropped. A missing data array, or an
                    // element that is not an object, makes the whole call return null.
                    final OrderProgressBean item = OrderProgressBean.fromJson(dataArray
                            .getJSONObject(i));
                    if (item != null) {
                        result.orderProgressBeans.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }
}
