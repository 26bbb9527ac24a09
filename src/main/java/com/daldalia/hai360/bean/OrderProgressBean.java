/*
 * Turns one progress entry from a JSON object into action, time and content strings, taking time
 * from the datetime key.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderProgressBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -8274227996242099207L;
    public String action;
    public String time;
    public String content;

    /**
     * If any of the three keys is missing it returns null, which OrderProgressResultBean treats as
     * an entry to skip.
     */
    public static OrderProgressBean fromJson(JSONObject jsonObject) {
        final OrderProgressBean progressBen;
        try {
            progressBen = new OrderProgressBean();
            progressBen.action = jsonObject.getString("action");
            progressBen.time = jsonObject.getString("datetime");
            progressBen.content = jsonObject.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return progressBen;
    }
}
