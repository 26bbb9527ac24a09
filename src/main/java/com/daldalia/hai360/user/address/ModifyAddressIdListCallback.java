/*
 * Handles the ID card list response for the modify-address screen. It stores the result in
 * ModifyAddressActivity's static mIdListResultBean and builds an IdCardAdapter that hides cards
 * named like the trimmed recipient name. It then also resolves the ID section at once, showing the
 * card whose name matches the recipient name, or the add-ID entry when none does.
 */
package com.daldalia.hai360.user.address;

import android.view.View;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.bean.MyIDListResultBean;

final class ModifyAddressIdListCallback implements ResponseCallback {
    private final ModifyAddressActivity activity;

    ModifyAddressIdListCallback(ModifyAddressActivity modifyAddressActivity) {
        this.activity = modifyAddressActivity;
    }

    @Override
    public final void onResponse(BaseResultBean baseResultBean) {
        // On any nonzero code the adapter, the list and the ID section keep their previous state.
        if (baseResultBean.code == 0) {
            ModifyAddressActivity.mIdListResultBean = (MyIDListResultBean) baseResultBean;
            this.activity.mIdAdapter = new IdCardAdapter(this.activity, ModifyAddressActivity.mIdListResultBean.idCardBeans, this.activity);
            this.activity.mIdAdapter.setFilterName(this.activity.mAcceptName.getText().toString().trim());
            // An empty filtered list hides the view entirely.
            if (this.activity.mIdAdapter.getCount() == 0) {
                this.activity.mIDListView.setVisibility(View.GONE);
            } else {
                this.activity.mIDListView.setVisibility(View.VISIBLE);
            }
            this.activity.mIDListView.setAdapter(this.activity.mIdAdapter);
            // Matching here makes the ID section reflect the current name as soon as the list
            // loads, before any edit triggers the watchers.
            IDCardBean idCard = ModifyAddressActivity.mIdListResultBean.findByAcceptName(this.activity.mAcceptName.getText().toString().trim());
            if (idCard != null) {
                this.activity.showIDItem(idCard);
                return;
            }
            this.activity.findViewById(R.id.add_id).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.id_item).setVisibility(View.GONE);
        }
    }
}
