package kim.widget;

import com.daldalia.hai360.bean.AreaBean;

//市
final class AddressCityChangeListener implements kankan.wheel.widget.b
{
	final AddressPickerView picker;
	
	AddressCityChangeListener(AddressPickerView view)
	{
		this.picker = view;
	}
	
	@Override
	public final void a(int selectedIndex)
	{
		// Takes the city under the current province. An index outside either childAreas list
		// throws rather than yielding null.
		AreaBean bean = (AreaBean) ((AreaBean) picker.rootArea.childAreas.get(picker.provinceWheel.getCurrentItem())).childAreas.get(selectedIndex);
		
		if (bean != null)
		{
			picker.districtWheel.setViewAdapter(new kankan.wheel.widget.a.c(picker.getContext(), bean.childAreas));
			// Restart at the first district so the index stays inside the new list.
			picker.districtWheel.setCurrentItem(0);
		}
	}
}
