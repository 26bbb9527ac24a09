/*
 * Reacts to a tap in the top-level category list by marking that row selected and rebuilding the
 * secondary list from the chosen category's children.
 */
package com.daldalia.hai360.goods;

import android.view.View;
import android.widget.AdapterView;

import com.daldalia.hai360.bean.CategoryBean;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsListActivity activity;

	CategoryItemClickListener(GoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.mCategoryAdapter.setSelectedPosition(position);
		activity.mCategoryAdapter.notifyDataSetChanged();
		CategoryBean selectedCategory = activity.mCategoryAdapter.getSelectedCategory();
		activity.mSecondaryCategoryAdapter = new SecondaryCategoryAdapter(activity, selectedCategory.categoryDatas);
		// Highlights the child whose id equals the activity's cid; if none matches, the new
		// adapter highlights no child.
		activity.mSecondaryCategoryAdapter.selectById(activity.cid);
		activity.mSecondaryListView.setAdapter(activity.mSecondaryCategoryAdapter);
		// Scrolls the rebuilt list back to its first row.
		activity.mSecondaryListView.setSelection(0);
	}
}
