/*
 * Checks that AdRouter.openAdTarget picks the screen from an ad's adviewName and passes
 * adviewValue on as that screen's extra. An ad with no view name or an unknown one falls back to
 * its url.
 */
package com.daldalia.hai360.home;

import static com.daldalia.hai360.goods.Screens.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.daldalia.hai360.bean.AdBean;
import com.daldalia.hai360.goods.AdCollectGoodsActivity;
import com.daldalia.hai360.goods.BrowserActivity;
import com.daldalia.hai360.goods.GoodsDetailActivity;
import com.daldalia.hai360.user.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRouterTest {
	/**
	 * Every ad shares one title and url. It is routed from a bare set-up Activity, and the next
	 * started intent is returned after its class is checked.
	 */
	private static Intent route(String view, String param, Class<?> screen) {
		AdBean ad = new AdBean();
		ad.title = "广告";
		ad.url = "http://127.0.0.1/page/ad/1.html";
		ad.adviewName = view;
		ad.adviewValue = param;
		AdRouter.openAdTarget(ad, Robolectric.buildActivity(Activity.class).setup().get());
		return started(screen);
	}

	@Test
	public void eachViewTypeOpensItsScreen() {
		Intent goods = route("goods", "g3", GoodsDetailActivity.class);
		assertEquals("g3", goods.getStringExtra("goods_id"));
		assertEquals("广告", goods.getStringExtra("title"));
		// recommend_goods hands its value on as "cid", order_detail as "goods_no".
		assertEquals("2", route("recommend_goods", "2", AdCollectGoodsActivity.class).getStringExtra("cid"));
		assertEquals("O1", route("order_detail", "O1", OrderDetailActivity.class).getStringExtra("goods_no"));
		// An ad with no view, or one the app does not know, opens its page.
		assertEquals("http://127.0.0.1/page/ad/1.html", route(null, null, BrowserActivity.class).getStringExtra("APP_URL"));
		assertEquals("http://127.0.0.1/page/ad/1.html", route("coupon", "7", BrowserActivity.class).getStringExtra("APP_URL"));
	}
}
