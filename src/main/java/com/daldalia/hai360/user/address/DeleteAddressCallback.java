/*
 * Handles the delete-address response for AddressListActivity. The progress indicator is dismissed
 * on every outcome. On code 0 it shows a toast and removes the bound address from the list adapter
 * by addressNo; on any other code it shows the response's msg as a toast.
 */
package com.daldalia.hai360.user.address;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.BaseResultBean;

final class DeleteAddressCallback implements ResponseCallback {
    private final AddressListActivity activity;
    private final AddressBean bean;

    DeleteAddressCallback(AddressListActivity addressListActivity, AddressBean addressBean) {
        this.activity = addressListActivity;
        this.bean = addressBean;
    }

    @Override
    public final void onResponse(BaseResultBean baseResultBean) {
        this.activity.dismissProgress();
        if (baseResultBean.code == 0) {
            App.showShortToast("删除成功");
            // If the adapter does not exist yet, only the toast appears and no list is changed.
            if (this.activity.mAddressAdapter != null) {
                this.activity.mAddressAdapter.removeAddress(this.bean.addressNo);
                this.activity.mAddressAdapter.notifyDataSetChanged();
            }
        } else {
            App.showShortToast(baseResultBean.msg);
        }
    }
}
