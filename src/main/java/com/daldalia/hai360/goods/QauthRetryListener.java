/*
 * Dialog button handler that clears BrowserActivity's isQauthRequired flag before calling
 * loadData, so the reload runs with the flag off.
 */
package com.daldalia.hai360.goods;

import android.content.DialogInterface;

final class QauthRetryListener implements DialogInterface.OnClickListener{

	final BrowserActivity activity;
	
	QauthRetryListener(BrowserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.isQauthRequired = false;
		activity.loadData();
	}

}
