/*
 * Asks the order-trade path for the progress of one order, named by an order number set before
 * sending, and parses the reply into an OrderProgressResultBean.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.OrderProgressResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderProgressRequest extends BaseRequest {
	private String orderNo;

	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	@Override
	public final String getPath() {
		return ApiUrls.getOrderTradeMethod;
	}

	@Override
	public final JSONObject buildParams() {
		JSONObject json = new JSONObject();
		try {
			// An unset order number is null, which put leaves out of the JSON.
			json.put("order_no", orderNo);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return json;
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		return OrderProgressResultBean.fromJson(json);
	}
}
