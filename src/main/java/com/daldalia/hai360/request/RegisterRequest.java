/*
 * Registers an account from an email, a password and a verification session id plus code, then
 * parses the reply with LoginResultBean.parseSimple. On a code of 0 the email is saved as the
 * user, with the password alongside it, in the DebugConfig singleton. That is the same store
 * LoginRequest writes.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.base.DebugConfig;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterRequest extends BaseRequest {
    private String email;
    private String password;
    private String verifySessionId;
    private String verifyCode;

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setVerifySessionId(String verifySessionId) {
        this.verifySessionId = verifySessionId;
    }

    public final void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public final String getPath() {
        return ApiUrls.ssoRegisterMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", this.email);
            jsonObject.put("password", this.password);
            // verify_session_id and verify_code are sent together; a null one is dropped from the
            // object by JSONObject.put.
            jsonObject.put("verify_session_id", this.verifySessionId);
            jsonObject.put("verify_code", this.verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
    	BaseResultBean loginResultBean = LoginResultBean.parseSimple(data);
        // The email, not a separate user id, is what gets stored as the user; a null result or
        // non-zero code saves nothing.
        if (loginResultBean != null && loginResultBean.code == 0) {
            DebugConfig.getInstance().setUser(this.email);
            DebugConfig.getInstance().setPassword(this.password);
        }
        return loginResultBean;
    }
}
