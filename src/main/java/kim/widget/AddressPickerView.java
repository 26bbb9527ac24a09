/*
 * Bottom dialog with three linked wheels for choosing province, city and district from a tree of
 * AreaBean nodes, each level held in a node's childAreas list. The constructor loads the root node
 * and fills the wheels with the first province and its first city as the starting path. It also
 * registers listeners on the province and city wheels. The getters walk the tree by the wheels'
 * current positions, and the OK or cancel button dismisses the dialog before reporting to the
 * listener given to setOnSelectListener.
 */
package kim.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.AreaBean;
import com.daldalia.hai360.utils.CacheUtils;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AddressPickerView extends DialogView implements
        View.OnClickListener {

    WheelView provinceWheel, cityWheel, districtWheel;
    private OnWheelChangedListener provinceListener = new ProvinceChangeListener(this);
    private OnWheelChangedListener cityListener = new AddressCityChangeListener(
            this);
    AreaBean rootArea;
    private DialogInterface.OnClickListener clickListener;

    public AddressPickerView(Activity activity) {
        super(activity);
        setContentView(R.layout.view_address);
        // The object read under this key must be an AreaBean whose first province and first city
        // each have a childAreas list; get(0) on an empty list throws.
        rootArea = (AreaBean) CacheUtils.readObject("self_areas.hai360");

        provinceWheel = (WheelView) findViewById(R.id.wheel1);
        cityWheel = (WheelView) findViewById(R.id.wheel2);
        districtWheel = (WheelView) findViewById(R.id.wheel3);

        findViewById(R.id.timer_cancel).setOnClickListener(this);
        findViewById(R.id.timer_ok).setOnClickListener(this);

        provinceWheel.setViewAdapter(new ArrayWheelAdapter(getContext(),
                rootArea.childAreas));
        cityWheel.setViewAdapter(new ArrayWheelAdapter(getContext(),
                rootArea.childAreas.get(0).childAreas));

        provinceWheel.addChangingListener(provinceListener);
        districtWheel.setViewAdapter(new ArrayWheelAdapter(getContext(),
                rootArea.childAreas.get(0).childAreas.get(0).childAreas));
        cityWheel.addChangingListener(cityListener);
    }

    public final void setOnSelectListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final AreaBean getProvince() {
        return rootArea.childAreas.get(provinceWheel.getCurrentItem());
    }

    public final AreaBean getCity() {
        return rootArea.childAreas
                .get(provinceWheel.getCurrentItem()).childAreas
                .get(cityWheel.getCurrentItem());
    }

    public final AreaBean getDistrict() {
        AreaBean child = getCity();
        // A city with no districts gives null rather than indexing into an empty list.
        if (child.childAreas.isEmpty())
            return null;
        else
            return child.childAreas.get(districtWheel.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        // Any click other than OK, such as cancel, counts as negative; the dialog argument passed
        // to the listener is null.
        if (v.getId() == R.id.timer_ok) {
            dismiss();
            if (clickListener != null)
                clickListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        } else {
            dismiss();
            if (clickListener != null)
                clickListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Override
    public void setTitle(int resid) {
        String title = getContext().getResources().getString(resid);
        ((TextView) findViewById(R.id.timer_title)).setText(title);
    }
}
