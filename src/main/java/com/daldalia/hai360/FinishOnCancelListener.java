/*
 * Cancel handler for the forced-update dialog. Cancelling the dialog without confirming finishes
 * the whole tab activity group.
 */
package com.daldalia.hai360;

import android.content.DialogInterface;

final class FinishOnCancelListener implements
		DialogInterface.OnCancelListener {
	final MainActivityGroup activityGroup;
	FinishOnCancelListener(MainActivityGroup activity_group) {
		this.activityGroup = activity_group;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		activityGroup.finish();
	}
}
