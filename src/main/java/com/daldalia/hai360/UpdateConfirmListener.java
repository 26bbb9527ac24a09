/*
 * Confirm handler for an optional update. It closes the dialog, then opens the version's URL with
 * a VIEW intent, leaving the tab group running so the user can come back to it.
 */
package com.daldalia.hai360;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daldalia.hai360.bean.AppVersionBean;

final class UpdateConfirmListener implements
		DialogInterface.OnClickListener {
	final MainActivityGroup activityGroup;
	final AppVersionBean updateInfo;
	UpdateConfirmListener(MainActivityGroup main_activity_group, AppVersionBean updateInfo) {
		this.activityGroup = main_activity_group;
		this.updateInfo = updateInfo;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri url = Uri.parse(updateInfo.url);
		intent.setData(url);
		activityGroup.startActivity(intent);
	}
}
