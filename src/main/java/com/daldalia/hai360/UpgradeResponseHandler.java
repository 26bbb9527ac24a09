/*
 * Receives the result of the upgrade check. Only code 0 counts as success; then the result is cast
 * to AppVersionBean and the dialog is shown if isUpdateRequired says so. Any other code is
 * ignored, and the next check still waits for the eight-hour window.
 */
package com.daldalia.hai360;

import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.AppVersionBean;
import com.daldalia.hai360.bean.BaseResultBean;

final class UpgradeResponseHandler implements
		ResponseCallback {
	final MainActivityGroup activityGroup;
	UpgradeResponseHandler(MainActivityGroup activity_group) {
		this.activityGroup = activity_group;
	}
	@Override
	public final void onResponse(BaseResultBean baseResultBean) {
		final boolean success = baseResultBean.code == 0;
		if (success) {
			AppVersionBean versionBean = (AppVersionBean) baseResultBean;
			if (versionBean.isUpdateRequired()) {
				activityGroup.showUpdateDialog(versionBean);
			}
		}
	}
}
