/*
 * Logs out with no parameters, since buildParams returns null, and wraps the reply in a
 * BaseResultBean; unlike LoginRequest it does not touch the values saved in DebugConfig.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.BaseResultBean;

import org.json.JSONObject;

public final class LogoutRequest extends BaseRequest {

    @Override
    public final String getPath() {
        return ApiUrls.ssoLogoutMethod;
    }

    @Override
    public final JSONObject buildParams() {
        return null;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
    	BaseResultBean baseResultBean = new BaseResultBean();
    	baseResultBean.fillFromJson(data);
    	return baseResultBean;
    }
}
