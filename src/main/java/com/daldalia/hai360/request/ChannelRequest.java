/*
 * Asks the ad API path for the entries of the fixed area "index_channel" and turns the reply into
 * a ChannelResultBean. It takes no settings, so every instance sends the same parameters.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.ChannelResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelRequest extends BaseRequest {
	@Override
	public final String getPath() {
		return ApiUrls.getAdMethod;
	}

	@Override
	public final JSONObject buildParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("ad_area", "index_channel");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return json;
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		return ChannelResultBean.parseJson(json);
	}
}
