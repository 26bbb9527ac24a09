/*
 * Shows an AddressPickerView and turns its province wheel with simulated drags, checking that the
 * city and district getters follow each new province. Setting the city wheel directly to a city
 * without districts makes getDistrict return null.
 */
package kim.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressPickerViewTest {
	@Test
	public void turningTheProvinceWheelRefillsCitiesAndDistricts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AddressPickerView picker = new AddressPickerView(activity);
		picker.show();
		shadowOf(Looper.getMainLooper()).idle();

		// 北京市 -> 广东省: the city wheel stays at 0, yet the districts are 广州市's.
		drag(picker.provinceWheel, 3);
		assertEquals("广东省", picker.getProvince().name);
		assertEquals("广州市", picker.getCity().name);
		assertEquals("越秀区", picker.getDistrict().name);

		// setCurrentItem moves the city wheel without a touch, and index 2 holds a city that has
		// no districts.
		picker.cityWheel.setCurrentItem(2);
		assertEquals("东莞市", picker.getCity().name);
		assertNull(picker.getDistrict());

		// After a second province change, the getters again report a city and a district of the
		// new province, not the district-less city picked above.
		drag(picker.provinceWheel, 1);
		assertEquals("成都市", picker.getCity().name);
		assertEquals("锦江区", picker.getDistrict().name);
	}

	/** Drags the wheel up by the given number of items, slowly enough not to fling. */
	private static void drag(WheelView wheel, int items) {
		// This assumes five items are visible in the wheel: a 250 px wheel gives 50 px per item,
		// so a drag of 3 items moves the finger up 150 px.
		int itemHeight = wheel.getHeight() / 5;
		long t = SystemClock.uptimeMillis();
		// Starting 10 px above the bottom leaves room to drag upwards.
		int y = wheel.getHeight() - 10;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, y - 20, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 20, y - items * itemHeight, 0));
		// The finger is lifted 1800 ms after its last move, so the measured velocity is too low to
		// start a fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 20, y - items * itemHeight, 0));
	}
}
