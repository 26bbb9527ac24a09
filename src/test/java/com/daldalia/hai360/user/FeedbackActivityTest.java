/*
 * Tests the feedback screen's validation, a successful send and a network failure. submit types
 * the content and email, taps submit and drains the main looper so the validation toast can be
 * read. Blank content is refused first, then an empty email, then a malformed one such as
 * demo@hai360, and none of these starts a load. A logged-in user finds their email filled in, and
 * a successful send closes the screen and leaves one stored entry on the server.
 */
package com.daldalia.hai360.user;

import static com.daldalia.hai360.user.Screens.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.request.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends ServerTestBase {
	private static String submit(FeedbackActivity feedback, String content, String email) {
		((EditText) feedback.findViewById(R.id.content)).setText(content);
		((EditText) feedback.findViewById(R.id.email)).setText(email);
		feedback.findViewById(R.id.submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theContentAndTheEmailAreChecked() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals("请输入建议反馈", submit(feedback, " ", USER));
		assertEquals("请输入邮箱", submit(feedback, "很好", ""));
		assertEquals("请输入正确的邮箱地址", submit(feedback, "很好", "demo@hai360"));
		assertFalse(feedback.isLoading());
	}

	@Test
	public void aSentFeedbackIsStoredAndConfirmed() throws Exception {
		login();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals(USER, ((EditText) feedback.findViewById(R.id.email)).getText().toString());
		((EditText) feedback.findViewById(R.id.content)).setText("发货很快");
		feedback.findViewById(R.id.submit).performClick();
		until(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isLoading());
		// The server stores each entry as an array whose first two fields are both the demo
		// account here and whose last field is the text.
		assertArrayEquals(new String[] {USER, USER, "发货很快"}, server.feedback().get(0));
	}

	@Test
	public void aFailedAnswerTakesTheSpinnerDown() throws Exception {
		// Port 1 on the loopback address is expected to refuse connections, so the send fails; the
		// spinner must stop, a network error toast must appear, and the screen must stay open.
		ApiUrls.baseUrl = ApiUrls.httpsBaseUrl = "http://127.0.0.1:1/api/v1/";
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		submit(feedback, "很好", USER);
		until(() -> !feedback.isLoading());
		assertEquals("网络链接不稳定，请稍后再试。", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}
}
