/*
 * Feeds one parameter's values into a grid of buttons with single selection. The values list is
 * shared with the caller, and toggleExpanded may reorder it in place. While expanded is true, the
 * grid shows at most two rows of collapsedCount values; otherwise it shows all values. Each
 * enabled button carries its position as a tag, which GoodsParamClickListener reads to call
 * selectItem.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.GoodsParamValueBean;

import java.util.ArrayList;

public final class GoodsParamAdapter extends BaseAdapter {
	private static final int textColorNormal = Color.parseColor("#666666");
	private static final int textColorSelected = Color.parseColor("#ffffff");

	private Context context;

	private ArrayList values;
	private int collapsedCount;

	private boolean expanded = true;
	/**
	 * -1 means no value is selected.
	 */
	private int selectedIndex = -1;
	private View.OnClickListener clickListener;

	public GoodsParamAdapter(Context context, int collapsedCount, ArrayList values, View.OnClickListener clickListener) {
		this.context = context;
		this.values = values;
		this.collapsedCount = collapsedCount;
		this.clickListener = clickListener;
	}

	public final boolean isExpanded() {
		return expanded;
	}

	/**
	 * Tapping the selected value again deselects it; any other index replaces the selection.
	 */
	public final void selectItem(int index) {
		if (selectedIndex == index) {
			selectedIndex = -1;
		} else {
			selectedIndex = index;
		}
	}

	public final GoodsParamValueBean getSelectedValue() {
		return selectedIndex == -1 ? null : (GoodsParamValueBean) values.get(selectedIndex);
	}

	public final void toggleExpanded() {
		expanded = !expanded;
		// When the grid is capped again and the selection lies past the cap, the selected value
		// moves to the front of the list at index 0 so it stays visible. For example, with
		// collapsedCount 3 the cap is 6, and a selection at index 7 moves to index 0 while the
		// values before it shift right by one.
		if (expanded && selectedIndex >= getCount()) {
			GoodsParamValueBean value = (GoodsParamValueBean) values.get(selectedIndex);
			values.remove(value);
			selectedIndex = 0;
			values.add(selectedIndex, value);
		}
	}

	@Override
	public final int getCount() {
		// For example, collapsedCount 4 and 11 values give min(8, 11) = 8 when expanded is true
		// and 11 otherwise; a null list gives 0.
		return values == null ? 0 : expanded ? Math.min(collapsedCount << 1, values.size()) : values.size();
	}

	@Override
	public final Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Button holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_params, null);
			holder = (Button) convertView.findViewById(R.id.params_text);
			// The listener is attached once, when the row is inflated; recycled rows keep it.
			holder.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (Button) convertView.getTag();
		}
		GoodsParamValueBean item = (GoodsParamValueBean) values.get(position);
		// Disabled values get no position tag and are not clickable, so they cannot be selected
		// from the grid.
		if (!item.enable) {
			holder.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn7));
			holder.setEnabled(false);
			holder.setTextColor(textColorNormal);
		} else {
			holder.setEnabled(true);
			// This tag goes on the button itself, while the row view's tag holds the button.
			holder.setTag(Integer.valueOf(position));
			holder.setTextColor(selectedIndex == position ? textColorSelected : textColorNormal);
			holder.setBackgroundDrawable(context.getResources().getDrawable(selectedIndex == position ? R.drawable.btn6 : R.drawable.btn5));
		}
		holder.setText(item.name);
		return convertView;
	}
}
