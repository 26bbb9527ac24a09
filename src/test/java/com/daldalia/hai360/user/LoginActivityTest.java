/*
 * Tests the login screen. Fields are checked before any request is sent, a wrong password and then
 * the right one are tried, and the push alias is verified. The session must be renewed after both
 * the app and the backend restart. The links to the reset and register screens are also checked,
 * along with a registered name coming back into the user field. submit fills both fields, taps
 * login and drains the main looper before reading the toast.
 */
package com.daldalia.hai360.user;

import static com.daldalia.hai360.user.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.OrderNumsResultBean;
import com.daldalia.hai360.request.OrderNumsRequest;
import com.daldalia.hai360.request.ServerTestBase;
import com.daldalia.server.ShopServer;
import com.zenbevio.pay.utils.Md5Algorithm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {
	private static String submit(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.user_name)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void fieldsAreCheckedBeforeAnythingIsSent() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("请输入邮箱", submit(login, " ", PASSWORD));
		assertEquals("请输入正确的邮箱地址", submit(login, "demo@hai360", PASSWORD));
		// A password of one space counts as missing, just as a one-space email does above.
		assertEquals("请输入密码", submit(login, USER, " "));
		assertFalse(login.isLoading());
	}

	@Test
	public void theLoginIsSavedUsedForPushAndRenewedOnALostSession() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, USER, "654321");
		until(() -> !login.isLoading());
		assertEquals("您的账号和密码不匹配，请重新输入。", ShadowToast.getTextOfLatestToast());
		submit(login, USER, PASSWORD);
		until(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// After a successful login, the push alias is the MD5 digest of the email's bytes.
		assertEquals(Md5Algorithm.getInstance().md5Digest(USER.getBytes()), JPushInterface.getAlias());

		// a restart of the app and of the backend, which forgets the session
		App.loginResult = null;
		((App) RuntimeEnvironment.getApplication()).onCreate();
		String sid = App.loginResult.sid;
		// A new server knows no sessions, so the restored sid is stale; the request must still
		// return code 0 and leave a different sid behind.
		server.stop();
		server = ShopServer.start();
		ApiUrls.baseUrl = ApiUrls.httpsBaseUrl = server.baseUrl();
		OrderNumsResultBean nums = post(new OrderNumsRequest());
		assertEquals(0, nums.code);
		assertNotEquals(sid, App.loginResult.sid);
	}

	@Test
	public void itOpensRegisterAndResetAndTakesTheRegisteredName() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText(USER);
		login.findViewById(R.id.reset_password).performClick();
		Intent reset = shadowOf(login).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
		// The email typed so far is passed to the reset screen as the email extra.
		assertEquals(USER, reset.getStringExtra("email"));

		login.findViewById(R.id.register_btn).performClick();
		// Register is started for a result; answering with result code 1 and a user_name extra
		// fills the user field.
		Intent register = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		shadowOf(login).receiveResult(register, 1, new Intent().putExtra("user_name", "new@hai360.cn"));
		assertEquals("new@hai360.cn", ((EditText) login.findViewById(R.id.user_name)).getText().toString());
	}
}
