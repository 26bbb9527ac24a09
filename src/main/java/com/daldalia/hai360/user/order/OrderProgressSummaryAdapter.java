/*
 * Shows at most one logistics progress entry, the first in the list, as an order summary. Unlike
 * OrderProgressAdapter it keeps no view holder and looks up each child view by id on every bind.
 */
package com.daldalia.hai360.user.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.OrderProgressBean;

import java.util.ArrayList;

public final class OrderProgressSummaryAdapter extends BaseAdapter {

	private ArrayList progressItems;
	private Context context;

	@Override
	public Object getItem(int position) {
		return (OrderProgressBean) this.progressItems.get(position);
	}

	public OrderProgressSummaryAdapter(Context context, ArrayList progressItems) {
		this.progressItems = progressItems;
		this.context = context;
	}

	// 只显示最新的一条进度
	@Override
	public int getCount() {
		// Math.min caps the count, so an empty list gives 0 rows and a list of five gives 1.
		return this.progressItems == null ? 0 : Math.min(1, this.progressItems.size());
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_order_progress, null);
		}
		View flagView = convertView.findViewById(R.id.order_progress_first_flag);
		flagView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

		// With the count at most 1, position 0 is always also the last row, so divider is hidden
		// while divider1 and the flag are shown; the other branches matter only if getCount
		// changes.
		convertView.findViewById(R.id.divider).setVisibility(((position == getCount() - 1) ? View.INVISIBLE : View.VISIBLE));

		convertView.findViewById(R.id.divider1).setVisibility(((position == 0) ? View.VISIBLE : View.INVISIBLE));

		OrderProgressBean progressBean = (OrderProgressBean) this.progressItems.get(position);

		TextView textView = (TextView) convertView.findViewById(R.id.order_progress_title);
		textView.setText(progressBean.content);

		textView = (TextView) convertView.findViewById(R.id.order_progress_time);
		textView.setText(progressBean.time);

		return convertView;
	}
}
