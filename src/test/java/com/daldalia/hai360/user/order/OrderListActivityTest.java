/*
 * Checks the order list screen against orders made and paid on the server. It covers what each
 * list type shows, paging with the load-more footer and with pull to refresh, paying from a row,
 * and which action buttons each order state shows. Screens open through OrderTestBase, which waits
 * until loading ends, and rows are found among the views on screen by the OrderBean tagged on
 * them. The last test builds OrderBean values in memory and calls OrderListAdapter and the detail
 * screen directly, with no server.
 */
package com.daldalia.hai360.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.bean.OrderGoodsBean;
import com.solrebex.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class OrderListActivityTest extends OrderTestBase {
	@Test
	public void eachTypeListsItsOrdersWithTheirGoodsAmountAndButtons() throws Exception {
		login();
		String unpaid = order("{goods:{g7:1,g12:1,g14:1}}", 1);
		String paid = order("{goods:{g12:2}}", 2);
		pay(paid);

		OrderListActivity all = openList(0);
		// Only two orders are listed, so the three goods of the first submission form one order.
		assertEquals(2, orderCount(all));
		List<String> texts = texts(row(all, unpaid));
		assertTrue(texts.containsAll(Arrays.asList("商家：US Shop", "待付款", "保湿面霜 50ml", "复合维生素 100粒", "1", "￥412.39")));
		assertEquals(Collections.singletonList("去支付"), buttons(row(all, unpaid)));
		assertTrue(texts(row(all, paid)).containsAll(Arrays.asList("待收货", "复合维生素 100粒", "x2", "￥219.26")));
		assertEquals(Collections.singletonList("查看物流"), buttons(row(all, paid)));

		// Type 1 lists only the unpaid order and type 2 only the paid one.
		OrderListActivity toPay = openList(1);
		assertEquals(1, orderCount(toPay));
		assertTrue(row(toPay, unpaid) != null);
		OrderListActivity toReceive = openList(2);
		assertEquals(1, orderCount(toReceive));

		// Tracking: the paid order's events, newest first.
		row(toReceive, paid).findViewById(R.id.look_wl).performClick();
		final OrderProgressActivity tracking = Robolectric.buildActivity(OrderProgressActivity.class,
				shadowOf(toReceive).getNextStartedActivity()).setup().get();
		// Events load by request after the screen opens.
		waitFor(() -> !tracking.isLoading());
		ListView events = (ListView) tracking.findViewById(R.id.order_progres_list);
		// Newest first: the payment event above the submission.
		assertEquals(2, events.getChildCount());
		assertEquals("订单已付款，等待商家发货", ((TextView) events.getChildAt(0).findViewById(R.id.order_progress_title)).getText().toString());
		assertEquals("订单已提交，等待付款", ((TextView) events.getChildAt(1).findViewById(R.id.order_progress_title)).getText().toString());
	}

	@Test
	public void loadMoreAddsTheNextPageAndPullingRefreshesFromTheFirst() throws Exception {
		login();
		// One order per merchant: 12 orders.
		for (int i = 1; i <= 4; i++) {
			// 4 submissions of 3 merchants each give 12 orders; the first page shows 10.
			order("{goods:{g7:1,g3:1,g1:1}}", i);
		}
		final OrderListActivity activity = openList(0);
		assertEquals(10, orderCount(activity));
		PullToRefreshListView pull = pullView(activity);
		// The footer is the parent of the load-more text, and it takes the tap.
		View footer = (View) pull.findViewById(R.id.load_more_text).getParent();
		// Visible because a second page exists.
		assertEquals(View.VISIBLE, footer.getVisibility());

		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap on the footer.
		footer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		footer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		waitFor(() -> orderCount(activity) == 12);
		assertEquals(12, orderCount(activity));
		// With all 12 loaded there is no next page, so the footer hides.
		assertEquals(View.GONE, footer.getVisibility());

		// A drag from y 10 to y 300, 290 px downward, pulls the list past its top to start a
		// refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
		assertTrue(pull.isRefreshing());
		// A refresh reloads from page 1, so the list drops back to 10 orders and the footer shows
		// again.
		waitFor(() -> orderCount(activity) == 10);
		assertEquals(10, orderCount(activity));
		assertEquals(View.VISIBLE, footer.getVisibility());
	}

	@Test
	public void payFailsThenPayAgainOffersThePayTypesAndAPaidAnswerShowsSuccess() throws Exception {
		login();
		String orderNo = order("{goods:{g7:1}}", 1);
		OrderListActivity activity = openList(1);
		row(activity, orderNo).findViewById(R.id.order_to_pay).performClick();
		Dialog payTypes = ShadowDialog.getLatestDialog();
		assertTrue(payTypes.isShowing());

		payTypes.findViewById(R.id.pay_type1).performClick();
		// Lets the payment answer reach the main thread.
		idle();
		assertFalse(payTypes.isShowing());
		IntentForResult failed = shadowOf(activity).getNextStartedActivityForResult();
		// Paying from a row starts the result page with the repay request code.
		assertEquals(OrderListActivity.REPAY_RESULT_REQUEST_CODE, failed.requestCode);
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, failed.intent).setup().get();
		// This pay type's unpaid answer gives the reason without a status code.
		assertEquals("支付未完成", ((TextView) result.findViewById(R.id.reason)).getText().toString());
		result.findViewById(R.id.failed_repay).performClick();
		// Repay closes the result page; when its result reaches the list, the same dialog shows
		// again.
		assertTrue(result.isFinishing());
		shadowOf(activity).receiveResult(failed.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		assertTrue(payTypes.isShowing());

		com.alipay.android.a.a.b.answerPaid(true);
		// The finally turns the switch back even if the click throws.
		try {
			payTypes.findViewById(R.id.pay_type1).performClick();
			idle();
		} finally {
			com.alipay.android.a.a.b.answerPaid(false);
		}
		Intent succeeded = shadowOf(activity).getNextStartedActivity();
		result = Robolectric.buildActivity(PayResultActivity.class, succeeded).setup().get();
		assertEquals(View.VISIBLE, result.findViewById(R.id.status_succeed).getVisibility());
		assertEquals(orderNo, ((TextView) result.findViewById(R.id.order_no)).getText().toString());
		// The price shows without a currency sign here.
		assertEquals("150.33", ((TextView) result.findViewById(R.id.order_price)).getText().toString());
	}

	private static OrderBean bean(int orderStatus, int payStatus) {
		OrderBean bean = new OrderBean();
		// The number joins the two states, e.g. bean(2, 1) gets orderNo "21"; one empty goods
		// entry gives the row goods to bind.
		bean.orderNo = "" + orderStatus + payStatus;
		bean.orderStatus = orderStatus;
		bean.payStatus = payStatus;
		bean.goodsBeans.add(new OrderGoodsBean());
		return bean;
	}

	@Test
	public void theButtonsFollowTheOrderState() {
		ArrayList<OrderBean> orders = new ArrayList<OrderBean>(Arrays.asList(bean(1, 0), bean(2, 1), bean(3, 0), bean(4, 1), bean(5, 1)));
		OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication(), orders);
		// A fresh row, with no convertView, for the order in state (2, 1).
		View paidRow = adapter.getView(1, null, null);
		assertEquals(Collections.singletonList("查看物流"), buttons(paidRow));
		// A reused row shows only what its new order allows.
		assertEquals(Collections.singletonList("去支付"), buttons(adapter.getView(0, paidRow, null)));
		// States (3, 0), (4, 1) and (5, 1) show no buttons.
		for (int i = 2; i < orders.size(); i++) {
			assertEquals(Collections.emptyList(), buttons(adapter.getView(i, null, null)));
		}

		// Expected buttons in the detail for the first three beans, compared as List.toString
		// output.
		String[] detailButtons = {"[去支付]", "[]", "[]"};
		for (int i = 0; i < 3; i++) {
			// Opened from the bean alone, with no login.
			Activity detail = Robolectric.buildActivity(OrderDetailActivity.class,
					new Intent().putExtra("order", orders.get(i))).setup().get();
			assertEquals(detailButtons[i], buttons(detail.getWindow().getDecorView()).toString());
			// Cancel shows only for the bean in state (1, 0).
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, detail.findViewById(R.id.cancel_order).getVisibility());
		}
	}
}
