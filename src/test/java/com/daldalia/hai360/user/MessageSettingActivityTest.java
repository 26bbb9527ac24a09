/*
 * Checks the message settings screen. Each of its two switches is sent to the server, saved to the
 * cached login and applied to the push tags, and a failed request leaves a switch as it was. box
 * reads the drawable resource an ImageView was created from, which is how a switch shows its
 * state.
 */
package com.daldalia.hai360.user;

import static com.daldalia.hai360.user.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.LoginResultBean;
import com.daldalia.hai360.request.ServerTestBase;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MessageSettingActivityTest extends ServerTestBase {
	private static int box(MessageSettingActivity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachSwitchIsSentSavedAndAppliedToThePushTags() throws Exception {
		login();
		MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		assertEquals(R.drawable.box_sel, box(screen, R.id.favourable_setting));

		screen.findViewById(R.id.message_receiver).performClick();
		until(() -> !screen.isLoading());
		assertEquals(R.drawable.box_nor, box(screen, R.id.favourable_setting));
		// Turning off the offers switch leaves only the logistics tag and a cached login with
		// messageReceiverEnable false.
		assertFalse(((LoginResultBean) new LoginResultBean().loadFromCache(screen)).messageReceiverEnable);
		assertEquals(Collections.singleton("logistics"), JPushInterface.getTags());

		screen.findViewById(R.id.order_recerver).performClick();
		until(() -> !screen.isLoading());
		assertEquals(R.drawable.box_nor, box(screen, R.id.order_msg));
		// With the order switch off too, no push tag is left.
		assertEquals(Collections.emptySet(), JPushInterface.getTags());

		// the backend kept both: a new login reads them back
		login();
		assertFalse(App.loginResult.messageReceiverEnable || App.loginResult.orderReceiverEnable);

		// Pointing at a closed port makes the next toggle fail, so the order switch must keep its
		// off drawable and orderEnable must stay false.
		ApiUrls.baseUrl = ApiUrls.httpsBaseUrl = "http://127.0.0.1:1/api/v1/";
		screen.findViewById(R.id.order_recerver).performClick();
		until(() -> !screen.isLoading());
		assertEquals("网络链接不稳定，请稍后再试。", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.box_nor, box(screen, R.id.order_msg));
		assertFalse(screen.orderEnable);
	}
}
