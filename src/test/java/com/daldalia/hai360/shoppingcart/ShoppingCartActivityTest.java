/*
 * Drives the cart tab of the main screen against the test server. A test logs in, fills the
 * server-side cart with join, opens the tab with openCart, then clicks rows, boxes and buttons.
 * After each step it waits with await or awaitCheck for the background loads and checks to settle.
 * row reaches list rows by adapter position, and line reads the cart model held on App by merchant
 * index and line index. openEditor and swipeBack drive a row's swipe-open number editor with touch
 * events. The tests check titles, the badge, totals, checks kept across reloads and restarts, and
 * what is handed to order creation.
 */
package com.daldalia.hai360.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.bean.ShoppingcartGoodsBean;
import com.daldalia.hai360.bean.ShoppingcartOrderBean;
import com.daldalia.hai360.bean.ShoppingcartResultBean;
import com.daldalia.hai360.goods.GoodsDetailActivity;
import com.daldalia.hai360.request.AddToCartRequest;
import com.daldalia.hai360.request.CartRequest;
import com.daldalia.hai360.request.ServerTestBase;
import com.daldalia.hai360.user.LoginActivity;
import com.daldalia.hai360.user.order.CreateOrderActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShoppingCartActivityTest extends ServerTestBase {
	private MainActivityGroup group;
	private ShoppingCartActivity cart;
	private ListView list;

	/**
	 * Adds count of an id to the server cart; ids starting with g are sent as goods ids and all
	 * others as product ids, so g1 counts as goods and p161 as a product.
	 */
	private static void join(String id, int count) throws Exception {
		AddToCartRequest request = new AddToCartRequest();
		request.setKey(id);
		request.setValue(count);
		request.setUseGoods(id.startsWith("g"));
		post(request);
	}

	/**
	 * Each round sleeps 50 ms for worker threads and advances the main looper by 50 ms; the
	 * assertion fails the test after 200 rounds, about ten seconds.
	 */
	private static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 200);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The cart tab of the main screen, once its cart has come. */
	private void openCart() throws Exception {
		// setup runs the activity through start-up; checking the third tab box switches to the
		// cart, which then becomes the group's current child activity.
		group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		group.mCheckBoxs[2].setChecked(true);
		cart = (ShoppingCartActivity) group.getLocalActivityManager().getCurrentActivity();
		list = (ListView) cart.findViewById(R.id.shoopingcart_list);
		// Once loading ends, another 100 ms of main-looper time lets work posted after the load
		// run before any view is read.
		await(() -> !cart.isLoading());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void awaitCheck() throws Exception {
		// A check counts as settled when the submit button is enabled again or the second progress
		// view is no longer visible, whichever comes first.
		await(() -> cart.mSubmit.isEnabled() || cart.findViewById(R.id.progress2).getVisibility() != View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private View row(int position) {
		// A ListView's children are only its visible rows, so the adapter position is offset by
		// the first visible one; a row out of view gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private String title() {
		return ((TextView) cart.findViewById(R.id.title)).getText().toString();
	}

	private String badge() {
		TextView badge = (TextView) group.findViewById(R.id.shoppingcart_number);
		// A hidden badge reads as an empty string, which is what an empty cart shows.
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	private ShoppingcartGoodsBean line(int order, int goods) {
		// order indexes the merchant groups in the cached cart and goods indexes the lines within
		// that group.
		return ((ShoppingcartOrderBean) App.getShoppingcart().orderBeans.get(order)).shoppingcartGoodsBeans.get(goods);
	}

	/** Opens a row's number editor by a long press, as far as the row scrolls. */
	private GoodsItemView openEditor(int position) throws Exception {
		GoodsItemView item = (GoodsItemView) row(position);
		// A long press starts the editor opening; the loop calls computeScroll and advances the
		// looper 20 ms at a time, 30 times, so the scroll can finish before isOpened is checked.
		item.findViewById(R.id.to_detail).performLongClick();
		for (int i = 0; i < 30; i++) {
			item.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(item.isOpened());
		return item;
	}

	/** Swipes the row back slowly, which confirms its number. */
	private static void swipeBack(GoodsItemView item) {
		// All events share one down time t; ten moves step 30 px right every 10 ms, from x 20 to
		// 320, and the up arrives 800 ms after the down, which keeps the gesture's velocity low.
		long t = SystemClock.uptimeMillis();
		float y = item.getHeight() / 2f;
		item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		for (int i = 1; i <= 10; i++) {
			item.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 30, y, 0));
		}
		item.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 320, y, 0));
	}

	@Test
	public void loggedOutItAsksForLoginAndAnEmptyCartGoesShopping() throws Exception {
		openCart();
		// Without a login the cart shows the logged-out view, and its button must start
		// LoginActivity.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.unlogin_view).getVisibility());
		cart.findViewById(R.id.login_btn).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
		// the goods detail opens it on its own, with a back button
		Intent fromDetail = new Intent(group, ShoppingCartActivity.class).putExtra("frome_detail", true);
		ShoppingCartActivity alone = Robolectric.buildActivity(ShoppingCartActivity.class, fromDetail).setup().get();
		alone.findViewById(R.id.back).performClick();
		assertTrue(alone.isFinishing());

		login();
		// Leaving the cart tab and returning makes it load again under the new login, which finds
		// an empty cart.
		group.mCheckBoxs[0].setChecked(true);
		group.mCheckBoxs[2].setChecked(true);
		await(() -> cart.findViewById(R.id.result_nil_view).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, cart.findViewById(R.id.unlogin_view).getVisibility());
		// the totals' footer comes with the cart
		await(() -> !cart.isLoading());
		assertEquals(1, list.getFooterViewsCount());
		// With an empty cart the badge stays hidden, and the go-shopping button returns the group
		// to tab 0.
		assertEquals("", badge());
		cart.findViewById(R.id.shoppingcart_to_home).performClick();
		assertEquals(0, group.getCurrentTabId());
	}

	@Test
	public void linesAreListedUnderTheirMerchantsWithTheirDetails() throws Exception {
		login();
		join("p161", 2);
		join("g1", 7);
		openCart();
		// Title and badge both sum the quantities: 2 + 7 = 9.
		assertEquals("购物车(9)", title());
		assertEquals("9", badge());
		View us = row(0);
		assertEquals("US Shop", text(us, R.id.order_merchant));
		assertEquals("1USD = 6.9人民币", text(us, R.id.order_rate));
		View shirt = row(1);
		assertEquals("纯棉T恤", text(shirt, R.id.order_goods_title));
		assertEquals("颜色:白色 尺码:M", text(shirt, R.id.order_goods_params));
		// The RMB price follows from the merchant's rate: 12.0 USD x 6.9 = 82.8.
		assertEquals("￥82.8", text(shirt, R.id.order_goods_price_rmb));
		assertEquals("($12.0)", text(shirt, R.id.order_goods_price_mj));
		assertEquals("x2", text(shirt, R.id.order_goods_count));
		assertEquals("Berlin Haus", text(row(2), R.id.order_merchant));

		// a line the check refuses shows why
		row(3).findViewById(R.id.order_goods_box).performClick();
		// awaitCheck waits for the server check the box started; the refused line then shows the
		// reason, here a limit of 6 per person.
		awaitCheck();
		View milk = row(3);
		assertEquals(View.VISIBLE, milk.findViewById(R.id.order_goods_nil).getVisibility());
		assertEquals("每人限购6件", text(milk, R.id.order_goods_nil));

		shirt.findViewById(R.id.to_detail).performClick();
		Intent detail = shadowOf(cart).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Tapping the line opens the goods detail with goods id g16, even though the line was
		// added by product id p161.
		assertEquals("g16", detail.getStringExtra("goods_id"));
	}

	@Test
	public void checkedLinesMakeTheTotalsAndStayCheckedAcrossAReloadAndARestart() throws Exception {
		login();
		join("p161", 2);
		join("g12", 1);
		join("g3", 1);
		openCart();
		// The merchant box checks all of that merchant's lines at once, while the other merchant's
		// line stays unchecked.
		row(0).findViewById(R.id.order_box).performClick();
		awaitCheck();
		assertTrue(line(0, 0).isChecked && line(0, 1).isChecked);
		assertFalse(line(1, 0).isChecked);
		assertEquals("￥295.23", cart.mCostPrice.getText().toString());
		// Row 2 is the first merchant's second line, so clicking its box unchecks it and the
		// totals drop to the two shirts alone.
		row(2).findViewById(R.id.order_goods_box).performClick();
		awaitCheck();
		// 2 x $12 at 6.9 = 165.6, 0.5 kg is one kg at 40
		assertEquals("￥205.6", cart.mCostPrice.getText().toString());
		assertEquals("0.5kg", cart.mWeight.getText().toString());
		assertEquals("￥40.0", cart.mFreight.getText().toString());
		assertFalse(line(0, 1).isChecked);

		// Unchecking the first order box found in the screen leaves no line checked, and the cost
		// text becomes empty.
		cart.findViewById(R.id.order_box).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, App.getShoppingcart().getCheckedCount());
		assertEquals("", cart.mCostPrice.getText().toString());
		// Rechecking row 1, the shirt line, restores the 205.6 state that the reload and the
		// restart below must keep.
		row(1).findViewById(R.id.order_goods_box).performClick();
		awaitCheck();

		// After a reload, line (0,0) must still be checked, line (0,1) unchecked, and the total
		// unchanged.
		cart.onReload();
		await(() -> !cart.isLoading());
		awaitCheck();
		assertTrue(line(0, 0).isChecked);
		assertFalse(line(0, 1).isChecked);
		assertEquals("￥205.6", cart.mCostPrice.getText().toString());

		// Running the application's onCreate again imitates a restart; the check must hold then,
		// and again after a freshly fetched cart replaces the cached one.
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(line(0, 0).isChecked);
		App.setShoppingcart((ShoppingcartResultBean) post(new CartRequest()));
		assertTrue(line(0, 0).isChecked);
		assertFalse(line(0, 1).isChecked);
	}

	@Test
	public void aLinesNumberIsEditedWithinItsStockAndALineIsDeleted() throws Exception {
		login();
		join("p162", 1);
		join("g3", 1);
		openCart();
		// Row 1 holds p162, whose stock caps it at 4: typing 9 is cut to 4, and add then stays at
		// 4.
		GoodsItemView item = openEditor(1);
		EditView edit = item.editView;
		edit.addButton.performClick();
		assertEquals("2", edit.numberEdit.getText().toString());
		edit.numberEdit.setText("9");
		assertEquals("4", edit.numberEdit.getText().toString());
		edit.addButton.performClick();
		assertEquals("4", edit.numberEdit.getText().toString());
		edit.findViewById(R.id.reduce_number).performClick();
		assertEquals("3", edit.numberEdit.getText().toString());
		// Swiping back confirms 3, so the title and badge become 3 + 1 = 4 with the other line.
		swipeBack(item);
		await(() -> !item.isOpened());
		assertEquals("x3", text(item, R.id.order_goods_count));
		assertEquals("购物车(4)", title());
		assertEquals("4", badge());
		awaitCheck();
		// Fetching the cart directly shows the new number reached the server, not just the screen.
		ShoppingcartResultBean saved = post(new CartRequest());
		assertEquals(4, saved.getCount());

		// Row 3 is the second merchant's only line, row 2 being that merchant's header; deleting
		// it removes the merchant, leaving one group and a count of 3.
		GoodsItemView tokyo = openEditor(3);
		tokyo.editView.findViewById(R.id.del_btn).performClick();
		await(() -> App.getShoppingcart().orderBeans.size() == 1);
		assertEquals("3", badge());
		assertEquals("购物车(3)", title());
	}

	@Test
	public void checkoutRefusesNothingCheckedAndHandsOnOnlyTheCheckedLines() throws Exception {
		login();
		join("p161", 1);
		join("g12", 1);
		join("g3", 1);
		openCart();
		// With nothing checked, submit only shows a prompt toast and starts no activity.
		cart.mSubmit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());

		// Only row 1, p161, is checked, so the goods extra handed to order creation holds one
		// merchant with that single line and neither g12 nor g3.
		row(1).findViewById(R.id.order_goods_box).performClick();
		awaitCheck();
		cart.mSubmit.performClick();
		Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the intent, because getNextStartedActivity
		// removes it from the queue.
		await(() -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null);
		assertEquals(CreateOrderActivity.class.getName(), next[0].getComponent().getClassName());
		CheckShoppingcartResultBean goods = (CheckShoppingcartResultBean) next[0].getSerializableExtra("goods");
		assertEquals(1, goods.orderBeans.size());
		assertEquals("US Shop", goods.orderBeans.get(0).merchantName);
		assertEquals(1, goods.orderBeans.get(0).shoppingcartGoodsBeans.size());
		assertEquals("p161", goods.orderBeans.get(0).shoppingcartGoodsBeans.get(0).id);
	}
}
