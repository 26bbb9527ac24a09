/*
 * Short-duration twin of LongToastRunnable, posted by showShortToast and showToastResource; both
 * share App.toast, so either one replaces the other's message.
 */
package com.daldalia.hai360.base;

import android.widget.Toast;

final class ShortToastRunnable implements Runnable {
	final String message;

	ShortToastRunnable(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		if (App.toast == null) {
			App.toast = Toast.makeText(App.getInstance(), "", Toast.LENGTH_SHORT);
		}
		App.toast.setText(message);
		App.toast.setDuration(Toast.LENGTH_SHORT);
		App.toast.show();
	}
}
