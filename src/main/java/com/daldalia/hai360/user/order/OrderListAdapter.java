/*
 * Backs the order-list ListView: each row shows one order's status, total, merchant, up to two
 * goods, and the action buttons that fit its status. Rows are recycled through
 * OrderItemViewHolder, and one shared listener per button type is attached once, when a row is
 * first inflated. Each listener learns which order was tapped from the OrderBean that getView puts
 * in the button's tag. The static helpers take the adapter as an argument, so listener and handler
 * classes can open the cancel dialog, the pay-method selector and PayResultActivity through the
 * adapter's context.
 */
package com.daldalia.hai360.user.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.bean.OrderBean;
import com.daldalia.hai360.bean.OrderGoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import kim.widget.PaySeletorDialog;

public final class OrderListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, build dialogs and start activities; the activity-starting helpers cast
	 * it to Activity.
	 */
	Context context;
	/**
	 * 显示图片的配置
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category).cacheInMemory().cacheOnDisc().build();
	/**
	 * Held by reference as passed in. A null list counts as empty in getCount, while getItem and
	 * getView assume it is non-null.
	 */
	private ArrayList orders;
	/**
	 * Each listener is created once per adapter and shared by every row; the order it acts on
	 * comes from the tapped view's tag.
	 */
	private View.OnClickListener progressClickListener = new ProgressClickListener(
			this);

	public OrderListAdapter(Context context, ArrayList orders) {
		this.context = context;
		this.orders = orders;
	}

	private View.OnClickListener payClickListener = new PayClickListener(this);
	private View.OnClickListener cancelClickListener = new OrderListCancelClickListener(this);
	private View.OnClickListener receiptClickListener = new ConfirmReceiptClickListener(this);
	private View.OnClickListener refundClickListener = new OrderPayCheckClickListener(this);
	private View.OnClickListener detailClickListener = new DetailClickListener(
			this);

	OrderBean orderBean;
	/**
	 * Created lazily by showPaySelector and reused for later payments from this adapter.
	 */
	PaySeletorDialog paySelectorDialog;

	/**
	 * The positive button hands the order to CancelOrderDialogListener; the negative button only
	 * dismisses the dialog.
	 */
	static void showCancelOrderDialog(OrderListAdapter adapter, OrderBean bean) {
		new AlertDialog.Builder(adapter.context)
				.setTitle("\u63d0\u793a\uff1a")
				.setMessage("\u60a8\u662f\u8981\u53d6\u6d88\u8ba2\u5355\u4e48\uff1f")
				.setPositiveButton("\u662f\u7684",
						new CancelOrderDialogListener(adapter, bean))
				.setNegativeButton("\u4e0d\u662f", null).show();
	}

	/**
	 * Opens PayResultActivity in its success state; frome_order set to true keeps it from opening
	 * a second order list when the user returns to orders.
	 */
	static void startPaySucceed(OrderListAdapter adapter, String orderNo,
			String price) {
		Intent intent = new Intent(adapter.context, PayResultActivity.class);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("price", price);
		intent.putExtra("status", true);
		intent.putExtra("frome_order", true);
		((Activity) adapter.context).startActivity(intent);
	}

	/**
	 * The dialog and its PayMethodDialogListener are built on the first call only; later calls
	 * show the same instance again.
	 */
	static void showPaySelector(OrderListAdapter adapter) {
		if (adapter.paySelectorDialog == null) {
			adapter.paySelectorDialog = new PaySeletorDialog(adapter.context);
			adapter.paySelectorDialog.setPayTypeListener(new PayMethodDialogListener(adapter));
		}
		adapter.paySelectorDialog.show();
	}

	/**
	 * The order number goes under "order_no", the extra PayResultActivity reads. The result
	 * comes back to the hosting activity with request code 1001.
	 */
	static void startPayFailed(OrderListAdapter adapter, String reason,
			String orderNo) {
		// With status false, PayResultActivity shows the failure view with this reason, and its
		// repay button returns RESULT_OK to the hosting activity.
		Intent intent = new Intent(adapter.context, PayResultActivity.class);
		intent.putExtra("reason", reason);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("status", false);
		intent.putExtra("frome_order", true);
		((Activity) adapter.context).startActivityForResult(intent, OrderListActivity.REPAY_RESULT_REQUEST_CODE);
	}

	static Handler createPayHandler(OrderListAdapter adapter, OrderBean bean) {
		return new ZenbevioPayHandler(adapter, bean);
	}

	static Handler createAlipayHandler(OrderListAdapter adapter,
			OrderBean bean) {
		return new OrderListAlipayHandler(adapter, bean);
	}

	@Override
	public final int getCount() {
		// A null list gives zero rows instead of a NullPointerException.
		return this.orders == null ? 0 : this.orders.size();
	}

	@Override
	public final Object getItem(int position) {
		return (OrderBean) this.orders.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		OrderItemViewHolder holder;
		// A fresh row is inflated without a parent, wired to each shared listener once, and has
		// its holder cached in the tag; recycled rows reuse both.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_order, null);
			holder = new OrderItemViewHolder(convertView);
			holder.clickArea.setOnClickListener(this.detailClickListener);
			holder.cancelButton.setOnClickListener(this.cancelClickListener);
			holder.rebuyButton.setOnClickListener(this.refundClickListener);
			holder.completedButton.setOnClickListener(this.receiptClickListener);
			holder.toPayButton.setOnClickListener(this.payClickListener);
			holder.logisticsButton.setOnClickListener(this.progressClickListener);
			convertView.setTag(holder);
		} else {
			holder = (OrderItemViewHolder) convertView.getTag();
		}

		// Every per-order value is rebound below, because a recycled row still shows the previous
		// order's data.
		OrderBean bean = (OrderBean) this.orders.get(position);
		holder.clickArea.setTag(bean);
		holder.statusText.setText(bean.orderStatusCN);
		holder.consPriceText.setText("￥" + bean.orderAmountRmb);
		holder.merchantText.setText("商家：" + bean.merchantName);

		// There are two goods slots. With 1 good, only the second slot is filled and the first is
		// hidden. With 5 goods, both slots are filled and the more count reads 3; that area also
		// opens the detail. The last branch expects at least two goods.
		int goodsCount = bean.goodsBeans.size();
		if (goodsCount == 1) {
			holder.showMoreLayout.setVisibility(View.GONE);
			holder.goodsListLayout.setVisibility(View.GONE);

			bindSecondGoods(holder,
					(OrderGoodsBean) bean.goodsBeans.get(0));
		} else if (goodsCount == 2) {
			holder.showMoreLayout.setVisibility(View.GONE);
			holder.goodsListLayout.setVisibility(View.VISIBLE);
			bindFirstGoods(holder,
					(OrderGoodsBean) bean.goodsBeans.get(0));
			bindSecondGoods(holder,
					(OrderGoodsBean) bean.goodsBeans.get(1));
		} else {
			holder.showMoreLayout.setVisibility(View.VISIBLE);
			holder.goodsListLayout.setVisibility(View.VISIBLE);
			holder.moreNumText.setText(""
					+ (bean.goodsBeans.size() - 2));

			bindFirstGoods(holder,
					(OrderGoodsBean) bean.goodsBeans.get(0));
			bindSecondGoods(holder,
					(OrderGoodsBean) bean.goodsBeans.get(1));

			holder.showMoreLayout
					.setOnClickListener(this.detailClickListener);
			holder.showMoreLayout.setTag(bean);
		}

		// The closing divider is hidden on the last row only.
		if (position == getCount() - 1)
			holder.endDivider.setVisibility(View.GONE);
		else
			holder.endDivider.setVisibility(View.VISIBLE);

		// Tags are cleared first so a recycled button never keeps an earlier order; each branch
		// below re-tags only the buttons it sets up.
		holder.cancelButton.setTag(null);
		holder.rebuyButton.setTag(null);
		holder.completedButton.setTag(null);
		holder.toPayButton.setTag(null);
		holder.logisticsButton.setTag(null);

		// 订单状态为 3、4、5 时不显示操作按钮
		if (bean.orderStatus == 5
				|| bean.orderStatus == 4
				|| bean.orderStatus == 3) {
			holder.logisticsButton.setVisibility(View.GONE);
			holder.toPayButton.setVisibility(View.GONE);
			holder.rebuyButton.setVisibility(View.GONE);
			holder.rebuyButton.setBackgroundResource(R.drawable.btn12);
			holder.rebuyButton.setTag(bean);
			holder.completedButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else if (bean.payStatus == 0) {
			// payStatus 0: only the pay button is visible, tagged with this order for
			// PayClickListener.
			holder.logisticsButton.setVisibility(View.GONE);
			holder.completedButton.setVisibility(View.GONE);
			holder.rebuyButton.setVisibility(View.GONE);
			holder.toPayButton.setVisibility(View.VISIBLE);
			holder.toPayButton
					.setBackgroundResource(R.drawable.btn12);
			holder.toPayButton.setTag(bean);
			holder.cancelButton.setVisibility(View.GONE);
			holder.cancelButton
					.setBackgroundResource(R.drawable.btn11);
			holder.cancelButton.setTag(bean);
		} else if (bean.payStatus == 1) {
			// payStatus 1: only the logistics button is visible; its tag is the order that
			// ProgressClickListener reads.
			holder.logisticsButton.setVisibility(View.VISIBLE);
			holder.logisticsButton.setTag(bean);
			holder.logisticsButton
					.setBackgroundResource(R.drawable.btn11);
			holder.completedButton.setVisibility(View.GONE);
			holder.toPayButton.setOnClickListener(this.payClickListener);
			holder.completedButton.setTag(bean);
			holder.completedButton
					.setBackgroundResource(R.drawable.btn12);
			holder.rebuyButton.setVisibility(View.GONE);
			holder.rebuyButton.setTag(bean);
			holder.toPayButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else {
			// Any other payStatus shows no action buttons.
			holder.logisticsButton.setVisibility(View.GONE);
			holder.toPayButton.setVisibility(View.GONE);
			holder.rebuyButton.setVisibility(View.GONE);
			holder.rebuyButton.setBackgroundResource(R.drawable.btn12);
			holder.rebuyButton.setTag(bean);
			holder.completedButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Fills the first goods slot (views without a suffix), while bindSecondGoods fills the views
	 * ending in 1. Prices get a ￥ prefix and counts an x prefix, e.g. count 3 shows x3.
	 */
	private void bindFirstGoods(OrderItemViewHolder holder,
			OrderGoodsBean goods) {
		ImageLoader.getInstance().displayImage(goods.img, holder.goodsIcon, this.displayOptions,
				ImageCacheConfig.getInstance());
		holder.goodsTitle.setText(goods.name);
		holder.goodsParams.setText(goods.value);
		holder.goodsPrice.setText("￥" + goods.goodsPrice);
		holder.goodsCount.setText("x" + goods.count);
	}

	private void bindSecondGoods(OrderItemViewHolder holder,
			OrderGoodsBean goods) {
		ImageLoader.getInstance().displayImage(goods.img, holder.goodsIcon1, this.displayOptions,
				ImageCacheConfig.getInstance());
		holder.goodsTitle1.setText(goods.name);
		holder.goodsParams1.setText(goods.value);
		holder.goodsPrice1.setText("￥" + goods.goodsPrice);
		holder.goodsCount1.setText("x" + goods.count);
	}
}
