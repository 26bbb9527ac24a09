/*
 * Makes the four tab boxes act as one radio group. When a box becomes checked, every other box is
 * unchecked and enabled, the checked box's index is shown, and that box is disabled so tapping it
 * again cannot uncheck it. Unchecked events do nothing.
 */
package com.daldalia.hai360;

import kim.widget.CheckedChangeListener;
import kim.widget.MyCheckBox;

final class TabCheckedListener implements CheckedChangeListener {
	final MainActivityGroup activityGroup;
	TabCheckedListener(MainActivityGroup activity_group) {
		this.activityGroup = activity_group;
	}
	@Override
	public final void onCheckedChanged(MyCheckBox buttonView,
			boolean isChecked) {
		
		if (isChecked) {
			for (int i = 0, length = activityGroup.mCheckBoxs.length; i < length; i++) {
				if (activityGroup.mCheckBoxs[i] != buttonView) {
					activityGroup.mCheckBoxs[i].setChecked(!isChecked);
					activityGroup.mCheckBoxs[i].setEnabled(true);
				} else {
					activityGroup.showActiviyForTabId(i);
					activityGroup.mCheckBoxs[i].setEnabled(false);
				}
			}
		}
	}
}
