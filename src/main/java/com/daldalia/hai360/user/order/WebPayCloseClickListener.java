/*
 * Closes WebPayActivity when the attached view is clicked.
 */
package com.daldalia.hai360.user.order;

import android.view.View;

final class WebPayCloseClickListener implements View.OnClickListener {
	final WebPayActivity activity;

	WebPayCloseClickListener(WebPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
