/*
 * Tests the new-address form against the test base's server: a recipient name that matches an
 * uploaded ID card swaps the add-card button for the card row, the region comes from a three-wheel
 * picker, each empty field is refused in a fixed order, and tapping a card in the list fills the
 * name. addIdCard and open are also used by the other address tests.
 */
package com.daldalia.hai360.user.address;

import static com.daldalia.hai360.user.address.AddressListActivityTest.await;
import static com.daldalia.hai360.user.address.AddressListActivityTest.serverAddresses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.request.IdCardUploadRequest;
import com.daldalia.hai360.request.ServerTestBase;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A 640dp screen height, so the card list lays out the rows that tap reaches through getChildAt.
 */
@Config(qualifiers = "h640dp")
public class CreateAddressActivityTest extends ServerTestBase {
	/** A card without photos, which the server keeps as 身份证不完整. */
	static void addIdCard(String name) throws InterruptedException {
		// No photo fields are set; the number alone is posted.
		IdCardUploadRequest request = new IdCardUploadRequest();
		request.acceptName = name;
		request.idcardNumber = "11010519491231002X";
		post(request);
	}

	static CreateAddressActivity open() throws InterruptedException {
		CreateAddressActivity form = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
		await(() -> form.mIdAdapter != null);
		return form;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Clicks save and idles so a refusal toast is shown; if none appears, the previous toast is
	 * returned.
	 */
	private static String saveRefusal(Activity form) {
		form.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void tap(ListView list, int position) {
		// Children are numbered from the first visible row; the touch lands 20 px inside the left
		// edge at the row's vertical middle.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + 20, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A second of looper time lets the list's delayed tap and click callbacks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void savesTheFormWithThePickedRegionAndShowsTheRecipientsCard() throws Exception {
		login();
		addIdCard("张三");
		CreateAddressActivity form = open();
		// A name without a card shows the add-card button; the card's name hides it and shows the
		// card row with its status.
		form.mAcceptName.setText("李四");
		assertEquals(View.VISIBLE, form.findViewById(R.id.add_id).getVisibility());
		form.mAcceptName.setText("张三");
		type(form, R.id.contact, "13900000000");
		type(form, R.id.zip, "518000");
		form.mAddress.setText("深南大道1号");
		assertEquals(View.GONE, form.findViewById(R.id.add_id).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.id_item).getVisibility());
		assertEquals("身份证不完整", text(form, R.id.id_status));
		form.findViewById(R.id.reason_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("身份证不完整", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.id_item).performClick();
		Intent edit = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals("张三", ((IDCardBean) edit.getSerializableExtra("id_card")).acceptName);

		form.findViewById(R.id.address_seletor).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.wheel1)).setCurrentItem(3);
		((WheelView) picker.findViewById(R.id.wheel2)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.wheel3)).setCurrentItem(1);
		// Wheel positions 3, 1 and 1, set above, are read back as the region text checked below.
		picker.findViewById(R.id.timer_ok).performClick();
		assertEquals("广东省深圳市福田区", text(form, R.id.address_detail));

		form.findViewById(R.id.save).performClick();
		await(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		AddressBean saved = serverAddresses().get(0);
		assertEquals("张三", saved.acceptName);
		assertEquals("13900000000", saved.mobile);
		assertEquals("广东省深圳市福田区", saved.getFullRegionName());
		assertEquals("深南大道1号", saved.address);
		// The saved address has checkStatus 4 while its card has no photos.
		assertEquals(4, saved.checkStatus);
	}

	@Test
	public void refusesEachMissingFieldInTurnAndCutsTheStreetAt24() throws Exception {
		login();
		CreateAddressActivity form = open();
		// Each refusal comes before the next field is filled, so this is the order the form
		// checks: name, contact, zip, street, region.
		assertEquals("请输入收件人", saveRefusal(form));
		form.mAcceptName.setText("张三");
		assertEquals("请输入联系方式", saveRefusal(form));
		type(form, R.id.contact, "13900000000");
		assertEquals("请输入邮编", saveRefusal(form));
		type(form, R.id.zip, "518000");
		assertEquals("请输入完整的地址信息", saveRefusal(form));
		// 26 characters: the field keeps the first 24 and shows a toast.
		form.mAddress.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("详细地址不能超过24个字", ShadowToast.getTextOfLatestToast());
		assertEquals(24, form.mAddress.length());
		assertEquals("请选择地区", saveRefusal(form));
		assertFalse(form.isFinishing());
	}

	@Test
	public void tappingACardOfTheListTakesItsNameAndTheHeaderDoesNothing() throws Exception {
		login();
		addIdCard("张三");
		addIdCard("李四");
		CreateAddressActivity form = open();
		ListView cards = form.mIDListView;
		// Two cards give three rows, with row 0 a header.
		assertEquals(3, cards.getCount());

		// Tapping the header leaves the name empty; tapping row 2 takes the second card's name,
		// after which the list has two rows.
		tap(cards, 0);
		assertEquals("", form.mAcceptName.getText().toString());
		tap(cards, 2);
		assertEquals("李四", form.mAcceptName.getText().toString());
		assertEquals("李四", text(form, R.id.id_name));
		assertEquals(2, cards.getCount());
	}
}
