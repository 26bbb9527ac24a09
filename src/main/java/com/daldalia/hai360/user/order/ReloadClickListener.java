/*
 * Dialog button handler that calls WebPayActivity.loadData again without changing any state first,
 * unlike QauthRetryListener.
 */
package com.daldalia.hai360.user.order;

import android.content.DialogInterface;

/**
 * 
 * <p>
 * <b>文件名:</b> ReloadClickListener.java
 * </p>
 * <p>
 * <b>说明: </b>点击对话框按钮后重新加载数据
 * 
 * 
 */
final class ReloadClickListener implements DialogInterface.OnClickListener {

	final WebPayActivity activity;

	ReloadClickListener(WebPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadData();
	}

}
