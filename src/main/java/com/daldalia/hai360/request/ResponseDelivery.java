/*
 * Runs on the main thread for RequestTask2: it parses the body it was given with the owner's
 * request parser and passes the bean to the owner's callback. RequestTask2 posts it only when a
 * listener is set, so the listener is not checked for null here.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseDelivery implements Runnable {
	final String responseBody;
	final RequestTask2 owner;

	ResponseDelivery(RequestTask2 owner, String responseBody) {
		this.owner = owner;
		this.responseBody = responseBody;
	}

	@Override
	public final void run() {
		JSONObject json = null;
		try {
			// new JSONObject("") throws, so a null or empty body reaches the callback as an empty
			// bean.
			json = new JSONObject(responseBody == null ? "" : responseBody);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		if (json == null) {
			BaseResultBean result = new BaseResultBean();
			owner.listener.onResponse(result);
		} else {
			BaseResultBean result = (BaseResultBean) owner.request.parseResponse(json);
			if (result == null) {
				owner.listener.onResponse(new BaseResultBean());
			} else {
				owner.listener.onResponse(result);
			}
		}
	}
}
