/*
 * Launches the tab activity group from the splash screen, then finishes the splash so back cannot
 * return to it.
 */
package com.daldalia.hai360;

import android.content.Intent;

final class StartMainRunnable implements Runnable {
	final SplashActivity splashActivity;
	StartMainRunnable(SplashActivity splash_activity) {
		this.splashActivity = splash_activity;
	}
	@Override
	public final void run() {
		splashActivity.startActivity(new Intent(splashActivity,
				MainActivityGroup.class));
		splashActivity.finish();
	}
}
