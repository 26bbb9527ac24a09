package com.daldalia.hai360;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher screen: shows the splash for 1.5 seconds, then StartMainRunnable opens the tabs.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The no-argument Handler uses the looper of the thread running onCreate, so
		// StartMainRunnable runs on the main thread.
		new Handler().postDelayed(new StartMainRunnable(this), 1500);
	}
}
