/*
 * Parses two order counts, unpay_count and deliver_count, from a response whose status code
 * fillFromJson reads first.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNumsResultBean extends BaseResultBean implements Serializable {
    private static final long serialVersionUID = -3039987424653809145L;
    public int unpaymentNums;
    public int unreceiveNums;

    public static OrderNumsResultBean fromJson(JSONObject jsonObject) {
        final OrderNumsResultBean result = new OrderNumsResultBean();
        result.fillFromJson(jsonObject);
        // A non-zero code returns the bean with both counts 0. A zero code with a missing data
        // object or count returns null instead.
        if (result.code == 0) {
            try {
                final JSONObject data = jsonObject.getJSONObject("data");
                result.unpaymentNums = data.getInt("unpay_count");
                result.unreceiveNums = data.getInt("deliver_count");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }
}
