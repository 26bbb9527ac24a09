/*
 * Starts a search on the activity when the keyboard's search action fires.
 */
package com.daldalia.hai360.goods;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.doSearch("搜索_直接搜索");
		}
		// Returns true for every action, so other editor actions are consumed too.
		return true;
	}
}
