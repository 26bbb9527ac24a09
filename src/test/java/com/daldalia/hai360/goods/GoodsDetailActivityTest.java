/*
 * Tests the goods detail screen against the test server and the detail cache. The static helpers
 * are shared with other tests: waitFor idles the main looper until a condition holds, open builds
 * the screen and waits for the detail or a failed load, and pick opens the spec panel and clicks a
 * value button found by its text. cacheShirt writes a detail with two specs straight into the
 * cache, so tests that use it need no server detail. The other tests open goods ids that the
 * server answers. The tests cover the shown prices and texts, the two-hour cache, spec filtering,
 * the cart and buy buttons, and the photo, source link and cart screens.
 */
package com.daldalia.hai360.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.bean.GoodsBean;
import com.daldalia.hai360.bean.GoodsDetailResultBean;
import com.daldalia.hai360.bean.GoodsParamKeyValuesBean;
import com.daldalia.hai360.bean.GoodsParamValueBean;
import com.daldalia.hai360.request.ServerTestBase;
import com.daldalia.hai360.shoppingcart.ShoppingCartActivity;
import com.daldalia.hai360.user.LoginActivity;
import com.daldalia.hai360.user.order.CreateOrderActivity;
import com.daldalia.hai360.utils.CacheUtils;
import com.daldalia.server.ShopServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class GoodsDetailActivityTest extends ServerTestBase {

	/** Idles the main looper until the condition holds (requests answer on it). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Uses a 10-second deadline polled every 50 ms. The assert afterwards fails with "timed
		// out" if the condition never held.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns once the detail bean is set or the load has failed, so each caller checks for itself
	 * which one happened.
	 */
	static GoodsDetailActivity open(Intent intent) throws InterruptedException {
		GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		waitFor(() -> activity.mGoodsDetailResultBean != null || activity.isLoadFailed());
		return activity;
	}

	static GoodsDetailActivity open(String goodsId) throws InterruptedException {
		return open(new Intent().putExtra("goods_id", goodsId));
	}

	/** The value button of the spec at index param, as the panel shows it. */
	static Button value(GoodsDetailActivity activity, int param, String name) {
		// Searches only the grid's laid-out children, by button text. A value that isn't laid out
		// counts as not shown and raises an AssertionError.
		GridView grid = (GridView) activity.mParamsViews[param].findViewById(R.id.params_grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			Button button = (Button) grid.getChildAt(i).findViewById(R.id.params_text);
			if (button.getText().toString().equals(name)) {
				return button;
			}
		}
		throw new AssertionError(name + " not shown");
	}

	static void pick(GoodsDetailActivity activity, int param, String name) {
		// The params button opens the panel, and idling after each click lets first the panel and
		// then the choice settle. Clicking a value that is already picked drops it, as the spec
		// test shows.
		activity.findViewById(R.id.detail_params_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		value(activity, param, name).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Caches a T-shirt whose black comes only in L, the way a detail answer is cached, and answers
	 * its id.
	 */
	String cacheShirt() throws Exception {
		// The image and page addresses point at the server's site root, which is the base with
		// "api/v1/" removed.
		String site = server.baseUrl().replace("api/v1/", "");
		// The sku template takes seven arguments in order: price in RMB, price, weight, stock,
		// freight, and then the product id twice, once for the image name and once for product_id.
		String sku = "{sell_price_rmb:%s,sell_price:%s,fix_weight:%s,store_nums:%s,source_url:'',freight:'%s',"
				+ "paiyunimg:'" + site + "img/goods/%s.png',product_id:'%s',sku:''}";
		// Each map key joins one sku per spec with "_", so w_m is white M. There are only three
		// keys, white M, white L and black L, so black M doesn't exist. Their stocks of 6, 2 and 3
		// add up to the goods' store_nums of 11.
		String json = "{code:0,data:{id:'t1',name:'T恤',goods_no:'T1',sell_price:12,market_price_rmb:100,"
				+ "currency_info:{s_logan:'$'},oversea_merchat:{s_name:'US Shop',s_region:'美国'},store_nums:11,"
				+ "paiyunimg:'" + site + "img/goods/t1.png',sale:5,content:'<p>棉</p>',weight:0.25,"
				+ "brand_id:'b',visit:1,favorite:1,source_url:'',act_tag:'',brand:'B',"
				+ "h5_url:'" + site + "page/goods/g16.html',freight:'40.00',sell_price_rmb:'82.80',"
				+ "spec_map:{keys:[{name:'颜色',values:[{name:'白色',sku:'w'},{name:'黑色',sku:'k'}]},"
				+ "{name:'尺码',values:[{name:'M',sku:'m'},{name:'L',sku:'l'}]}],"
				+ "map:{w_m:" + String.format(sku, 82.8, 12, 0.25, 6, "40.00", "p1", "p1")
				+ ",w_l:" + String.format(sku, 89.7, 13, 0.3, 2, "45.00", "p2", "p2")
				+ ",k_l:" + String.format(sku, 96.6, 14, 0.35, 3, "50.00", "p3", "p3") + "}}}}";
		// Parsing and then saving through the bean puts the shirt where the screen reads its
		// cache, so opening "t1" shows it.
		GoodsDetailResultBean.parse(new JSONObject(json)).saveToCache();
		return "t1";
	}

	@Test
	public void opensFromTheGoodsListAndDrawsTheDescriptionImages() throws Exception {
		GoodsBean goods = new GoodsBean();
		goods.goodsId = "g16";
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		View item = new View(list);
		// The click listener reads the goods from the view's tag, so a bare View tagged with a
		// GoodsBean is enough. The started intent is then read from the list activity's shadow.
		item.setTag(goods);
		new GoodsItemClickListener(new GoodsAdapter(list)).onClick(item);

		GoodsDetailActivity activity = open(shadowOf(list).getNextStartedActivity());
		// These texts come from the server's answer for g16.
		assertEquals("纯棉T恤", text(activity, R.id.detail_title));
		assertEquals("￥82.80", text(activity, R.id.detail_price));
		assertEquals("($12.0)", text(activity, R.id.detail_price1));
		assertEquals("京东价：￥103.5", text(activity, R.id.detail_price2));
		assertEquals("US Shop", text(activity, R.id.detail_merchant_name));
		assertEquals("美国", text(activity, R.id.detail_frome));
		assertEquals("重量：0.25kg", text(activity, R.id.detail_weight));
		assertEquals("运费：40.00", text(activity, R.id.detail_freight));
		assertEquals("280人购买", text(activity, R.id.detail_buy_count));
		assertEquals("库存：21", text(activity, R.id.number_count));
		assertEquals("请选择颜色、尺码", text(activity, R.id.detail_seleted_info));

		// the description is drawn again with the downloaded 400 px image, not a placeholder
		waitFor(() -> activity.mPhotoLoaded);
		Spanned description = (Spanned) ((TextView) activity.findViewById(R.id.detail_desc)).getText();
		ImageSpan[] images = description.getSpans(0, description.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertEquals(400, ((BitmapDrawable) images[0].getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aDetailIsCachedForTwoHoursAndAFailedLoadReloads() throws Exception {
		// The first open fills the cache from the server. With the server then stopped, a new
		// screen has the detail right after setup, with no waiting, so it came from the cache.
		open("g1");
		server.stop();
		// fresh: shown with no backend
		GoodsDetailActivity cached = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("goods_id", "g1")).setup().get();
		assertEquals("婴儿配方奶粉 1段 900g", cached.mGoodsDetailResultBean.name);

		// older than two hours: asked for again, which fails now
		GoodsDetailResultBean bean = GoodsDetailResultBean.loadFromCache("g1");
		// Moving cacheTime 2 h and 1 s into the past and saving the bean at its own cache path
		// makes the entry only just stale. That path comes from buildCachePath, which is reached
		// by reflection.
		ReflectionHelpers.setField(bean, "cacheTime", System.currentTimeMillis() - 2 * 3600 * 1000L - 1000);
		CacheUtils.save(ReflectionHelpers.callStaticMethod(GoodsDetailResultBean.class, "buildCachePath",
				ClassParameter.from(String.class, "g1")), bean);
		// open waits for the failed state. The bean stays null, so the stale entry is not shown.
		GoodsDetailActivity stale = open("g1");
		assertTrue(stale.isLoadFailed());
		assertNull(stale.mGoodsDetailResultBean);

		// Both base addresses are pointed at the restarted server before reload is clicked.
		server = ShopServer.start();
		ApiUrls.baseUrl = ApiUrls.httpsBaseUrl = server.baseUrl();
		stale.findViewById(R.id.reload).performClick();
		waitFor(() -> stale.mGoodsDetailResultBean != null);
		assertFalse(stale.isLoadFailed());
		// shown with its act tag
		assertEquals("限购婴儿配方奶粉 1段 900g", text(stale, R.id.detail_title));
	}

	@Test
	public void aSpecChoiceFiltersTheOthersAndShowsTheSku() throws Exception {
		GoodsDetailActivity activity = open(cacheShirt());
		pick(activity, 0, "黑色");
		// no black M: it can't be picked, and the pick isn't complete yet
		assertFalse(value(activity, 1, "M").isEnabled());
		// mGoodsParamsMapBean stays null until every spec has a value. The panel's info line shows
		// black followed by the separator, with the size still blank.
		assertNull(activity.mGoodsParamsMapBean);
		assertEquals("黑色、", text(activity, R.id.detail_params_infos));

		// Black with L selects k_l, whose cacheShirt values are 96.6 in RMB, 14, weight 0.35,
		// freight 50.00, stock 3 and product p3. The texts below show each of these.
		pick(activity, 1, "L");
		assertEquals("p3", activity.mGoodsParamsMapBean.productId);
		assertEquals("黑色、L", text(activity, R.id.detail_seleted_info));
		assertEquals("￥96.6", text(activity, R.id.detail_price));
		assertEquals("($14.0)", text(activity, R.id.detail_params_price1));
		assertEquals("重量：0.35kg", text(activity, R.id.detail_weight));
		assertEquals("运费：50.00", text(activity, R.id.detail_params_freight));
		assertEquals("库存：3", text(activity, R.id.number_count));
		// Five presses of add are capped at k_l's stock of 3.
		for (int i = 0; i < 5; i++) {
			activity.findViewById(R.id.add_number).performClick();
		}
		assertEquals(3, ((NumberView) activity.findViewById(R.id.detail_params_nums)).getNumber());

		// black dropped and M picked: white is the only colour left
		pick(activity, 0, "黑色");
		pick(activity, 1, "M");
		// With M picked, the only sku left is w_m, so white stays enabled and black is disabled.
		assertTrue(value(activity, 0, "白色").isEnabled());
		assertFalse(value(activity, 0, "黑色").isEnabled());
	}

	@Test
	public void valuesBeyondTwoRowsShowBehindTheToggle() throws Exception {
		GoodsDetailResultBean shirt = GoodsDetailResultBean.loadFromCache(cacheShirt());
		// Adds nine size values, "0" to "8", to M and L, which makes eleven sizes. The bean is
		// saved back before the screen is opened.
		for (int i = 0; i < 9; i++) {
			((GoodsParamKeyValuesBean) shirt.params.get(1)).goodsParamBeans.add(GoodsParamValueBean.parse(new JSONObject("{name:'" + i + "',sku:'" + i + "'}")));
		}
		shirt.saveToCache();
		// Index 1 is the size spec.
		GoodsParamView sizes = open("t1").mParamsViews[1];
		GridView grid = (GridView) sizes.findViewById(R.id.params_grid);
		// two rows of five, and the toggle shows the eleventh
		assertEquals(10, grid.getAdapter().getCount());
		// The toggle switches the grid from the first two rows of five to every value.
		sizes.toggleButton.performClick();
		assertEquals(11, grid.getAdapter().getCount());
	}

	@Test
	public void addToCartAsksForALoginAndACompleteChoice() throws Exception {
		GoodsDetailActivity activity = open("g9");
		// Without a login, add-to-cart only starts LoginActivity.
		activity.findViewById(R.id.detail_add_shoppingcart).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		login();
		// After login but with no pick, the click shows the toast that asks for the spec and opens
		// the panel, and it starts no request, which the isLoading check confirms.
		activity.findViewById(R.id.detail_add_shoppingcart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择色号", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.mParamsContentView.getVisibility());
		assertFalse(activity.isLoading());

		// With a complete pick the add request runs, and on its answer the badge shows 1.
		pick(activity, 0, "正红");
		activity.findViewById(R.id.detail_add_shoppingcart).performClick();
		waitFor(() -> !activity.isLoading());
		assertEquals("商品已成功加入购物车", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(activity, R.id.detail_shoppingcart_num));
	}

	@Test
	public void buyNowOpensTheOrderOrShowsTheRefusal() throws Exception {
		login();
		GoodsDetailActivity activity = open("g9");
		// The server refuses this pick: buy shows its refusal toast and starts no screen.
		pick(activity, 0, "豆沙");
		activity.findViewById(R.id.detail_buy).performClick();
		waitFor(() -> !activity.isLoading());
		assertEquals("已售罄", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		pick(activity, 0, "正红");
		// the quantity can be typed again once the pick has stock
		assertTrue(activity.findViewById(R.id.number_edit).isEnabled());
		// An accepted pick starts CreateOrderActivity with the checked cart bean. That bean's
		// first goods in its first order is p91.
		activity.findViewById(R.id.detail_buy).performClick();
		waitFor(() -> !activity.isLoading());
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		CheckShoppingcartResultBean goods = (CheckShoppingcartResultBean) order.getSerializableExtra("goods");
		assertEquals("p91", goods.orderBeans.get(0).shoppingcartGoodsBeans.get(0).id);
	}

	@Test
	public void thePhotoTheSourceLinkAndTheCartOpenTheirScreens() throws Exception {
		GoodsDetailActivity activity = open(cacheShirt());
		// The photo click passes the goods' main image address on to PhotoDetailActivity.
		activity.findViewById(R.id.detail_pic).performClick();
		Intent photo = shadowOf(activity).getNextStartedActivity();
		assertEquals(server.baseUrl().replace("api/v1/", "") + "img/goods/t1.png", photo.getStringExtra("photo_url"));
		PhotoDetailActivity photoScreen = Robolectric.buildActivity(PhotoDetailActivity.class, photo).setup().get();
		// the 400 px photo replaces the placeholder
		waitFor(() -> ((BitmapDrawable) photoScreen.view.getDrawable()).getBitmap().getWidth() == 400);

		// An image address the server doesn't have ends in a failed load and a toast.
		PhotoDetailActivity missing = Robolectric.buildActivity(PhotoDetailActivity.class,
				new Intent().putExtra("photo_url", server.baseUrl() + "none.png")).setup().get();
		waitFor(missing::isLoadFailed);
		assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());

		// The source link opens the goods' h5_url in BrowserActivity.
		activity.findViewById(R.id.to_web_url).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.baseUrl().replace("api/v1/", "") + "page/goods/g16.html", web.getStringExtra("APP_URL"));

		// A cart opened from the detail screen carries frome_detail=true.
		activity.findViewById(R.id.detail_shoppingcart_num).performClick();
		Intent cart = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
		assertTrue(cart.getBooleanExtra("frome_detail", false));
	}
}
