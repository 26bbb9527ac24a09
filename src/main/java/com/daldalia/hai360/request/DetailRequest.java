/*
 * Fetches the detail of one goods item and parses the reply into a GoodsDetailResultBean. Set the
 * goods ID before the request is sent, because buildParams reads it only at that point.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.GoodsDetailResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DetailRequest extends BaseRequest {
	private String goodsId;

	public final void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	@Override
	public final String getPath() {
		return ApiUrls.getDetailMethod;
	}

	@Override
	public final JSONObject buildParams() {
		JSONObject json = new JSONObject();
		try {
			// With goodsId unset, put removes the key instead of sending null.
			json.put("goods_id", goodsId);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return json;
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		return GoodsDetailResultBean.parse(json);
	}
}
