/*
 * Handler for the cancel button of the optional-update dialog. It only closes the dialog and
 * leaves the app running.
 */
package com.daldalia.hai360;

import android.content.DialogInterface;

final class DismissListener implements
		DialogInterface.OnClickListener {
	final MainActivityGroup activityGroup;
	DismissListener(MainActivityGroup main_activity_group) {
		activityGroup = main_activity_group;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
