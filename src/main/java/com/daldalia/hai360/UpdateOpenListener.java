/*
 * Confirm handler for a forced update. It opens the version's URL with a VIEW intent, then
 * finishes the tab group so the app does not stay usable on the old version.
 */
package com.daldalia.hai360;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daldalia.hai360.bean.AppVersionBean;

final class UpdateOpenListener implements
		DialogInterface.OnClickListener {
	final MainActivityGroup activityGroup;
	final AppVersionBean updateInfo;
	UpdateOpenListener(MainActivityGroup main_activity_group, AppVersionBean updateInfo) {
		this.activityGroup = main_activity_group;
		this.updateInfo = updateInfo;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri url = Uri.parse(updateInfo.url);
		intent.setData(url);
		activityGroup.startActivity(intent);
		activityGroup.finish();
	}
}
