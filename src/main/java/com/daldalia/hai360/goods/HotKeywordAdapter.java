/*
 * Shows hot keywords as centred, single-line, clickable TextViews built in code rather than from a
 * layout. Every cell shares the one click listener given to the constructor. No tag is set, so the
 * listener sees only the clicked view and its text. The list is empty until setKeywords is called,
 * and setKeywords does not notify, so callers refresh the view themselves.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.KeywordData;

import java.util.ArrayList;

public final class HotKeywordAdapter extends BaseAdapter {
	private Context context;
	private ArrayList keywords;
	private View.OnClickListener clickListener;

	public HotKeywordAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
	}

	/**
	 * Holds the given list by reference; later changes to it appear after the next refresh.
	 */
	public final void setKeywords(ArrayList keywords) {
		this.keywords = keywords;
	}

	@Override
	public final int getCount() {
		return keywords == null ? 0 : keywords.size();
	}

	@Override
	public final Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setClickable(true);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setBackgroundResource(R.drawable.btn8);
			textView.setOnClickListener(clickListener);
			convertView = textView;
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(((KeywordData) keywords.get(position)).name);
		return convertView;
	}


}
