/*
 * Dialog button handler that calls BrowserActivity's loadData again, whichever button was pressed,
 * and leaves its flags unchanged.
 */
package com.daldalia.hai360.goods;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener{

	final BrowserActivity activity;
	
	ReloadClickListener(BrowserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.loadData();
	}

}
