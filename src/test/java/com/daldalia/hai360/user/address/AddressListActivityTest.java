/*
 * Tests the address list under Robolectric against the test base's server: the first added address
 * is default, a long press sets another as default or deletes one, a pull-down gesture reloads,
 * tapping a row opens the edit form whose saved change the list shows, and in selector mode a row
 * is returned as the result. The static helpers await, addAddress and serverAddresses are also
 * used by the other address tests.
 */
package com.daldalia.hai360.user.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.AddressBean;
import com.daldalia.hai360.bean.AddressListResultBean;
import com.daldalia.hai360.request.AddAddressRequest;
import com.daldalia.hai360.request.AddressListRequest;
import com.daldalia.hai360.request.ServerTestBase;
import com.solrebex.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddressListActivityTest extends ServerTestBase {
	/** Runs the main looper until the condition holds: the screens' requests answer from their own threads. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 300 rounds of 50 ms, about 15 seconds, and unlike Screens.until it asserts the
		// condition at the end.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static void addAddress(String name) throws InterruptedException {
		// Every address gets the same fields; only the recipient name varies, and the posted
		// result is not checked.
		AddAddressRequest request = new AddAddressRequest();
		request.setAcceptName(name);
		request.setZip("100000");
		request.setContact("13800000000");
		request.setProvince(110000);
		request.setCity(110100);
		request.setArea(110105);
		request.setAddress("幸福路1号");
		post(request);
	}

	static ArrayList<AddressBean> serverAddresses() throws InterruptedException {
		return ((AddressListResultBean) post(new AddressListRequest())).getAddresses();
	}

	private static AddressListActivity open(Intent intent) throws InterruptedException {
		// The tests read rows through the adapter, so opening waits until it exists.
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
		await(() -> list.mAddressAdapter != null);
		return list;
	}

	private static ListView rows(Activity list) {
		// The pull list wraps the ListView that holds the rows and their listeners.
		return ((PullToRefreshListView) list.findViewById(R.id.address_list)).getAdapterView();
	}

	/** Long-presses a row and picks an entry of the dialog it opens. */
	private static void chooseAction(ListView rows, int position, int action) {
		// The listener is called directly with the row's child view and id 0; item 0 makes the row
		// default and item 1 deletes it, as the test below shows.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
	}

	@Test
	public void setsADefaultDeletesAnAddressAndPullsNewOnes() throws Exception {
		login();
		addAddress("张三");
		addAddress("李四");
		AddressListActivity list = open(new Intent());
		assertTrue(list.mAddressAdapter.getAddress(0).isDefault);

		// Making row 1 default moves the flag off row 0; deleting row 0 then leaves only the
		// second address, which the server keeps as default.
		chooseAction(rows(list), 1, 0);
		await(() -> list.mAddressAdapter.getAddress(1).isDefault);
		assertFalse(list.mAddressAdapter.getAddress(0).isDefault);
		chooseAction(rows(list), 0, 1);
		await(() -> list.mAddressAdapter.getCount() == 1);
		ArrayList<AddressBean> left = serverAddresses();
		assertEquals(1, left.size());
		assertEquals("李四", left.get(0).acceptName);
		assertTrue(left.get(0).isDefault);

		addAddress("王五");
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.address_list);
		// A drag from y 10 to 300 over 150 ms, after a third address was added only on the server;
		// the reload shows as a second adapter row.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
		await(() -> list.mAddressAdapter.getCount() == 2);
		assertEquals("王五", list.mAddressAdapter.getAddress(1).acceptName);
	}

	@Test
	public void tappingAnAddressEditsItAndTheListShowsTheChange() throws Exception {
		login();
		addAddress("张三");
		// A card under the name the address is renamed to, so the form can show that card's state.
		CreateAddressActivityTest.addIdCard("张三丰");
		AddressListActivity list = open(new Intent());
		rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		ModifyAddressActivity form = Robolectric.buildActivity(ModifyAddressActivity.class, edit).setup().get();
		await(() -> form.mIdAdapter != null);
		assertEquals("张三", form.mAcceptName.getText().toString());
		assertEquals("13800000000", ((TextView) form.findViewById(R.id.contact)).getText().toString());
		assertEquals("100000", ((TextView) form.findViewById(R.id.zip)).getText().toString());
		assertEquals("北京市北京市朝阳区", ((TextView) form.findViewById(R.id.address_detail)).getText().toString());
		assertEquals("幸福路1号", form.mAddress.getText().toString());
		// The add-card button shows since no card has the current recipient name.
		assertEquals(View.VISIBLE, form.findViewById(R.id.add_id).getVisibility());

		form.mAcceptName.setText("张三丰");
		form.findViewById(R.id.reason_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("身份证不完整", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.zip)).setText("100010");
		form.findViewById(R.id.save).performClick();
		await(form::isFinishing);
		// The form's own result code is passed back, which makes the list reload and show the new
		// name.
		shadowOf(list).receiveResult(edit, shadowOf(form).getResultCode(), null);
		await(() -> "张三丰".equals(list.mAddressAdapter.getAddress(0).acceptName));
		AddressBean saved = serverAddresses().get(0);
		assertEquals("100010", saved.zip);
		// The edit leaves the area and the default flag as they were.
		assertEquals(110105, saved.area);
		assertTrue(saved.isDefault);
	}

	@Test
	public void fromTheOrderScreenAnAddedAddressIsPickedAndReturned() throws Exception {
		login();
		// The extra key is spelled as the screen reads it; with no addresses yet the empty view
		// shows.
		AddressListActivity list = open(new Intent().putExtra("seletor", true));
		assertEquals(View.VISIBLE, list.findViewById(R.id.result_nil_view).getVisibility());

		list.findViewById(R.id.address_add).performClick();
		Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(CreateAddressActivity.class.getName(), create.getComponent().getClassName());
		// The address is added directly on the server in place of filling the create form; a
		// RESULT_OK result makes the list reload.
		addAddress("张三");
		shadowOf(list).receiveResult(create, Activity.RESULT_OK, null);
		await(() -> list.mAddressAdapter.getCount() == 1);
		assertEquals(View.INVISIBLE, list.findViewById(R.id.result_nil_view).getVisibility());

		// In selector mode a tap finishes the list with the row's AddressBean under the address
		// extra.
		rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		AddressBean picked = (AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("address");
		assertEquals("张三", picked.acceptName);
	}
}
