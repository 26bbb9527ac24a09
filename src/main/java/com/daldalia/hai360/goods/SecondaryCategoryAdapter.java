/*
 * Lists secondary categories and marks one row as selected by giving its name and divider a shared
 * accent colour. The selection is a row position, set directly or found by id through selectById.
 * Rows reuse a SecondaryCategoryViewHolder stored in the view's tag.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.SecondaryCategoryData;

import java.util.ArrayList;

public final class SecondaryCategoryAdapter extends BaseAdapter {
	private static final int TEXT_COLOR_NORMAL = Color.parseColor("#666666");
	private static final int TEXT_COLOR_SELECTED = Color.parseColor("#6b155a");
	private static final int DIVIDER_COLOR_NORMAL = Color.parseColor("#cccccc");
	private static final int DIVIDER_COLOR_SELECTED = Color.parseColor("#6b155a");

	private Context context;
	private ArrayList items;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public SecondaryCategoryAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * The first matching id wins. With no match, the previous selection is kept, which is -1 for a
	 * new adapter. For example, with ids 3, 7 and 9, id 7 selects position 1.
	 */
	public final void selectById(int id) {
		for (int i = 0, count = getCount(); i < count; ++i) {
			if (((SecondaryCategoryData) items.get(i)).id == id) {
				selectedPosition = i;
				break;
			}
		}
	}
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Same as getItem, but typed.
	 */
	public final SecondaryCategoryData getCategory(int position) {
		return (SecondaryCategoryData) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SecondaryCategoryViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_secondary_category, null);
			holder = new SecondaryCategoryViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SecondaryCategoryViewHolder) convertView.getTag();
		}
		SecondaryCategoryData item = (SecondaryCategoryData) items.get(position);
		holder.name.setText(item.name);
		// Both colours are reset on every bind, so recycled rows don't keep a stale highlight.
		holder.name.setTextColor(position == selectedPosition ? TEXT_COLOR_SELECTED : TEXT_COLOR_NORMAL);
		holder.divider.setBackgroundColor(position == selectedPosition ? DIVIDER_COLOR_SELECTED : DIVIDER_COLOR_NORMAL);
		return convertView;
	}
}
