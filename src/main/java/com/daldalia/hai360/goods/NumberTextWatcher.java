/*
 * Keeps NumberView's quantity text in range after each edit: a value above storeCount becomes
 * storeCount, while 0 or empty text becomes the smaller of 1 and storeCount. Each correction
 * detaches this watcher around setText, so its own write does not re-enter afterTextChanged, and
 * then moves the cursor to the end.
 */
package com.daldalia.hai360.goods;

import android.text.Editable;
import android.text.TextWatcher;

final class NumberTextWatcher implements TextWatcher {
	final NumberView numberView;

	NumberTextWatcher(NumberView numberView) {
		this.numberView = numberView;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			int count = Integer.parseInt(s.toString());
			// For example, with storeCount 5, typing 9 rewrites the text to 5.
			if(count>numberView.storeCount) {
				numberView.numberEdit.removeTextChangedListener(numberView.textWatcher);
				numberView.numberEdit.setText(numberView.storeCount+"");
				numberView.numberEdit.setSelection(numberView.numberEdit.length());
				numberView.numberEdit.addTextChangedListener(numberView.textWatcher);
			}else if(count==0) {
				numberView.numberEdit.removeTextChangedListener(numberView.textWatcher);
				// With storeCount 0, this writes 0 rather than 1.
				numberView.numberEdit.setText(Math.min(numberView.storeCount, 1)+"");
				numberView.numberEdit.setSelection(numberView.numberEdit.length());
				numberView.numberEdit.addTextChangedListener(numberView.textWatcher);
			}
		} else {
			numberView.numberEdit.removeTextChangedListener(numberView.textWatcher);
			numberView.numberEdit.setText(Math.min(1,numberView.storeCount)+"");
			numberView.numberEdit.setSelection(numberView.numberEdit.length());
			numberView.numberEdit.addTextChangedListener(numberView.textWatcher);
		}
	}
}
