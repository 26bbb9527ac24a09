/*
 * A horizontally scrolling cart row whose content is as wide as the screen's short side, with an
 * edit view placed after it that appears when the row scrolls open. Swiping toward the edit view,
 * or long-pressing the content, opens the actions. Swiping back commits the edit view's number to
 * the bean and closes the row with a notification. Open and close steps are posted as runnables
 * that read and write this row's package-visible fields.
 */
package com.daldalia.hai360.shoppingcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.ShoppingcartGoodsBean;

/**
 * 购物车商品项View
 */
public final class GoodsItemView extends HorizontalScrollView {
	VisibilityChangeListener visibilityListener;
	DeleteListener deleteListener;
	ShoppingcartGoodsBean goodsBean;

	EditView editView;
	boolean actionVisible; // 操作按钮（编辑、删除）是否显示
	private LinearLayout contentLayout;
	private TextView countText;
	/**
	 * -1 marks that no touch sequence has recorded its starting scroll offset yet.
	 */
	private float scrollStartX = -1.0f;

	public GoodsItemView(Context context) {
		super(context);
		setFadingEdgeLength(0);

		LinearLayout wrapperLayout = new LinearLayout(getContext());

		contentLayout = new LinearLayout(getContext());
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(App.getScreenShortSide(),
				LayoutParams.WRAP_CONTENT));
		wrapperLayout.addView(contentLayout);

		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		editView = new EditView(getContext());
		editView.setOnClickListener(deleteClickListener);
		wrapperLayout.addView(editView, layoutParams2);
		addView(wrapperLayout);

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_shoppingcart_goods, null);
		view.findViewById(R.id.to_detail).setOnLongClickListener(
				longClickListener);
		view.findViewById(R.id.to_detail).setOnClickListener(detailClickListener);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(view, layoutParams);

		// Looked up only after the inflated layout is attached, since findViewById searches this
		// view's children.
		countText = (TextView) findViewById(R.id.order_goods_count);
		setHorizontalScrollBarEnabled(false);
	}

	public final ShoppingcartGoodsBean getShoppingcartGoodsBean() {
		return goodsBean;
	}

	/**
	 * Pushes the stock number and count into the edit view, so the bean must not be null.
	 */
	public final void setShoppingcartGoodsBean(ShoppingcartGoodsBean goodsBean) {
		this.goodsBean = goodsBean;
		this.editView.setStoreNums(this.goodsBean.storeNum);
		this.editView.setCount(this.goodsBean.count);
	}

	public final void setOnDeleteClickListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public final void setActionVisibilityChangedListener(
			VisibilityChangeListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		// The first event of a gesture records where the scroll started.
		if (this.scrollStartX == -1.0f) {
			this.scrollStartX = getScrollX();
		}
		if (MotionEvent.ACTION_UP == ev.getAction()) {
			// Example: starting at 0 and lifting at 40 opens the actions, while lifting at 40
			// after starting at 120 confirms and closes. An unchanged offset does nothing and
			// keeps the recorded start.
			if (getScrollX() - this.scrollStartX > 0.0f) {
				post(new ExpandRunnable(this));
				this.scrollStartX = -1.0f;
			} else if (getScrollX() - this.scrollStartX < 0.0f) {
				confirmCount();
				this.scrollStartX = -1.0f;
			}
		}
		return super.onTouchEvent(ev);
	}

	public final boolean isOpened() {
		return this.actionVisible;
	}

	/**
	 * Copies the edit view's number into the bean and the row's count text, then closes with
	 * notification.
	 */
	public final void confirmCount() {
		this.goodsBean.count = this.editView.getNumber();
		this.countText.setText("x" + this.goodsBean.count);
		post(new CollapseNotifyRunnable(this));
	}

	public final void collapse() {
		post(new CollapseRunnable(this));
	}

	/**
	 * Field initializers run before the constructor body, so these listeners exist when the
	 * constructor attaches them.
	 */
	private OnClickListener detailClickListener = new GoToDetailListener(this);

	private OnLongClickListener longClickListener = new ExpandOnLongClickListener(
			this);

	private OnClickListener deleteClickListener = new DeleteClickListener(this);
}
