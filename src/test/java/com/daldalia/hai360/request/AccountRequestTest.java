/*
 * Checks that session-bound requests depend on login: a failed login leaves no login result, and a
 * request sent with a stale session id still succeeds because the client logs in again and
 * retries.
 */
package com.daldalia.hai360.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.OrderNumsResultBean;
import com.daldalia.hai360.utils.HttpUtils2;

import org.junit.Test;

public class AccountRequestTest extends ServerTestBase {
	@Test
	public void aSessionCallWorksAfterLoginOnly() throws Exception {
		// A wrong password must leave the shared login result null, so the later successful post
		// can be credited to the real login.
		HttpUtils2.login(USER, "wrong");
		assertNull(App.loginResult);

		login();
		OrderNumsResultBean nums = post(new OrderNumsRequest());
		assertEquals(0, nums.code);
	}

	@Test
	public void aLostSessionLogsInAgainAndRepeatsTheRequest() throws Exception {
		login();
		// Overwriting the sid imitates a session the backend no longer knows; code 0 together with
		// a changed sid shows a fresh login happened before the retry.
		App.loginResult.sid = "gone";

		OrderNumsResultBean nums = post(new OrderNumsRequest());
		assertEquals(0, nums.code);
		assertNotEquals("gone", App.loginResult.sid);
	}
}
