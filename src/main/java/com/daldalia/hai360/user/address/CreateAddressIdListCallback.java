/*
 * Handles the ID card list response for the create-address screen. It stores the result in
 * CreateAddressActivity's static mIdListResultBean and builds an IdCardAdapter that hides cards
 * whose name equals the trimmed recipient name. The name and detail watchers check these two
 * fields before doing anything.
 */
package com.daldalia.hai360.user.address;

import android.view.View;

import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.MyIDListResultBean;

final class CreateAddressIdListCallback implements ResponseCallback {
    private final CreateAddressActivity activity;

    CreateAddressIdListCallback(CreateAddressActivity createAddressActivity) {
        this.activity = createAddressActivity;
    }

    @Override
    public final void onResponse(BaseResultBean baseResultBean) {
        // Any nonzero code leaves the stored result, the adapter and the list view unchanged.
        if (baseResultBean.code == 0) {
            CreateAddressActivity.mIdListResultBean = (MyIDListResultBean) baseResultBean;
            // The activity itself is the click listener for every row's detail arrow.
            this.activity.mIdAdapter = new IdCardAdapter(this.activity, CreateAddressActivity.mIdListResultBean.idCardBeans, this.activity);
            this.activity.mIdAdapter.setFilterName(this.activity.mAcceptName.getText().toString().trim());
            // An empty filtered list is GONE, so it takes no space.
            if (this.activity.mIdAdapter.getCount() == 0) {
                this.activity.mIDListView.setVisibility(View.GONE);
            } else {
                this.activity.mIDListView.setVisibility(View.VISIBLE);
            }
            this.activity.mIDListView.setAdapter(this.activity.mIdAdapter);
        }
    }
}
