/*
 * Tests the register screen against the test server, which issues captchas and can report the code
 * for a captcha session id. open builds the screen and waits until its progress view, shown while
 * a captcha loads, is hidden. submit fills the email, password and code, taps register and drains
 * the main looper to read the toast. The tests cover captcha refresh and a failed image, the order
 * of field checks, an already registered email that leads back to login, a new account that is
 * logged in, and the agreement link.
 */
package com.daldalia.hai360.user;

import static com.daldalia.hai360.user.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.DebugConfig;
import com.daldalia.hai360.bean.CaptchaResult;
import com.daldalia.hai360.bean.LoginResultBean;
import com.daldalia.hai360.goods.BrowserActivity;
import com.daldalia.hai360.request.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ServerTestBase {
	private static RegisterActivity open() throws InterruptedException {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Once mPorgress leaves view, the first captcha and its session id are in place.
		until(() -> register.mPorgress.getVisibility() != View.VISIBLE);
		return register;
	}

	private static String submit(RegisterActivity register, String email, String password, String code) {
		((EditText) register.findViewById(R.id.user_name)).setText(email);
		((EditText) register.findViewById(R.id.password)).setText(password);
		((EditText) register.findViewById(R.id.verify_code)).setText(code);
		register.findViewById(R.id.register).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theCaptchaShowsAndATapOrAFailedImageAllowsANewOne() throws Exception {
		RegisterActivity register = open();
		String first = register.mSessionImgResultBean.verifySessionId;
		assertNotNull(((ImageView) register.findViewById(R.id.session_img)).getDrawable());

		// Tapping the image requests a new captcha, which must come with a different session id.
		register.findViewById(R.id.session_img).performClick();
		until(() -> register.mPorgress.getVisibility() != View.VISIBLE);
		assertNotEquals(first, register.mSessionImgResultBean.verifySessionId);

		// A result with code 0 but an image URL ending in captcha/unknown.png is expected to fail
		// to load; the listener must still hide the progress view as GONE.
		CaptchaResult lost = new CaptchaResult();
		lost.code = 0;
		lost.url = server.baseUrl().replace("api/v1/", "captcha/unknown.png");
		// The progress view is shown by hand, as a real request would, so that its hiding can be
		// observed.
		register.mPorgress.setVisibility(View.VISIBLE);
		new RegisterCaptchaResponseListener(register).onResponse(lost);
		until(() -> register.mPorgress.getVisibility() != View.VISIBLE);
		assertEquals(View.GONE, register.mPorgress.getVisibility());
	}

	@Test
	public void theFieldsAreCheckedBeforeSubmitting() throws Exception {
		RegisterActivity register = open();
		((CheckBox) register.findViewById(R.id.protocol_check)).setChecked(false);
		assertEquals("请阅读并同意ExampleShop海外购用户协议", submit(register, USER, PASSWORD, "1"));
		((CheckBox) register.findViewById(R.id.protocol_check)).setChecked(true);
		assertEquals("请输入邮箱", submit(register, "", PASSWORD, "1"));
		assertEquals("请输入正确的邮箱地址", submit(register, "demo.hai360.cn", PASSWORD, "1"));
		assertEquals("请输入密码", submit(register, USER, "", "1"));
		// Lengths 5 and 17 are refused, while exactly 16 characters passes on to the code check.
		assertEquals("密码应为6~16位", submit(register, USER, "12345", "1"));
		assertEquals("密码应为6~16位", submit(register, USER, "12345678901234567", "1"));
		assertEquals("请输入验证码", submit(register, USER, "1234567890123456", ""));
		assertFalse(register.isLoading());
	}

	@Test
	public void aKnownEmailOffersToLogIn() throws Exception {
		RegisterActivity register = open();
		String captcha = register.mSessionImgResultBean.verifySessionId;
		// captchaCode supplies the right code for the current session id, so only the already
		// registered email can make this submit fail.
		submit(register, USER, PASSWORD, server.captchaCode(captcha));
		until(() -> ShadowDialog.getLatestDialog() != null);
		until(() -> register.mPorgress.getVisibility() != View.VISIBLE);
		// After the refusal a fresh captcha is loaded, so the session id changes.
		assertNotEquals(captcha, register.mSessionImgResultBean.verifySessionId);

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(register).getResultCode());
		assertEquals(USER, shadowOf(register).getResultIntent().getStringExtra("user_name"));
		assertTrue(register.isFinishing());
	}

	@Test
	public void aNewAccountIsLoggedIn() throws Exception {
		RegisterActivity register = open();
		submit(register, "new@hai360.cn", "secret1", server.captchaCode(register.mSessionImgResultBean.verifySessionId));
		until(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The new account becomes the cached login, and its password is kept in DebugConfig.
		assertEquals("new@hai360.cn", ((LoginResultBean) new LoginResultBean().loadFromCache(register)).userName);
		assertEquals("secret1", DebugConfig.getInstance().getPassword());
	}

	@Test
	public void theAgreementOpensInTheBrowser() throws Exception {
		RegisterActivity register = open();
		register.findViewById(R.id.protocol_url).performClick();
		Intent page = shadowOf(register).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.shop.example/about/agreement.html", page.getStringExtra("APP_URL"));
	}
}
