/*
 * Posted to the main thread by App.showLongToast. It reuses App's single toast, creating it on
 * first use, then sets the new text and a long duration.
 */
package com.daldalia.hai360.base;

import android.widget.Toast;

final class LongToastRunnable implements Runnable {
	final String message;

	LongToastRunnable(String message) {
		this.message = message;
	}

	@Override
	public final void run() {
		if (App.toast == null) {
			App.toast = Toast.makeText(App.getInstance(), "", Toast.LENGTH_LONG);
		}
		App.toast.setText(message);
		App.toast.setDuration(Toast.LENGTH_LONG);
		App.toast.show();
	}
}
