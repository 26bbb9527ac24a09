package kim.widget;

import com.daldalia.hai360.bean.AreaBean;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

//省
final class ProvinceChangeListener implements OnWheelChangedListener
{
	final AddressPickerView picker;
	
	ProvinceChangeListener(AddressPickerView view)
	{
		this.picker = view;
	}
	
	@Override
	public final void onChanged(int selectedIndex)
	{
		// selectedIndex indexes the root area's provinces directly.
		AreaBean bean = picker.rootArea.childAreas.get(selectedIndex);
		
		// Both lower wheels restart at their first item. The districts are refilled here too,
		// because a city wheel already at 0 reports no change.
		picker.cityWheel.setViewAdapter(new ArrayWheelAdapter(picker.getContext(), bean.childAreas));
		picker.cityWheel.setCurrentItem(0);
		// Each province needs at least one city; get(0) throws otherwise.
		picker.districtWheel.setViewAdapter(new ArrayWheelAdapter(picker.getContext(), bean.childAreas.get(0).childAreas));
		picker.districtWheel.setCurrentItem(0);
	}
}
