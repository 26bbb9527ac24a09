/*
 * Shows one goods parameter as a name above a grid of selectable values. The constructor derives
 * the column count from the widest value name and the screen's short side, and the adapter caps
 * the grid at two rows of that many values. The toggle is shown only when the values need more
 * rows than that. All clicks go through one GoodsParamClickListener, which reads and writes the
 * package-visible fields here. The index, set by the caller, is passed back through
 * ParamSelectedCallback and to the value map's enable update in setFilter.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.GoodsParamKeyValuesBean;
import com.daldalia.hai360.bean.GoodsParamValueBean;
import com.daldalia.hai360.bean.GoodsParamsMapListBean;

public final class GoodsParamView extends LinearLayout {

	private TextView nameView;
	private GridView gridView;
	/**
	 * Shown and wired only when the values exceed two rows; otherwise its visibility stays as the
	 * layout sets it.
	 */
	TextView toggleButton;
	GoodsParamKeyValuesBean keyValues;
	GoodsParamAdapter adapter;

	private GoodsParamsMapListBean valueMapList;

	/**
	 * The last selection reported to the listener, which GoodsParamClickListener compares by
	 * reference.
	 */
	GoodsParamValueBean selectedValue;
	private OnClickListener clickListener = new GoodsParamClickListener(this);
	ParamSelectedCallback listener;
	int index;

	public GoodsParamView(Context context, GoodsParamKeyValuesBean keyValues, GoodsParamsMapListBean valueMapList) {
		super(context);
		this.keyValues = keyValues;
		// A null map is replaced with an empty one so setFilter always has a target.
		if (valueMapList != null)
			this.valueMapList = valueMapList;
		else 
			this.valueMapList = new GoodsParamsMapListBean();
		addView(LayoutInflater.from(context).inflate(R.layout.view_params, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		nameView = (TextView) findViewById(R.id.params_name);
		gridView = (GridView) findViewById(R.id.params_grid);
		toggleButton = (TextView) findViewById(R.id.params_btn);
		int numColumns;
		float density = getContext().getResources().getDisplayMetrics().density;
		// widest value name plus 10dp padding on each side
		int gridItemWidth = this.keyValues.maxNameWidth() + ((int) (10.0f * density + 0.5f) << 1);
		int screenShortSide = App.getScreenShortSide();
		// Each column is budgeted at twice the item width, with 1 to 5 columns. For example,
		// 1080 / (2 * 150) = 3 columns.
		numColumns = Math.max(1, Math.min(5, screenShortSide / (gridItemWidth << 1)));
		gridView.setNumColumns(numColumns);
		// Integer division rounding up to whole rows. With 5 columns, 11 values give 15 / 5 = 3 and
		// show the toggle, while 10 values give 2 and hide it.
		if ((this.keyValues.goodsParamBeans.size() + numColumns - 1) / numColumns > 2) {
			toggleButton.setVisibility(View.VISIBLE);
			toggleButton.setOnClickListener(clickListener);
		}
		nameView.setText(keyValues.name);
		// numColumns doubles as collapsedCount, so the adapter's two-row cap matches the toggle
		// threshold above.
		adapter = new GoodsParamAdapter(context, numColumns, this.keyValues.goodsParamBeans, clickListener);
		gridView.setAdapter(adapter);
	}

	public final String getName() {
		return keyValues.name;
	}

	public final GoodsParamValueBean getValue() {
		return adapter.getSelectedValue();
	}

	/**
	 * Replaces the map used by later setFilter calls; unlike in the constructor, a null here is
	 * not replaced.
	 */
	public final void setValueMapList(GoodsParamsMapListBean valueMapList) {
		this.valueMapList = valueMapList;
	}

	public final void setFilter(String[] values) {
		valueMapList.updateValueEnable(index, keyValues, values);
		// Redraws the grid so getView rereads each value's enable flag.
		adapter.notifyDataSetChanged();
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

	public final void setOnValueChangeListener(ParamSelectedCallback listener) {
		this.listener = listener;
	}
}
