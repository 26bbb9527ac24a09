/*
 * Handles the stepper's buttons. Delete is forwarded to the listener set through
 * EditView.setOnClickListener, while plus and minus log an analytics event and step the typed
 * number.
 */
package com.daldalia.hai360.shoppingcart;

import android.text.TextUtils;
import android.view.View;

import com.daldalia.hai360.R;
import com.tendcloud.tenddata.TCAgent;

final class EditViewClickListener implements View.OnClickListener {
    final EditView editView;

    EditViewClickListener(EditView editView) {
        this.editView = editView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() == R.id.del_btn) {
            if (this.editView.clickListener != null) {
                this.editView.clickListener.onClick(view);
            }
        } else {
            TCAgent.onEvent(this.editView.getContext(), "购物车_数量控制");
            String numberStr = this.editView.numberEdit.getText().toString();
            // An empty field counts as 0. Plus stops at storeNums and minus stops at 1; for
            // example, with storeNums 3 a text of 3 stays 3 on plus.
            int number = TextUtils.isEmpty(numberStr) ? 0 : Integer.parseInt(numberStr);
            if (view == this.editView.addButton) {
                if (number < this.editView.storeNums) {
                    number++;
                }
            } else if (number > 1) {
                number--;
            }
            // Written with the watcher attached, so EditViewTextWatcher also clamps and recolors
            // the value. The cursor is then moved to the end.
            this.editView.numberEdit.setText(String.valueOf(number));
            this.editView.numberEdit.setSelection(this.editView.numberEdit.getText().toString().length());
        }
    }
}
