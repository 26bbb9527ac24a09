/*
 * Drives the order-confirmation screen in Robolectric against the test server. Each test logs in,
 * stores an address through the server and opens the screen with the goods bean a
 * DirectBuyLimitRequest returns. It then reads views, follows the screens the order starts and
 * hands their results back with receiveResult. The order field set by openOrder is read by every
 * non-static helper, so openOrder must run before text, scrollDown or submit. Requests finish on
 * their own threads, so await sleeps and advances the main looper until a condition holds, and
 * fails after 200 rounds.
 */
package com.daldalia.hai360.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CheckShoppingcartResultBean;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.bean.OrderListResultBean;
import com.daldalia.hai360.request.AddAddressRequest;
import com.daldalia.hai360.request.DirectBuyLimitRequest;
import com.daldalia.hai360.request.OrderListRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.request.ServerTestBase;
import com.daldalia.hai360.user.address.AddressListActivity;
import com.zenbevio.secure.demo.env.ZenbevioMain;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kim.widget.PaySeletorDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreateOrderActivityTest extends ServerTestBase {
	/**
	 * Set by openOrder and read by the helpers and the tests; null until openOrder runs.
	 */
	private CreateOrderActivity order;

	@After
	public void answerUnpaid() {
		// Both switches go back to false after every test, so a test that sets one to true does
		// not leave it set for the next.
		ZenbevioMain.answerPaid(false);
		com.alipay.android.a.a.b.answerPaid(false);
	}

	private static void await(BooleanSupplier done) throws Exception {
		// The condition is checked before each pause, so one already true returns at once; if it
		// is still false when i reaches 200, after 200 pauses or about 10 s of sleep, the
		// assertion fails.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 200);
			// The sleep lets request threads finish; idleFor then runs the callbacks they posted
			// and moves the main looper clock on 50 ms, so delayed posts come due too.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Stores an address on the server for the current session, so login must come first; a nonzero
	 * result code fails the test.
	 */
	private static void addAddress(String name) throws Exception {
		AddAddressRequest request = new AddAddressRequest();
		request.setAcceptName(name);
		request.setZip("310000");
		request.setContact("13800000000");
		request.setProvince(330000);
		request.setCity(330100);
		request.setArea(330106);
		request.setAddress("文三路1号");
		assertEquals(0, ((BaseResultBean) post(request)).code);
	}

	/** The order screen for 2 of p161 bought at once, as the goods detail opens it. */
	private void openOrder() throws Exception {
		DirectBuyLimitRequest buy = new DirectBuyLimitRequest();
		buy.setId("p161");
		buy.setNum(2);
		// The server's answer is handed to the screen unchanged as its goods extra, so the screen
		// starts from the goods and prices the server gave.
		CheckShoppingcartResultBean goods = post(buy);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class).putExtra("goods", goods);
		// setup runs create, start and resume and makes the window visible, so views can be looked
		// up at once; the default address still arrives later through a request.
		order = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
	}

	/** Scrolls the order to its end, where the pay type and the note are. */
	private void scrollDown() {
		ListView tree = (ListView) order.findViewById(R.id.tree);
		// A ListView only has views for the rows on screen, so fields in the last rows can't be
		// found until it is scrolled there; the idle lets the new rows be laid out.
		tree.setSelection(tree.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private String text(int id) {
		// Looks the id up in the activity's view tree, so a view in a row that is not on screen
		// gives null and a NullPointerException here.
		return ((TextView) order.findViewById(id)).getText().toString();
	}

	private Intent next(Activity activity) throws Exception {
		// A one-element array because the lambda can't assign a local; getNextStartedActivity
		// takes the intent off Robolectric's queue, so each started screen is returned once.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Taps submit, picks the pay type when asked, and answers the page the payment leads to. */
	private Intent submit(int payType) throws Exception {
		order.findViewById(R.id.submit_order).performClick();
		// A negative payType means no pay-type pick is made; 0 taps pay_type0 and any other value
		// taps pay_type1.
		if (payType >= 0) {
			PaySeletorDialog dialog = (PaySeletorDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(payType == 0 ? R.id.pay_type0 : R.id.pay_type1).performClick();
			// Tapping a type must both close the dialog and start paying.
			assertFalse(dialog.isShowing());
		}
		// Waited for, since the payment answer comes back on another thread before the result page
		// starts.
		Intent result = next(order);
		assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
		return result;
	}

	private static OrderBean[] orders() throws Exception {
		OrderListRequest request = new OrderListRequest();
		request.setPage(1);
		// Page 1 of the user's orders as the server keeps them, read without any screen.
		return (OrderBean[]) ((OrderListResultBean) post(request)).orders.toArray(new OrderBean[0]);
	}

	@Test
	public void theDefaultAddressAndTheGoodsWithTheirCostsShow() throws Exception {
		login();
		addAddress("张三");
		openOrder();
		// The address comes from a request after the screen opens, so wait until its panel shows.
		await(() -> order.findViewById(R.id.order_address_content).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, order.findViewById(R.id.order_address_nil).getVisibility());
		assertEquals("张三", text(R.id.accept_name));
		assertEquals("13800000000", text(R.id.tel));
		assertEquals("浙江省杭州市西湖区", text(R.id.address_info));
		assertEquals("文三路1号", text(R.id.address));
		assertEquals("无身份证", text(R.id.status));
		assertEquals(View.VISIBLE, order.findViewById(R.id.default_flag).getVisibility());
		// Lets the goods rows bind before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		assertEquals("商家：US Shop", text(R.id.merchant_name));
		assertEquals("￥205.6", text(R.id.merchant_price));
		assertEquals("纯棉T恤", text(R.id.goods_name));
		assertEquals("x2", text(R.id.goods_num));
		assertEquals("￥165.6", text(R.id.goods_price));
		// Freight, tax, weight and cost sit in the last rows.
		scrollDown();
		assertEquals("￥40.0", text(R.id.order_freight));
		assertEquals("￥0.0", text(R.id.order_tax_price));
		assertEquals("0.5kg", text(R.id.order_weight));
		assertEquals("￥205.6", text(R.id.order_cost_price));
	}

	@Test
	public void withoutAnAddressItAsksForOneAndTakesTheOneChosenFromTheList() throws Exception {
		login();
		openOrder();
		// the default address is asked for and none comes
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof RequestTask2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, order.findViewById(R.id.order_address_nil).getVisibility());
		// With no address, submit stops at a toast instead of starting payment.
		order.findViewById(R.id.submit_order).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());

		// Stored after the screen loaded, so it can only reach the screen through the address
		// list.
		addAddress("李四");
		order.findViewById(R.id.order_address_sel_btn).performClick();
		Intent pick = shadowOf(order).getNextStartedActivity();
		assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
		ListView listView = (ListView) ((com.solrebex.pull.lib.PullToRefreshListView) list.findViewById(R.id.address_list)).getAdapterView();
		// The list loads from the server; wait until it has at least one row besides its header
		// and footer rows.
		await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount() + listView.getFooterViewsCount());
		// Adapter positions count the headers first, so the first address sits at the header
		// count.
		int position = listView.getHeaderViewsCount();
		listView.performItemClick(listView.getChildAt(position), position, 0);
		assertTrue(list.isFinishing());
		// Robolectric does not deliver the result by itself; it is handed to the order screen as
		// onActivityResult would receive it.
		shadowOf(order).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(View.VISIBLE, order.findViewById(R.id.order_address_content).getVisibility());
		assertEquals("李四", text(R.id.accept_name));
	}

	@Test
	public void theNoteAndPayTypeGoWithOneOrderAndTheUnpaidAnswerShowsTheFailurePage() throws Exception {
		login();
		addAddress("张三");
		openOrder();
		// Paying needs the default address, which arrives by request.
		await(() -> order.mAddressBean != null);
		scrollDown();
		order.findViewById(R.id.order_desc).performClick();
		Intent note = shadowOf(order).getNextStartedActivity();
		InputMsgActivity input = Robolectric.buildActivity(InputMsgActivity.class, note).setup().get();
		((EditText) input.findViewById(R.id.edit_text)).setText(" 请尽快发货 ");
		input.findViewById(R.id.save).performClick();
		shadowOf(order).receiveResult(note, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// The note comes back without its leading and trailing spaces.
		assertEquals("请尽快发货", text(R.id.order_desc_text));

		// pay_type0 is picked with no switch set to paid, and the result page it starts carries
		// status false.
		Intent failed = submit(0);
		assertEquals("快捷支付", text(R.id.pay_name));
		// The default of true makes a missing extra fail as well as a true one.
		assertFalse(failed.getBooleanExtra("status", true));
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, failed).setup().get();
		assertEquals(View.VISIBLE, result.findViewById(R.id.status_failed).getVisibility());
		assertEquals("支付未完成，交易状态码:9999", ((TextView) result.findViewById(R.id.reason)).getText().toString());

		// pay again: back on this screen, submit reuses the order
		result.findViewById(R.id.failed_repay).performClick();
		// Only the result code is passed back; no data intent is given.
		shadowOf(order).receiveResult(failed, shadowOf(result).getResultCode(), null);
		assertFalse(order.isFinishing());
		String orderNo = order.mOrderResultBean.payOrderNo;
		// Submitting again goes to the result page without a pay-type pick and keeps the same
		// order number; the server then lists a single order.
		submit(-1);
		assertEquals(orderNo, order.mOrderResultBean.payOrderNo);
		OrderBean[] orders = orders();
		assertEquals(1, orders.length);
		assertEquals(orderNo, orders[0].orderNo);
		assertEquals("请尽快发货", orders[0].message);
		// The server keeps the trimmed note, and payStatus is still 0.
		assertEquals(0, orders[0].payStatus);

		// A fresh failure page from the same intent, this time leaving for the order list, which
		// also closes the order screen.
		result = Robolectric.buildActivity(PayResultActivity.class, failed).setup().get();
		result.findViewById(R.id.failed_to_order).performClick();
		shadowOf(order).receiveResult(failed, shadowOf(result).getResultCode(), null);
		assertEquals(OrderListActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		assertTrue(order.isFinishing());
	}

	@Test
	public void thePaidAnswerShowsTheSuccessPageAndTheOrderIsListed() throws Exception {
		login();
		addAddress("张三");
		openOrder();
		await(() -> order.mAddressBean != null);
		// Set for this test only; the @After method turns it back.
		com.alipay.android.a.a.b.answerPaid(true);
		Intent paid = submit(1);
		// A paid answer closes the order screen at once.
		assertTrue(order.isFinishing());
		String orderNo = order.mOrderResultBean.payOrderNo;
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, paid).setup().get();
		assertEquals(View.VISIBLE, result.findViewById(R.id.status_succeed).getVisibility());
		assertEquals(orderNo, ((TextView) result.findViewById(R.id.order_no)).getText().toString());
		// Two decimals here, where the order screen showed 205.6.
		assertEquals("￥205.60", ((TextView) result.findViewById(R.id.order_price)).getText().toString());

		result.findViewById(R.id.succeed_to_order).performClick();
		Intent list = shadowOf(result).getNextStartedActivity();
		OrderListActivity orderList = Robolectric.buildActivity(OrderListActivity.class, list).setup().get();
		ListView listView = (ListView) ((com.solrebex.pull.lib.PullToRefreshListView) orderList.findViewById(R.id.order_list)).getAdapterView();
		await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount() + listView.getFooterViewsCount());
		// The first item past the header rows must be the order just paid.
		OrderBean listed = (OrderBean) listView.getAdapter().getItem(listView.getHeaderViewsCount());
		assertEquals(orderNo, listed.orderNo);
		assertEquals(6, listed.payType);
	}
}
