/*
 * Callback that is told the new checked state after a click toggles the check box.
 */
package kim.widget;

public interface CheckedChangeListener
{
	void onCheckedChanged(MyCheckBox checkBox, boolean checked);
}
