/*
 * Lists search-history keywords using the item_history row layout, with each row's TextView cached
 * in its tag. limitToTen caps the count at ten; otherwise every keyword is shown.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.KeywordData;

import java.util.ArrayList;

public final class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList keywords;
	/**
	 * 0 means no cap.
	 */
	private int maxCount;

	public SearchHistoryAdapter(Context context) {
		this.context = context;
	}

	public final void limitToTen() {
		maxCount = 10;
	}

	/**
	 * Held by reference and not refreshed here, so call notifyDataSetChanged afterwards.
	 */
	public final void setKeywords(ArrayList keywords) {
		this.keywords = keywords;
	}

	@Override
	public final int getCount() {
		int count = keywords == null ? 0 : keywords.size();
		// For example, 15 keywords give 15 with no cap and 10 after limitToTen; a null list gives
		// 0.
		return maxCount == 0 ? count : Math.min(maxCount, count);
	}

	@Override
	public final Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
			holder = (TextView) convertView.findViewById(R.id.keyword);
			convertView.setTag(holder);
		} else {
			holder = (TextView) convertView.getTag();
		}
		holder.setText(((KeywordData) keywords.get(position)).name);
		return convertView;
	}


}
