/*
 * Exercises the order detail screen. Most tests create orders on the server through OrderTestBase
 * and open the detail either from a list row, started for a result, or from an intent that carries
 * only an order number. openDetail waits until the progress or a load failure has arrived. Results
 * of the screens the detail starts are handed back by hand with receiveResult, and list reloads
 * are waited for with waitFor. The last test needs no server: it passes an OrderBean directly in
 * the order extra.
 */
package com.daldalia.hai360.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.bean.OrderGoodsBean;
import com.zenbevio.secure.demo.env.ZenbevioMain;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailActivityTest extends OrderTestBase {
	/**
	 * The h1000dp qualifier gives a tall screen, so more of the detail is laid out at once for
	 * texts to read.
	 */
	@Test
	@Config(qualifiers = "h1000dp")
	public void theDetailFromTheListShowsTheOrderAndItsLatestEvent() throws Exception {
		login();
		String orderNo = order("{goods:{g12:2}}", 1);
		pay(orderNo);
		OrderListActivity list = openList(0);
		row(list, orderNo).findViewById(R.id.order_click).performClick();
		// The row starts the detail for a result, so the list can react to what the detail does.
		IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(OrderListActivity.TO_ORDER_DETAIL_REQUEST_CODE, opened.requestCode);

		OrderDetailActivity detail = openDetail(opened.intent);
		// texts walks the visible views of the whole window.
		List<String> texts = texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("待收货", "张三", "13800000000", "浙江省杭州市西湖区", "文三路1号",
				"无身份证", "商家：US Shop", "复合维生素 100粒", "x2", "￥40.00", "￥219.26")));
		ListView latest = (ListView) detail.mHeaderView.findViewById(R.id.order_detail_progress_list);
		// The header holds only the latest event; the full history opens on tap.
		assertEquals(1, latest.getChildCount());
		assertTrue(texts(latest).contains("订单已付款，等待商家发货"));

		latest.performItemClick(latest.getChildAt(0), 0, 0);
		Activity tracking = Robolectric.buildActivity(OrderProgressActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView events = (ListView) tracking.findViewById(R.id.order_progres_list);
		// Two events, the payment first and the submission second, so the history runs newest
		// first.
		assertEquals(2, events.getChildCount());
		assertTrue(texts(events.getChildAt(1)).contains("订单已提交，等待付款"));
	}

	@Test
	public void aPushOpensTheOrderByItsNumberAndBackGoesHome() throws Exception {
		login();
		String orderNo = order("{goods:{g7:1}}", 1);
		// A push gives only the order number, so the detail loads the order itself.
		OrderDetailActivity detail = openDetail(new Intent().putExtra("goods_no", orderNo).putExtra("push", true));
		assertEquals("待付款", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("￥150.33", ((TextView) detail.findViewById(R.id.order_cost_price)).getText().toString());
		detail.findViewById(R.id.back).performClick();
		assertEquals(MainActivityGroup.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());

		// An order the user does not have: the failure view, and the spinner goes.
		detail = openDetail(new Intent().putExtra("goods_no", "1").putExtra("push", true));
		// An unknown number ends in the failed state with loading over.
		assertTrue(detail.isLoadFailed());
		assertFalse(detail.isLoading());
		assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payFailsThenPayAgainOffersThePayTypesAndAPaidAnswerShowsSuccess() throws Exception {
		login();
		String orderNo = order("{goods:{g7:1}}", 1);
		OrderDetailActivity detail = openDetail(new Intent().putExtra("goods_no", orderNo));
		detail.findViewById(R.id.order_to_pay).performClick();
		// Back on the list the order is loaded again, since paying may change it.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The dialog the pay button opens.
		Dialog payTypes = ShadowDialog.getLatestDialog();
		payTypes.findViewById(R.id.pay_type0).performClick();
		idle();
		// pay_type0 is answered unpaid here, so the detail starts the failure page for a result.
		IntentForResult failed = shadowOf(detail).getNextStartedActivityForResult();
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, failed.intent).setup().get();
		assertEquals(View.VISIBLE, result.findViewById(R.id.status_failed).getVisibility());
		result.findViewById(R.id.failed_repay).performClick();
		shadowOf(detail).receiveResult(failed.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		// Paying again from the failure page reopens the same dialog.
		assertTrue(payTypes.isShowing());

		ZenbevioMain.answerPaid(true);
		// The finally turns the switch back even if the click throws.
		try {
			payTypes.findViewById(R.id.pay_type0).performClick();
			idle();
		} finally {
			ZenbevioMain.answerPaid(false);
		}
		// The paid answer starts the success page for this order's number.
		result = Robolectric.buildActivity(PayResultActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals(orderNo, ((TextView) result.findViewById(R.id.order_no)).getText().toString());
	}

	@Test
	public void cancelInTheDetailRefreshesTheList() throws Exception {
		login();
		String orderNo = order("{goods:{g7:1}}", 1);
		OrderListActivity list = openList(1);
		row(list, orderNo).findViewById(R.id.order_click).performClick();
		IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		final OrderDetailActivity detail = openDetail(opened.intent);
		detail.findViewById(R.id.cancel_order).performClick();
		// Cancelling goes through the server, so wait for the detail to close itself.
		waitFor(() -> detail.isFinishing());
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

		// The detail's result makes the list reload at once, shown by its pull view refreshing.
		shadowOf(list).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(pullView(list).isRefreshing());
		// The cancelled order leaves the type 1 list, which then shows its empty view.
		waitFor(() -> orderCount(list) == 0);
		assertEquals(View.VISIBLE, list.findViewById(R.id.result_nil_view).getVisibility());
	}

	@Test
	public void theBackendRefusesToCancelAPaidOrder() throws Exception {
		login();
		String orderNo = order("{goods:{g7:1}}", 1);
		OrderListActivity list = openList(1);
		// Paid after the list was loaded: the detail still offers to cancel.
		pay(orderNo);
		row(list, orderNo).findViewById(R.id.order_click).performClick();
		final OrderDetailActivity detail = openDetail(shadowOf(list).getNextStartedActivity());
		detail.findViewById(R.id.cancel_order).performClick();
		// The refusal comes from the server, so wait for loading to stop.
		waitFor(() -> !detail.isLoading());
		assertEquals("该订单不能取消", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
		// The detail stays open and its order keeps status 1.
		assertEquals(1, detail.mOrderBean.orderStatus);
	}

	@Test
	public void goodsAndFreightRowsKeepTheirOwnViewsWhenScrolled() {
		// Built in memory, with no login; eight goods give enough rows that scrolling reuses row
		// views.
		OrderBean bean = new OrderBean();
		bean.orderNo = "1";
		for (int i = 0; i < 8; i++) {
			OrderGoodsBean goods = new OrderGoodsBean();
			goods.name = "goods" + i;
			bean.goodsBeans.add(goods);
		}
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order", bean)).setup().get();
		ExpandableListView tree = (ExpandableListView) detail.findViewById(R.id.tree);
		// 15 steps of 80 px down, then 15 back up: 1200 px each way, so the list ends at its top
		// and a reused row must show goods0 again.
		for (int i = 0; i < 30; i++) {
			tree.scrollListBy(i < 15 ? 80 : -80);
		}
		assertTrue(texts(tree).contains("goods0"));
	}
}
