/*
 * Fetches the ID-card list. It sends no parameters, so buildParams returns null, and the reply
 * becomes a MyIDListResultBean.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.MyIDListResultBean;

import org.json.JSONObject;

public final class IdCardListRequest extends BaseRequest {
	@Override
	public final String getPath() {
		return ApiUrls.getIdcardListMethod;
	}

	@Override
	public final JSONObject buildParams() {
		return null;
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		return MyIDListResultBean.parse(json);
	}
}
