/*
 * Checks the settings screen under Robolectric: where each entry leads with and without a login,
 * that clearing the cache deletes image, camera and database files while showing loading, and that
 * logout empties the in-memory login, both caches, the saved debug credentials and the cart. The
 * logout test logs in through the real login screen first. App.loginResult is static and shared
 * between tests, so the logout test puts it back to null at the end.
 */
package com.daldalia.hai360.user;

import static com.daldalia.hai360.user.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.DebugConfig;
import com.daldalia.hai360.bean.LoginResultBean;
import com.daldalia.hai360.bean.ShoppingcartResultBean;
import com.daldalia.hai360.request.OrderNumsRequest;
import com.daldalia.hai360.request.ServerTestBase;
import com.zenbevio.pay.utils.Md5Algorithm;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends ServerTestBase {
	/**
	 * Reads and removes the next started intent; with none pending, getNextStartedActivity returns
	 * null and this throws.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theEntriesOpenTheirScreens() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(View.GONE, settings.findViewById(R.id.unlogin_btn).getVisibility());
		settings.findViewById(R.id.settings_post).performClick();
		assertEquals(LoginActivity.class.getName(), started(settings));
		settings.findViewById(R.id.settings_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), started(settings));
		settings.findViewById(R.id.settings_about).performClick();
		assertEquals(AboutActivity.class.getName(), started(settings));
		settings.findViewById(R.id.settings_rate).performClick();
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.daldalia.hai360", market.getDataString());

		// A bare bean is enough to switch the screen to its logged-in layout; the state is checked
		// on a newly built screen.
		App.loginResult = new LoginResultBean();
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.unlogin_btn).getVisibility());
		settings.findViewById(R.id.settings_post).performClick();
		assertEquals(MessageSettingActivity.class.getName(), started(settings));
	}

	@Test
	public void clearingTheCacheDeletesTheImagesAndReportsWhenDone() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		File image = new File(App.imageDir, "1"), photo = new File(App.cameraDir, "2.jpg");
		File database = settings.getDatabasePath("hai360");
		for (File file : new File[] {image, photo, database}) {
			// Parents are made first, since createNewFile fails on a missing directory.
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		settings.findViewById(R.id.settings_clear).performClick();
		// The clear is not done inside the click: loading is already on, and the toast and the
		// deletions are checked only after loading ends.
		assertTrue(settings.isLoading());
		until(() -> !settings.isLoading());
		assertEquals("成功清理", ShadowToast.getTextOfLatestToast());
		assertFalse(image.exists() || photo.exists() || database.exists());
	}

	@Test
	public void logoutEndsTheSessionAndClearsWhatLoginSaved() throws Exception {
		// Logging in through the real screen makes it save what logout must undo; until returns
		// once the login screen finishes.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText(USER);
		((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
		login.findViewById(R.id.login).performClick();
		until(login::isFinishing);
		// A cart and JPush tags are set so logout has state to clear, with message receiving
		// turned off before the tags are pushed.
		App.setShoppingcart(new ShoppingcartResultBean());
		LoginResultBean saved = App.loginResult;
		saved.messageReceiverEnable = false;
		saved.updateJPushTags();

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.unlogin_btn).performClick();
		until(() -> !settings.isLoading());
		// One more idle runs anything posted after loading turned off, before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("成功退出", ShadowToast.getTextOfLatestToast());
		assertNull(App.loginResult);
		assertNull(new LoginResultBean().loadFromCache(settings));
		// The concatenation is empty only if user and password are both empty strings; a null
		// would add the text null.
		assertEquals("", DebugConfig.getInstance().getUser() + DebugConfig.getInstance().getPassword());
		assertNull(App.getShoppingcart());
		assertNull(new ShoppingcartResultBean().loadFromCache(settings));
		assertEquals(Md5Algorithm.getInstance().md5Digest(USER.getBytes()), JPushInterface.getAlias());
		assertEquals(new HashSet<String>(Arrays.asList("logistics", "sales_promotion")), JPushInterface.getTags());
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.unlogin_btn).getVisibility());

		// The old session is posted once more and answered with code -16, not 0; the login is then
		// cleared again for later tests.
		App.loginResult = saved;
		assertEquals(-16, post(new OrderNumsRequest()).code);
		App.loginResult = null;
	}
}
