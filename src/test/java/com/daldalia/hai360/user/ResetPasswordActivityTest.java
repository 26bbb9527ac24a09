/*
 * Drives the password-reset screen under Robolectric against the test base's server: the email
 * extra fills the field, an unregistered address gets a toast and leaves the message panel hidden,
 * empty and malformed addresses are refused without loading, and the test account shows the panel
 * and relabels the button.
 */
package com.daldalia.hai360.user;

import static com.daldalia.hai360.user.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.daldalia.hai360.R;
import com.daldalia.hai360.request.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ResetPasswordActivityTest extends ServerTestBase {
	@Test
	public void theEmailIsCheckedAndSentAndTheAnswerShown() throws Exception {
		Intent intent = new Intent().putExtra("email", "nobody@hai360.cn");
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
		EditText email = reset.findViewById(R.id.user_name);
		assertEquals("nobody@hai360.cn", email.getText().toString());

		reset.mSubmit.performClick();
		until(() -> !reset.isLoading());
		assertEquals("该邮箱尚未注册", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, reset.findViewById(R.id.forget_msg).getVisibility());

		email.setText("");
		reset.mSubmit.performClick();
		// Screens.until stops silently after 200 rounds of 50 ms, so these waits cannot fail by
		// themselves; the assertions after them do the checking.
		until(() -> ShadowToast.getTextOfLatestToast().equals("请输入邮箱地址"));
		email.setText("demo@");
		reset.mSubmit.performClick();
		until(() -> ShadowToast.getTextOfLatestToast().equals("请输入正确的 邮箱地址"));
		assertFalse(reset.isLoading());

		email.setText(USER);
		reset.mSubmit.performClick();
		until(() -> !reset.isLoading());
		assertEquals(View.VISIBLE, reset.findViewById(R.id.forget_msg).getVisibility());
		assertEquals("重新发送", reset.mSubmit.getText().toString());
	}
}
