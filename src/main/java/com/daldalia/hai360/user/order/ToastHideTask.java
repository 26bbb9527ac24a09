/*
 * Runnable that shows a toast with the given message and then hides the activity's progress layout
 * with INVISIBLE, so the layout keeps its space.
 */
package com.daldalia.hai360.user.order;

import android.view.View;
import android.widget.Toast;

/**
 * 
 * <p>
 * <b>文件名:</b> ToastHideTask.java
 * </p>
 * <p>
 * <b>说明: </b>显示提示信息并隐藏进度条
 * 
 * 
 */
final class ToastHideTask implements Runnable {

	final WebPayActivity activity;
	final String message;

	ToastHideTask(WebPayActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, this.message, 3).show();
		activity.progresslayout.setVisibility(View.INVISIBLE);
	}
}
