/*
 * Asks getUpdateInfoMethod for app version information, sending the fixed value 2 under the key
 * system, and parses the reply with AppVersionBean.fromJson.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.AppVersionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateInfoRequest extends BaseRequest {

    @Override
    public final String getPath() {
        return ApiUrls.getUpdateInfoMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The value is a constant; nothing in this class changes it.
            jsonObject.put("system", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return AppVersionBean.fromJson(data);
    }
}
