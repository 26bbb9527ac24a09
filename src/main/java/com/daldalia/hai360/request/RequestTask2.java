/*
 * Worker thread that posts a request, checks the common result code of the reply, and hands the
 * final body to ResponseDelivery on the main thread, where the request's own parser runs. The
 * first parse fills a BaseResultBean only for that code check.
 */
package com.daldalia.hai360.request;

import android.os.Handler;
import android.text.TextUtils;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.DebugConfig;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.utils.HttpUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestTask2 extends Thread {
	BaseRequest request;
	ResponseCallback listener;

	/**
	 * Bound to the main looper when the class loads, so App.getInstance() must already be set by
	 * then.
	 */
	private static Handler mainHandler = new Handler(App.getInstance().getMainLooper());

	public RequestTask2(BaseRequest request, ResponseCallback listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public final void run() {
		super.run();

		String text = HttpUtils2.postMultipart(request);
		BaseResultBean result = null;
		try {
			JSONObject json = new JSONObject(text);
			result = new BaseResultBean();
			result.fillFromJson(json);
		} catch (JSONException ex) {
			// An unparsable body becomes an empty bean, so the code check below still runs.
			result = new BaseResultBean();
		}

		// On code -16 log in again with the saved credentials and repeat the request
		if (result.code == -16) {
			String username = DebugConfig.getInstance().getUser();
			String password = DebugConfig.getInstance().getPassword();
			if (!(TextUtils.isEmpty(username) || TextUtils.isEmpty(password))) {
				HttpUtils2.login(username, password);
				// Only the body of this second attempt is delivered.
				text = HttpUtils2.postMultipart(request);
			}
		}

		if (listener != null) {
			mainHandler.post(new ResponseDelivery(this, text));
		}
	}
}
