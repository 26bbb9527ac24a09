/*
 * Fetches a captcha from the ssoCaptchaMethod path; it sends no parameters, since buildParams
 * returns null, and hands the reply to CaptchaResult.fromJson.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.CaptchaResult;

import org.json.JSONObject;

public final class CaptchaRequest extends BaseRequest {

    @Override
    public final String getPath() {
        return ApiUrls.ssoCaptchaMethod;
    }

    @Override
    public final JSONObject buildParams() {
        return null;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return CaptchaResult.fromJson(data);
    }
}
