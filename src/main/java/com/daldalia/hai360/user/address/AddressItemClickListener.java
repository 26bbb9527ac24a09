/*
 * Handles a choice from an address's option dialog by calling the owning AddressListActivity for
 * the bound address, and records a TCAgent event for each choice.
 */
package com.daldalia.hai360.user.address;

import android.content.DialogInterface;

import com.daldalia.hai360.bean.AddressBean;
import com.tendcloud.tenddata.TCAgent;

final class AddressItemClickListener implements DialogInterface.OnClickListener {
    private final AddressListActivity activity;
    private final AddressBean bean;

    AddressItemClickListener(AddressListActivity addressListActivity, AddressBean addressBean) {
        this.activity = addressListActivity;
        this.bean = addressBean;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only index 0 sets the default; every other index, not just 1, falls through to delete.
        if (which == 0) {
            this.activity.setDefaultAddress(this.bean);
            TCAgent.onEvent(this.activity, "地址列表_设为默认");
            return;
        }
        TCAgent.onEvent(this.activity, "地址列表_删除");
        this.activity.delAddress(this.bean);
    }
}
