/*
 * Limits the modify-address detail field to 24 characters. After each edit it also refreshes the
 * ID card section by matching the trimmed recipient name against the activity's static
 * mIdListResultBean. It reads and writes ModifyAddressActivity's fields directly.
 */
package com.daldalia.hai360.user.address;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.IDCardBean;

final class ModifyAddressDetailWatcher implements TextWatcher {
    private final ModifyAddressActivity activity;

    ModifyAddressDetailWatcher(ModifyAddressActivity modifyAddressActivity) {
        this.activity = modifyAddressActivity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 24) {
            App.showShortToast("详细地址不能超过24个字");
            // mTextWatcher is detached during setText so the rewrite does not trigger that watcher
            // again. For example, a 30-character entry keeps its first 24 characters and the
            // cursor moves to index 24, the end.
            this.activity.mAddress.removeTextChangedListener(this.activity.mTextWatcher);
            this.activity.mAddress.setText(editable.toString().substring(0, 24));
            this.activity.mAddress.setSelection(24);
            this.activity.mAddress.addTextChangedListener(this.activity.mTextWatcher);
        }
        // Until the ID list is loaded the ID section is left as it is. With no match, add_id is
        // shown and id_item is hidden.
        if (ModifyAddressActivity.mIdListResultBean != null) {
            IDCardBean idCard = ModifyAddressActivity.mIdListResultBean.findByAcceptName(this.activity.mAcceptName.getText().toString().trim());
            if (idCard != null) {
                this.activity.showIDItem(idCard);
            } else {
                this.activity.findViewById(R.id.add_id).setVisibility(View.VISIBLE);
                this.activity.findViewById(R.id.id_item).setVisibility(View.GONE);
            }
        }
    }
}
