/*
 * Fetches the hot search keywords from the keyword-list path, always sending the fixed parameter
 * area = 1, and parses the reply into a HotKeywordResultBean.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.HotKeywordResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class HotKeywordParams extends BaseRequest {
	@Override
	public final String getPath() {
		return ApiUrls.getKeywordListMethod;
	}

	@Override
	public final JSONObject buildParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("area", 1);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return json;
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		return HotKeywordResultBean.parse(json);
	}

}
