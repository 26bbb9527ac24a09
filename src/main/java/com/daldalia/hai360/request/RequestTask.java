/*
 * Runnable that posts one request and hands the parsed reply to the callback on whatever thread
 * runs it, with no retry and no thread switch. A missing or non-JSON body, or a parser that
 * returns null, still reaches the callback as an empty BaseResultBean.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.utils.HttpUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestTask implements Runnable {
	private BaseRequest request;
	private ResponseCallback listener;

	public RequestTask(BaseRequest request, ResponseCallback listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public final void run() {
		String text = HttpUtils2.postMultipart(request);
		if (listener != null) {
			JSONObject json = null;
			try {
				// new JSONObject("") throws, so a null body also ends as an empty bean.
				json = new JSONObject(text == null ? "" : text);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			if (json == null) {
				BaseResultBean result = new BaseResultBean();
				listener.onResponse(result);
			} else {
				// Each request's parser must return a BaseResultBean or a subclass of it, or this
				// cast fails.
				BaseResultBean result = (BaseResultBean) request.parseResponse(json);
				if (result == null) {
					listener.onResponse(new BaseResultBean());
				} else {
					listener.onResponse(result);
				}
			}
		}
	}
}
