/*
 * Click handler that dismisses the given dialog, whichever view was clicked.
 */
package kim.widget;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
	final DialogView dialog;
	
	DialogDismissListener(DialogView dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
