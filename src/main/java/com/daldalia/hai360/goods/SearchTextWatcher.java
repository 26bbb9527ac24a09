/*
 * Runs after each edit in the search box. It shows the clear button only for non-empty text and
 * asks SearchHistoryManager for matches against the trimmed text. It then switches the screen
 * between the recommendation list and the history and hot-keyword tabs. The recommendation adapter
 * receives the new matches unless there are none and it already shows none.
 */
package com.daldalia.hai360.goods;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.daldalia.hai360.R;

import java.util.ArrayList;

final class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int length = s.toString().length();
		activity.mClearBtn.setVisibility(length == 0 ? View.GONE : View.VISIBLE);
		// Hot keywords are passed as null until the activity has a result bean.
		ArrayList receivedKeywords = SearchHistoryManager.getInstance().filterKeywords(s.toString().trim(), activity.mHotKeywordResultBean == null ?
				null : activity.mHotKeywordResultBean.keywordBeans);
		// Read before the adapter's list is replaced, so it reflects the previous matches.
		final int shownCount = activity.mRecommendHistoryAdapter.getCount();
		final int matchCount = receivedKeywords.size();
		if (matchCount == 0 && shownCount != 0) {
			activity.mRecommendListView.setVisibility(View.GONE);
			activity.mRecommendHistoryAdapter.setKeywords(receivedKeywords);
			activity.mRecommendHistoryAdapter.notifyDataSetChanged();
		} else if (matchCount != 0) {
			activity.mRecommendHistoryAdapter.setKeywords(receivedKeywords);
			activity.mRecommendHistoryAdapter.notifyDataSetChanged();
			activity.mRecommendListView.setVisibility(View.VISIBLE);
		}
		// With no matches, the tabs are restored: the history list shows when radio0 is checked
		// and the grid shows otherwise. INVISIBLE keeps the hidden view's layout space.
		if (receivedKeywords.isEmpty()) {
			activity.mRecommendListView.setVisibility(View.GONE);
			activity.mRadioGroup.setVisibility(View.VISIBLE);
			int checkedRadioButtonId = activity.mRadioGroup.getCheckedRadioButtonId();
			activity.mHistoryListView.setVisibility(checkedRadioButtonId == R.id.radio0 ? View.VISIBLE : View.INVISIBLE);
			activity.mGridView.setVisibility(checkedRadioButtonId == R.id.radio0 ? View.INVISIBLE : View.VISIBLE);
		} else {
			activity.mRecommendListView.setVisibility(View.VISIBLE);
			activity.mRadioGroup.setVisibility(View.GONE);
			activity.mHistoryListView.setVisibility(View.INVISIBLE);
			activity.mGridView.setVisibility(View.INVISIBLE);
		}
	}
}
