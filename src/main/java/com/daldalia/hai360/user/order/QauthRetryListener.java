/*
 * Dialog handler that turns off isQauthRequired on WebPayActivity and then reloads, so the next
 * load runs with that flag cleared.
 */
package com.daldalia.hai360.user.order;

import android.content.DialogInterface;

/**
 * 
 * <p>
 * <b>文件名:</b> QauthRetryListener.java
 * </p>
 * <p>
 * <b>说明: </b>取消Q-AUTH要求后重新加载
 * 
 * 
 */
final class QauthRetryListener implements DialogInterface.OnClickListener {

	final WebPayActivity activity;

	QauthRetryListener(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isQauthRequired = false;
		activity.loadData();
	}

}
