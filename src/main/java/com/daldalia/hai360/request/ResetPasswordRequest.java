/*
 * Asks the forgot-password path to start a reset for the email address set beforehand. The reply
 * holds only the common result fields, so it fills a plain BaseResultBean.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResetPasswordRequest extends BaseRequest {
	private String email;

	public final void setEmail(String email) {
		this.email = email;
	}

	@Override
	public final String getPath() {
		return ApiUrls.ssoForgetPasswordMethod;
	}

	@Override
	public final JSONObject buildParams() {
		JSONObject json = new JSONObject();
		try {
			// A null email is left out of the JSON by put.
			json.put("email", email);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return json;
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		BaseResultBean result = new BaseResultBean();
		result.fillFromJson(json);
		return result;
	}
}
