/*
 * Two performClick calls must toggle the box on and then off, passing each new state to the
 * listener. A setChecked after the listener is cleared with null must reach nobody, so exactly two
 * states are recorded.
 */
package kim.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCheckBoxTest {
	@Test
	public void tapTogglesAndCallsTheListenerWithTheNewState() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyCheckBox box = new MyCheckBox(activity, null);
		final List<Boolean> states = new ArrayList<Boolean>();
		box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MyCheckBox checkBox, boolean checked) {
				states.add(checked);
			}
		});

		// The box starts unchecked, so the first click reports true and the second reports false.
		box.performClick();
		box.performClick();
		// The cart syncs a box with its listener detached, so that sync calls nobody.
		box.setOnCheckedChangeListener(null);
		box.setChecked(true);

		assertEquals(2, states.size());
		assertTrue(states.get(0));
		assertEquals(false, states.get(1));
	}
}
