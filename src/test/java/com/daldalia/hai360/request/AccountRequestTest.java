package com.daldalia.hai360.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CaptchaResult;
import com.daldalia.hai360.bean.LoginResultBean;
import com.daldalia.hai360.bean.OrderNumsResultBean;
import com.daldalia.hai360.utils.HttpUtils2;

import org.junit.Test;

public class AccountRequestTest extends ServerTestBase {
	private static LoginWithVerifyRequest register(String email, String captchaId, String code) {
		LoginWithVerifyRequest request = new LoginWithVerifyRequest();
		request.setEmail(email);
		request.setPassword("secret1");
		request.setVerifySessionId(captchaId);
		request.setVerifyCode(code);
		return request;
	}

	@Test
	public void registerNeedsTheCaptchaAndRefusesAKnownEmail() throws Exception {
		CaptchaResult captcha = post(new ProfileRequest());
		BaseResultBean refused = post(register("new@hai360.cn", captcha.verifySessionId, "x"));
		assertNotEquals(0, refused.code);
		assertNotEquals(-11, refused.code);

		captcha = post(new ProfileRequest());
		LoginResultBean joined = post(register("new@hai360.cn", captcha.verifySessionId,
				server.captchaCode(captcha.verifySessionId)));
		assertEquals(0, joined.code);
		assertEquals("new@hai360.cn", joined.userName);
		assertNotNull(joined.sid);

		captcha = post(new ProfileRequest());
		BaseResultBean again = post(register("NEW@hai360.cn", captcha.verifySessionId,
				server.captchaCode(captcha.verifySessionId)));
		assertEquals(-11, again.code);
	}

	@Test
	public void aSessionCallWorksAfterLoginOnly() throws Exception {
		HttpUtils2.submitTask(USER, "wrong");
		assertNull(App.loginResult);

		login();
		OrderNumsResultBean nums = post(new OrderNumsRequest());
		assertEquals(0, nums.code);
		assertEquals(0, nums.unpaymentNums);
	}

	@Test
	public void aLostSessionLogsInAgainAndRepeatsTheRequest() throws Exception {
		login();
		App.loginResult.sid = "gone";

		OrderNumsResultBean nums = post(new OrderNumsRequest());
		assertEquals(0, nums.code);
		assertNotEquals("gone", App.loginResult.sid);
	}
}
