/*
 * Gives each test a fresh shop server, points the app's API base URLs at it and clears any login
 * first. Subclasses call login to sign in the demo account and post to send a request through
 * RequestTask2 on its own thread. post waits for that thread, then drains the main looper before
 * reading what the callback captured. pay builds a one-off request for the payment path with the
 * same posting route.
 */
package com.daldalia.hai360.request;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.utils.HttpUtils2;
import com.daldalia.server.ShopServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the shop server for each test and posts requests the way the screens do. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	public static final String USER = "demo@hai360.cn";
	public static final String PASSWORD = "123456";

	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
		// Both the plain and the secure base URL point at the local server, so requests of either
		// kind reach it.
		ApiUrls.baseUrl = ApiUrls.httpsBaseUrl = server.baseUrl();
		// Login state lives statically on App, so without this reset one test's session would
		// carry into the next.
		App.loginResult = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	public static void login() {
		HttpUtils2.login(USER, PASSWORD);
	}

	/** Posts through RequestTask2 and answers what its callback is given. */
	@SuppressWarnings("unchecked")
	public static <T extends BaseResultBean> T post(BaseRequest request) throws InterruptedException {
		// A one-element array lets the lambda store the result, since a captured local must be
		// effectively final.
		final BaseResultBean[] result = new BaseResultBean[1];
		RequestTask2 task = new RequestTask2(request, r -> result[0] = r);
		task.start();
		// join waits for the worker thread, and idling the main looper afterwards runs any work
		// the task queued there before result[0] is read.
		task.join();
		shadowOf(Looper.getMainLooper()).idle();
		return (T) result[0];
	}

	/** The test's own payment: only app_order.pay marks an order paid. */
	public static BaseResultBean pay(final String orderNo) throws Exception {
		return post(new BaseRequest() {
			@Override
			public String getPath() {
				return ApiUrls.payMethod;
			}

			@Override
			public JSONObject buildParams() {
				try {
					// JSONObject.put declares a checked JSONException, which is rewrapped because
					// this buildParams declares none.
					return new JSONObject().put("order_no", orderNo);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public Object parseResponse(JSONObject json) {
				BaseResultBean result = new BaseResultBean();
				result.fillFromJson(json);
				return result;
			}
		});
	}
}
