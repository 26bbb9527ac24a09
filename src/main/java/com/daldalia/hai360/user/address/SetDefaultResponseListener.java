/*
 * Handles the result of a set-default request for one address on behalf of AddressListActivity. It
 * always dismisses the progress dialog first. On code 0 it moves the default mark in the
 * activity's adapter to this address and redraws the list; otherwise it shows the server message.
 */
package com.daldalia.hai360.user.address;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.BaseResultBean;

final class SetDefaultResponseListener implements ResponseCallback {
	final AddressListActivity activity;
	final AddressBean address;

	SetDefaultResponseListener(AddressListActivity activity, AddressBean address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public final void onResponse(BaseResultBean result) {
		activity.dismissProgress();
		boolean success = result.code == 0;
		if (success) {
			App.showShortToast("设置成功");
			// When the adapter does not exist, only the toast is shown.
			if (activity.mAddressAdapter != null) {
				activity.mAddressAdapter.setDefaultAddress(address.addressNo);
				activity.mAddressAdapter.notifyDataSetChanged();
			}
		}
		else {
			App.showShortToast(result.msg);
		}
	}
}
