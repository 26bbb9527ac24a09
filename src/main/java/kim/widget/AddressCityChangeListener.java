/*
 * Refills the district wheel whenever the city wheel's selection changes, reading the picker's
 * shared area tree and its province wheel.
 */
package kim.widget;

import com.daldalia.hai360.bean.AreaBean;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

//市
final class AddressCityChangeListener implements OnWheelChangedListener
{
	final AddressPickerView picker;
	
	AddressCityChangeListener(AddressPickerView view)
	{
		this.picker = view;
	}
	
	@Override
	public final void onChanged(int selectedIndex)
	{
		// The province comes from the province wheel's current item, and the city from the newly
		// selected index.
		AreaBean bean = picker.rootArea.childAreas.get(picker.provinceWheel.getCurrentItem()).childAreas.get(selectedIndex);
		
		if (bean != null)
		{
			picker.districtWheel.setViewAdapter(new ArrayWheelAdapter(picker.getContext(), bean.childAreas));
			// Resets to the first district, since the old index may not exist in the new list.
			picker.districtWheel.setCurrentItem(0);
		}
	}
}
