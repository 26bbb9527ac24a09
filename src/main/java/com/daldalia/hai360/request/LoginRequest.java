/*
 * Logs in with a user id and password and parses the reply with LoginResultBean.parse. When the
 * parsed code is 0, the same id and password are saved into the DebugConfig singleton.
 * parseResponse therefore both reads the reply and updates that shared state.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.base.DebugConfig;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends BaseRequest {
    private String userId;
    private String password;

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    @Override
    public final String getPath() {
        return ApiUrls.ssoLoginMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", this.userId);
            jsonObject.put("password", this.password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
    	BaseResultBean loginResultBean = LoginResultBean.parse(data);
        // Nothing is stored on a null result or any non-zero code, so earlier saved values stay in
        // place.
        if (loginResultBean != null && loginResultBean.code == 0) {
            DebugConfig.getInstance().setUser(this.userId);
            DebugConfig.getInstance().setPassword(this.password);
        }
        return loginResultBean;
    }
}
