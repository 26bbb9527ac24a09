/*
 * Shows a message toast over BrowserActivity and hides its progress layout; because it touches
 * views, it must run on the UI thread.
 */
package com.daldalia.hai360.goods;

import android.view.View;
import android.widget.Toast;

final class ToastRunnable implements Runnable
{

	final BrowserActivity activity;
	final String message;
	
	ToastRunnable(BrowserActivity activity, String message){
		this.activity = activity;
		this.message = message;
	}
	
	public final void run()
	{
		Toast.makeText(activity, message, 3).show();
		activity.progresslayout.setVisibility(View.INVISIBLE);
	}
}
