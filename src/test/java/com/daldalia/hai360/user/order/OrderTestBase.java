/*
 * Helpers shared by the order tests. order and the helpers inherited from ServerTestBase put data
 * on the server, and openList and openDetail build screens with Robolectric and wait for their
 * first load. row, buttons, texts and orderCount read what a screen shows. Waiting pairs real
 * sleeps, which let request threads answer, with idling the main looper, which runs what those
 * threads post.
 */
package com.daldalia.hai360.user.order;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.bean.OrderResultBean;
import com.daldalia.hai360.request.ServerTestBase;
import com.daldalia.hai360.request.SubmitOrderRequest;
import com.solrebex.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Orders made and paid on the shop server, and the order screens opened and waited for. */
public abstract class OrderTestBase extends ServerTestBase {
	/** Submits an order of goodsInfo ({goods:{id:n}}) for the logged in user; one per merchant. */
	static String order(String goodsInfo, long timeKey) throws Exception {
		SubmitOrderRequest request = new SubmitOrderRequest();
		request.setGoodsInfo(new JSONObject(goodsInfo));
		request.setAcceptName("张三");
		request.setZip("310000");
		request.setContact("13800000000");
		request.setProvince(330000);
		request.setCity(330100);
		request.setArea(330106);
		request.setAddress("文三路1号");
		request.setPaymentId(6);
		request.setTimeKey(timeKey);
		// The payOrderNo the server returns is what the tests match rows, details and result pages
		// against.
		return ((OrderResultBean) post(request)).payOrderNo;
	}

	static void idle() {
		// Runs the tasks already due on the main looper, without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the request threads answer until done holds (at most 10 s). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Unlike the await in CreateOrderActivityTest, a timeout does not fail: the loop stops
		// after 200 rounds, about 10 s, and the caller's next assertion reports it.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// A last idle runs anything posted after the final check, and runs even when done held at
		// once.
		idle();
	}

	static OrderListActivity openList(int type) throws InterruptedException {
		// In these tests type 0 lists all orders, 1 the unpaid ones and 2 the paid ones.
		Intent intent = new Intent().putExtra("order_type", type).putExtra("order_type_name", "全部订单");
		final OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
		// Waits for the first page, so callers can count and find rows at once.
		waitFor(() -> !activity.isLoading());
		return activity;
	}

	static PullToRefreshListView pullView(OrderListActivity activity) {
		return (PullToRefreshListView) activity.findViewById(R.id.order_list);
	}

	/** The orders the list holds. */
	static int orderCount(OrderListActivity activity) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) pullView(activity).getAdapterView().getAdapter();
		// The list's adapter wraps header and footer rows around the orders; the wrapped count is
		// the orders alone, e.g. 10 after the first page even with the footer showing.
		return adapter.getWrappedAdapter().getCount();
	}

	/** The row on screen that shows the order orderNo. */
	static View row(OrderListActivity activity, String orderNo) {
		ListView list = pullView(activity).getAdapterView();
		// Only attached children are searched, so an order scrolled off screen gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			View click = list.getChildAt(i).findViewById(R.id.order_click);
			// Rows without order_click, such as the footer, are skipped; the click view's tag
			// holds the row's OrderBean.
			if (click != null && orderNo.equals(((OrderBean) click.getTag()).orderNo)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static OrderDetailActivity openDetail(Intent intent) throws InterruptedException {
		final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		// Done when the progress answer arrives or loading fails, e.g. for an unknown order
		// number.
		waitFor(() -> activity.mOrderProgressResultBean != null || activity.isLoadFailed());
		return activity;
	}

	/** The texts of the visible buttons among the order actions in view. */
	static List<String> buttons(View view) {
		List<String> shown = new ArrayList<String>();
		// Labels come out in this id order, whatever the layout order; a missing id or a hidden
		// button is skipped.
		for (int id : new int[] {R.id.look_wl, R.id.order_cancel, R.id.order_rebuy, R.id.order_complated, R.id.order_to_pay}) {
			View button = view.findViewById(id);
			if (button != null && button.getVisibility() == View.VISIBLE) {
				shown.add(((TextView) button).getText().toString());
			}
		}
		return shown;
	}

	/** Every text shown in view. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// An invisible or gone view hides its whole subtree, so its texts are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Buttons are TextViews too, so their labels are collected.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
