/*
 * Feeds a list view with logistics progress entries, one row per OrderProgressBean. The first
 * entry gets its own flag image and divider flag, and the last entry has its bottom divider
 * hidden. Rows are recycled through an OrderProgressViewHolder stored as the view's tag.
 */
package com.daldalia.hai360.user.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.OrderProgressBean;

import java.util.ArrayList;

/**
 * 订单物流
 *
 */
public final class OrderProgressAdapter extends BaseAdapter {

	private ArrayList progressItems;
	private Context context;
	
	@Override
	public Object getItem(int position) {
		return (OrderProgressBean) this.progressItems.get(position);
	}
	
	public OrderProgressAdapter(Context context, ArrayList progressItems) {

		this.progressItems = progressItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return this.progressItems == null ? 0 : this.progressItems.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderProgressViewHolder holder;
		
		// Every attribute below is set for each position in both branches, since a recycled view
		// still carries the previous row's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_progress, null);
			holder = new OrderProgressViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderProgressViewHolder) convertView.getTag();
		}

		// With three entries, position 0 shows the divider flag and the new flag, position 1 gets
		// the out flag with the end divider shown, and position 2 hides its end divider.
		holder.endDivider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		holder.dividerFlag.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		holder.progressFlag.setImageResource(position == 0 ? R.drawable.new_progress_flag: R.drawable.out_progress_flag);
		
		OrderProgressBean progress = (OrderProgressBean) this.progressItems.get(position);
		holder.titleText.setText(progress.content);
		holder.timeText.setText(progress.time);

		return convertView;
	}
}
