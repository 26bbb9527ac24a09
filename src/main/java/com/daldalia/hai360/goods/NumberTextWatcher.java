package com.daldalia.hai360.goods;

import android.text.Editable;
import android.text.TextWatcher;

final class NumberTextWatcher implements TextWatcher {
	final NumberView view;

	NumberTextWatcher(NumberView view) {
		this.view = view;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Keeps the quantity between 1 and storeCount. Empty input or 0 becomes min(1, storeCount),
	 * which is 0 when storeCount is 0. Integer.parseInt throws on text that is not an int, such as
	 * more than ten digits.
	 */
	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			int count = Integer.parseInt(s.toString());
			if(count>view.storeCount) {
				// The watcher is detached around setText so the rewrite does not re-enter this
				// method. The cursor then moves to the end.
				view.numberEdit.removeTextChangedListener(view.textWatcher);
				view.numberEdit.setText(view.storeCount+"");
				view.numberEdit.setSelection(view.numberEdit.length());
				view.numberEdit.addTextChangedListener(view.textWatcher);
			}else if(count==0) {
				view.numberEdit.removeTextChangedListener(view.textWatcher);
				view.numberEdit.setText(Math.min(view.storeCount, 1)+"");
				view.numberEdit.setSelection(view.numberEdit.length());
				view.numberEdit.addTextChangedListener(view.textWatcher);
			}
		} else {
			view.numberEdit.removeTextChangedListener(view.textWatcher);
			view.numberEdit.setText(Math.min(1,view.storeCount)+"");
			view.numberEdit.setSelection(view.numberEdit.length());
			view.numberEdit.addTextChangedListener(view.textWatcher);
		}
	}
}
