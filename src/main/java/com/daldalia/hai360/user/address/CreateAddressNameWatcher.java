/*
 * Refilters the ID card list and refreshes the matched ID section each time the recipient name
 * changes on the create-address screen. The adapter hides cards whose name equals the typed name,
 * and the list view is hidden when no cards remain. If a card's name matches the trimmed input,
 * that card is shown; otherwise the add-ID entry is shown instead.
 */
package com.daldalia.hai360.user.address;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.IDCardBean;

final class CreateAddressNameWatcher implements TextWatcher {
    private final CreateAddressActivity activity;

    CreateAddressNameWatcher(CreateAddressActivity createAddressActivity) {
        this.activity = createAddressActivity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Nothing happens until CreateAddressIdListCallback has stored a successful ID list.
        if (CreateAddressActivity.mIdListResultBean != null) {
            if (this.activity.mIdAdapter != null) {
                // The filter receives the untrimmed text while findByAcceptName gets the trimmed text,
                // so padded names can differ between them.
                this.activity.mIdAdapter.setFilterName(editable.toString());
                // getCount rebuilds the filtered list, so it must run after setFilterName for both
                // the count and the rows drawn later to reflect the new name.
                if (this.activity.mIdAdapter.getCount() == 0) {
                    this.activity.mIDListView.setVisibility(View.GONE);
                } else {
                    this.activity.mIDListView.setVisibility(View.VISIBLE);
                }
                this.activity.mIdAdapter.notifyDataSetChanged();
            } else {
                // When a list exists but no adapter does, the list view stays hidden and only the
                // ID section below is updated.
                this.activity.mIDListView.setVisibility(View.GONE);
            }
            IDCardBean idCard = CreateAddressActivity.mIdListResultBean.findByAcceptName(editable.toString().trim());
            if (idCard != null) {
                this.activity.showIDItem(idCard);
            } else {
                this.activity.findViewById(R.id.add_id).setVisibility(View.VISIBLE);
                this.activity.findViewById(R.id.id_item).setVisibility(View.GONE);
            }
        }
    }
}
