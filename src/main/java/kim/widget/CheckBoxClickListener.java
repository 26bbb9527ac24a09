/*
 * Flips the check box's state on click and redraws it, then tells its change listener the new
 * state if one is set.
 */
package kim.widget;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener
{
	final MyCheckBox checkBox;
	
	CheckBoxClickListener(MyCheckBox checkBox)
	{
		this.checkBox = checkBox;
	}
	
	@Override
	public final void onClick(View v)
	{
		checkBox.checked = !checkBox.checked;
		checkBox.invalidate();

		if (checkBox.checkedChangeListener != null)
		{
			checkBox.checkedChangeListener.onCheckedChanged(checkBox, checkBox.checked);
		}
	}
}
