/*
 * Steps the quantity in NumberView's edit box. The add button raises it by one, up to storeCount,
 * and any other view lowers it by one but not below 1; an empty box counts as 0.
 */
package com.daldalia.hai360.goods;

import android.text.TextUtils;
import android.view.View;

final class NumberClickListener implements View.OnClickListener {
	final NumberView numberView;

	NumberClickListener(NumberView numberView) {
		this.numberView = numberView;
	}

	@Override
	public final void onClick(View v) {
		String s = numberView.numberEdit.getText().toString();
		int count = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
		if (v == numberView.addButton) {
			if (count < numberView.storeCount) {
				count++;
			} 
		} else {
			if (count > 1) {
				count--;
			} 
		}
		numberView.numberEdit.setText(String.valueOf(count));
	}
}
