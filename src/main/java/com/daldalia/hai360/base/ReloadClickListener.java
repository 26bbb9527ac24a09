/*
 * Click handler for the failure view's reload button that passes each click to the owning
 * activity's onReload.
 */
package com.daldalia.hai360.base;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final BaseActivity activity;

	ReloadClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onReload();
	}
}
