/*
 * Checks the launch path with a logged-in user and two of one item in the cached cart. After 1.5 s
 * of looper time, the splash screen starts MainActivityGroup and finishes itself. The tabs built
 * from that intent show home with the badge at 2, and the JPush alias equals the MD5 digest of
 * USER's bytes.
 */
package com.daldalia.hai360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.home.HomeActivity;
import com.daldalia.hai360.request.AddToCartRequest;
import com.daldalia.hai360.request.ServerTestBase;
import com.zenbevio.pay.utils.Md5Algorithm;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends ServerTestBase {
	@Test
	public void splashOpensTheTabsOnHomeWithTheCartCount() throws Exception {
		login();
		AddToCartRequest add = new AddToCartRequest();
		add.setKey("p161");
		add.setValue(2);
		// The answer of the add request is stored as App's cart, so the badge can read 2 as soon
		// as the tabs are built, with no waiting.
		App.setShoppingcart(post(add));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// idleFor moves the looper clock on by 1.5 s, which runs the splash's delayed start
		// without any real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivityGroup.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class, next).setup().get();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		TextView badge = (TextView) main.findViewById(R.id.shoppingcart_number);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		assertEquals(Md5Algorithm.getInstance().md5Digest(USER.getBytes()), JPushInterface.getAlias());
	}
}
