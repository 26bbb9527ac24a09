/*
 * Handles clicks inside a GoodsParamView. A Button is taken as a value in the grid, and any other
 * view is taken as the show-all toggle. A value click updates the adapter's selection and passes
 * the view's index to its callback. A toggle click flips the adapter between the capped list and
 * the full list, then swaps the toggle's arrow and label.
 */
package com.daldalia.hai360.goods;

import android.view.View;
import android.widget.Button;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.GoodsParamValueBean;

final class GoodsParamClickListener implements View.OnClickListener {
	final GoodsParamView paramView;

	GoodsParamClickListener(GoodsParamView paramView) {
		this.paramView = paramView;
	}

	@Override
	public final void onClick(View v) {
		if (v instanceof Button) {
			// The adapter sets this Integer tag on every enabled value button.
			int index = (Integer) v.getTag();
			paramView.adapter.selectItem(index);
			paramView.adapter.notifyDataSetChanged();
			GoodsParamValueBean selectedValue = paramView.adapter.getSelectedValue();
			// The values are compared by reference. selectedValue is updated only together with
			// the callback, so with no listener set it keeps its earlier value.
			if (paramView.selectedValue != selectedValue && paramView.listener != null) {
				paramView.selectedValue = selectedValue;
				paramView.listener.onValueChanged(paramView.index);
			}
		} else {
			paramView.adapter.toggleExpanded();
			paramView.adapter.notifyDataSetChanged();
			// isExpanded being true means the capped list is showing, so the down arrow and the
			// first label are used.
			if (paramView.adapter.isExpanded()) {
				paramView.toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down1, 0);
				paramView.toggleButton.setText("展开全部");
			} else {
				paramView.toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_up1, 0);
				paramView.toggleButton.setText("隐藏全部");
			}
		}
	}
}
