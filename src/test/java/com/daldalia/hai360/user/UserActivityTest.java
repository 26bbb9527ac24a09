/*
 * Exercises the account tab of the main activity group under Robolectric with native graphics. The
 * first test follows the tab from logged out, where its entries lead to login and registration, to
 * logged in, where a submitted order shows as one unpaid after the group pauses and resumes and
 * each entry opens its screen. The second test takes the camera path and the gallery path for the
 * head picture, crops and rotates a solid blue picture, and checks the saved icon and the round
 * bitmap the tab shows afterwards.
 */
package com.daldalia.hai360.user;

import static com.daldalia.hai360.user.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.LoginResultBean;
import com.daldalia.hai360.request.ServerTestBase;
import com.daldalia.hai360.request.SubmitOrderRequest;
import com.daldalia.hai360.user.address.AddressListActivity;
import com.daldalia.hai360.user.order.OrderListActivity;
import com.luminous.pick.CustomGalleryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics gives real pixels, which the blue and transparency checks on decoded and drawn
 * bitmaps read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserActivityTest extends ServerTestBase {
	/**
	 * Kept so a test can pause and resume the whole group, not just the tab.
	 */
	private ActivityController<MainActivityGroup> group;

	/**
	 * Ticks the fourth tab box and idles so the switch runs; the cast holds only if that tab hosts
	 * the account screen.
	 */
	private UserActivity openTab() {
		group = Robolectric.buildActivity(MainActivityGroup.class).setup();
		group.get().mCheckBoxs[3].setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		return (UserActivity) group.get().getLocalActivityManager().getCurrentActivity();
	}

	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theTabFollowsTheLoginAndOpensItsEntries() throws Exception {
		UserActivity user = openTab();
		assertEquals(View.VISIBLE, user.findViewById(R.id.unlogin_view).getVisibility());
		user.findViewById(R.id.unpayment).performClick();
		assertEquals(LoginActivity.class.getName(), started(user));
		user.findViewById(R.id.register_btn).performClick();
		assertEquals(RegisterActivity.class.getName(), started(user));

		// The login and the order are made after the tab opened; the group is paused and resumed
		// before the tab's count is checked.
		login();
		SubmitOrderRequest order = new SubmitOrderRequest();
		order.setGoodsInfo(new JSONObject("{\"product\":{\"p161\":1}}"));
		order.setAcceptName("张三");
		order.setContact("13800000000");
		order.setProvince(330000);
		order.setCity(330100);
		order.setArea(330106);
		order.setAddress("文三路1号");
		order.setPaymentId(6);
		order.setTimeKey(1L);
		assertEquals(0, post(order).code);
		group.pause().resume();
		TextView unpaid = user.findViewById(R.id.unpayment_num);
		// until does not fail on its own, so the count is asserted again after it.
		until(() -> unpaid.getText().toString().equals("1"));
		assertEquals("1", unpaid.getText().toString());
		assertEquals(USER, ((TextView) user.findViewById(R.id.user_name)).getText().toString());
		assertEquals(View.VISIBLE, user.findViewById(R.id.logined_info_view).getVisibility());

		user.findViewById(R.id.paymented).performClick();
		Intent orders = shadowOf(user).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		// The paid entry passes order_type 2 and the all-orders entry 0; -1 is only the default
		// used when the extra is missing.
		assertEquals(2, orders.getIntExtra("order_type", -1));
		user.findViewById(R.id.order_all).performClick();
		assertEquals(0, shadowOf(user).getNextStartedActivity().getIntExtra("order_type", -1));
		user.findViewById(R.id.user_address).performClick();
		assertEquals(AddressListActivity.class.getName(), started(user));
		user.findViewById(R.id.user_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), started(user));
		user.findViewById(R.id.weixin).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("exampleshop_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void aPictureIsCroppedUploadedAndShownRound() throws Exception {
		login();
		UserActivity user = openTab();
		// A 400×300 solid blue PNG in DCIM; the crop intent's path below shows it is the gallery's
		// first item.
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/a.png");
		picture.getParentFile().mkdirs();
		Bitmap blue = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// Storage is marked mounted before the head is tapped; dialog item 0 starts the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		user.findViewById(R.id.user_head).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent camera = shadowOf(user).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file at the camera's output Uri is created, with its directory, so the result reads
		// as a taken picture.
		new File(App.cameraDir).mkdirs();
		new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).createNewFile();
		shadowOf(user).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(CroppedActvity.class.getName(), started(user));

		user.findViewById(R.id.user_head).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
		// The gallery is built from the pick intent, its first list row is clicked, and its result
		// intent is handed back to the tab.
		CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf((ListView) root.getChildAt(0)).performItemClick(0);
		shadowOf(user).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

		Intent crop = shadowOf(user).getNextStartedActivityForResult().intent;
		assertEquals(picture.getPath(), crop.getStringExtra("path"));
		CroppedActvity cropped = Robolectric.buildActivity(CroppedActvity.class, crop).setup().get();
		until(() -> ((android.widget.ImageView) cropped.findViewById(R.id.cropped_img)).getDrawable() != null);
		// Rotating a solid blue picture still leaves a blue centre, so the saved 180-pixel-wide
		// icon is checked at (90, 90), the middle of its width.
		cropped.findViewById(R.id.rotate).performClick();
		cropped.findViewById(R.id.cropped_submit).performClick();
		until(cropped::isFinishing);
		Bitmap saved = BitmapFactory.decodeFile(App.iconPath);
		assertEquals(180, saved.getWidth());
		assertTrue(isBlue(saved.getPixel(90, 90)));

		// Handing the crop result back leads to the toast, the cached head and the mBitmap checked
		// below; the wait ends when mBitmap is set.
		shadowOf(user).receiveResult(crop, Activity.RESULT_OK, null);
		until(() -> user.mBitmap != null);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(App.loginResult.userHead, ((LoginResultBean) new LoginResultBean().loadFromCache(user)).userHead);
		// A transparent corner with a blue centre is what shows the bitmap was drawn round.
		assertEquals(0, Color.alpha(user.mBitmap.getPixel(0, 0)));
		assertTrue(isBlue(user.mBitmap.getPixel(user.mBitmap.getWidth() / 2, user.mBitmap.getHeight() / 2)));
	}

	/**
	 * Loose thresholds, since scaling and drawing can shift colours slightly off pure blue.
	 */
	private static boolean isBlue(int pixel) {
		return Color.blue(pixel) > 200 && Color.red(pixel) < 50 && Color.green(pixel) < 50;
	}
}
