/*
 * Tests how MyReceiver turns a tapped push notification into a screen. tap builds the
 * notification-opened broadcast with the given JSON extra, calls onReceive directly with the
 * application as context, and reads the started intent from the application's shadow. The JSON's
 * "view" picks the screen, and its "param" becomes that screen's extra. A screen opened this way
 * carries push=true, and on back it finishes and starts MainActivityGroup. Extras that can't be
 * used open MainActivityGroup directly.
 */
package com.daldalia.hai360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.goods.AdCollectGoodsActivity;
import com.daldalia.hai360.goods.BrowserActivity;
import com.daldalia.hai360.goods.GoodsDetailActivity;
import com.daldalia.hai360.goods.GoodsDetailActivityTest;
import com.daldalia.hai360.request.ServerTestBase;
import com.daldalia.hai360.shoppingcart.ShoppingCartActivity;
import com.daldalia.hai360.user.order.OrderDetailActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyReceiverTest extends ServerTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Taps a notification whose extra is the given text; answers the screen it opens. */
	private Intent tap(String extra) {
		Intent notification = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		new MyReceiver().onReceive(app, notification);
		// This is null if the receiver started nothing, and the caller's getComponent then fails.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Opens the screen a push started, lets it load, presses back: it must close to the main screen. */
	private <T extends BaseActivity> void closesToTheMainScreen(Class<T> type, Intent push) throws Exception {
		// Checks the target class and the push flag, builds the screen from the pushed intent, and
		// waits until it has loaded or failed, because back has to close it either way. The back
		// key then goes straight to onKeyDown.
		assertEquals(type.getName(), push.getComponent().getClassName());
		assertTrue(push.getBooleanExtra("push", false));
		T screen = Robolectric.buildActivity(type, push).setup().get();
		GoodsDetailActivityTest.waitFor(() -> !screen.isLoading() || screen.isLoadFailed());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		Intent next = shadowOf((Activity) screen).getNextStartedActivity();
		assertEquals(MainActivityGroup.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aTappedPushOpensTheScreenOfItsViewType() throws Exception {
		// Each view type puts its param under a different extra: goods uses goods_id,
		// recommend_goods uses cid, order_detail uses goods_no and page uses APP_URL.
		Intent goods = tap("{\"view\":\"goods\",\"param\":\"g1\"}");
		assertEquals("g1", goods.getStringExtra("goods_id"));
		closesToTheMainScreen(GoodsDetailActivity.class, goods);

		Intent collection = tap("{\"view\":\"recommend_goods\",\"param\":\"2\"}");
		assertEquals("2", collection.getStringExtra("cid"));
		closesToTheMainScreen(AdCollectGoodsActivity.class, collection);

		Intent order = tap("{\"view\":\"order_detail\",\"param\":\"M1\"}");
		assertEquals("M1", order.getStringExtra("goods_no"));
		closesToTheMainScreen(OrderDetailActivity.class, order);

		Intent page = tap("{\"view\":\"page\",\"param\":\"http://127.0.0.1/x.html\"}");
		assertEquals("http://127.0.0.1/x.html", page.getStringExtra("APP_URL"));
		closesToTheMainScreen(BrowserActivity.class, page);
	}

	@Test
	public void aPushedGoodsOpensItsCartBeforeAnyTabScreen() {
		// A goods detail opened by a push stands outside the tab group. Its cart button still
		// starts the cart screen, which shows its logged-out view because this test does no login.
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				tap("{\"view\":\"goods\",\"param\":\"g1\"}")).setup().get();
		detail.findViewById(R.id.detail_shoppingcart_num).performClick();
		Activity cart = Robolectric.buildActivity(ShoppingCartActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.unlogin_view).getVisibility());
	}

	@Test
	public void aBadExtraOpensTheMainScreen() {
		// A view with no param, text that is not JSON, and no extra at all each fall back to the
		// main screen.
		assertEquals(MainActivityGroup.class.getName(), tap("{\"view\":\"goods\"}").getComponent().getClassName());
		assertEquals(MainActivityGroup.class.getName(), tap("not json").getComponent().getClassName());
		assertEquals(MainActivityGroup.class.getName(), tap(null).getComponent().getClassName());
	}
}
