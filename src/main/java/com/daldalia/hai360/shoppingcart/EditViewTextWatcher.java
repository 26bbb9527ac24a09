/*
 * Keeps the quantity field within stock after each edit. Values above storeNums are cut to
 * storeNums, and 0 or an empty field becomes 1, or 0 when nothing is in stock. Each rewrite
 * detaches this watcher first, so setText does not call back into afterTextChanged, and puts the
 * cursor at the end.
 */
package com.daldalia.hai360.shoppingcart;

import android.text.Editable;
import android.text.TextWatcher;

final class EditViewTextWatcher implements TextWatcher {
    final EditView editView;

    EditViewTextWatcher(EditView editView) {
        this.editView = editView;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            int val = Integer.parseInt(s.toString());
            // For example, with storeNums 5 a typed 12 becomes 5.
            if (val > this.editView.storeNums) {
                val = this.editView.storeNums;
                this.editView.numberEdit.removeTextChangedListener(this.editView.textWatcher);
                this.editView.numberEdit.setText(String.valueOf(val));
                this.editView.numberEdit.setSelection(this.editView.numberEdit.length());
                this.editView.numberEdit.addTextChangedListener(this.editView.textWatcher);
            } else if (val == 0) {
                // min(storeNums, 1) gives 1 when there is stock and 0 when there is none, so 0
                // stays only when nothing is in stock.
                val = Math.min(this.editView.storeNums, 1);
                this.editView.numberEdit.removeTextChangedListener(this.editView.textWatcher);
                this.editView.numberEdit.setText(String.valueOf(val));
                this.editView.numberEdit.setSelection(this.editView.numberEdit.length());
                this.editView.numberEdit.addTextChangedListener(this.editView.textWatcher);
            }
            // The color follows the value left in the field after any clamping.
            this.editView.updateTextColor(val);
            return;
        }
        // Empty text gets the same min(1, storeNums) default as a typed zero.
        this.editView.numberEdit.removeTextChangedListener(this.editView.textWatcher);
        this.editView.numberEdit.setText("" + Math.min(1, this.editView.storeNums));
        this.editView.numberEdit.setSelection(this.editView.numberEdit.length());
        this.editView.numberEdit.addTextChangedListener(this.editView.textWatcher);
    }
}
