/*
 * Tests the ID card screens reached from the new-address form: creating a card with a camera photo
 * for the front, taken across a recreation of the screen, and a gallery photo for the back;
 * completing a card that has no photos; and the order in which a new card's number and photos are
 * refused. Photos are written as small PNGs where the camera's output Uri or the gallery result
 * points, and shows tells a loaded photo from the placeholder by its 40-pixel width. Each test
 * also checks what the server stored or what the form shows after the result comes back.
 */
package com.daldalia.hai360.user.address;

import static com.daldalia.hai360.user.address.AddressListActivityTest.await;
import static com.daldalia.hai360.user.address.CreateAddressActivityTest.addIdCard;
import static com.daldalia.hai360.user.address.CreateAddressActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.bean.MyIDListResultBean;
import com.daldalia.hai360.request.IdCardListRequest;
import com.daldalia.hai360.request.ServerTestBase;
import com.luminous.pick.CustomGalleryActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class IdCardActivityTest extends ServerTestBase {
	@Before
	public void mountStorage() {
		// Runs before each test, so the photo choices see mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A 40×25 picture, a size the placeholder does not have. */
	private static String photo(String path) throws Exception {
		// Parent directories come first, since ImageIO.write does not create them.
		new File(path).getParentFile().mkdirs();
		// An all-black picture is enough; only its size is checked.
		ImageIO.write(new BufferedImage(40, 25, BufferedImage.TYPE_INT_RGB), "png", new File(path));
		return path;
	}

	/** Picks the camera (0) or the gallery (1) for one side and answers what the chosen screen starts. */
	private static Intent choose(Activity screen, int side, int source) {
		screen.findViewById(side).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		// Reads and removes the intent the screen started for a result.
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	private static void takePhoto(Activity screen, int side) throws Exception {
		Intent camera = choose(screen, side, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writing the file at the camera's output Uri makes the result a taken picture.
		photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private static void pickPhoto(Activity screen, int side, String name) throws Exception {
		Intent gallery = choose(screen, side, 1);
		assertEquals(CustomGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The picture lives in the app's cache dir and reaches the screen through the single_path
		// extra of the gallery result.
		String path = photo(RuntimeEnvironment.getApplication().getCacheDir() + "/" + name);
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("single_path", path));
	}

	private static boolean shows(Activity screen, int id) {
		Drawable d = ((ImageView) screen.findViewById(id)).getDrawable();
		// Width 40 can only come from a picture written by photo, since the placeholder has
		// another size.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 40;
	}

	private static IDCardBean serverCard() throws InterruptedException {
		return (IDCardBean) ((MyIDListResultBean) post(new IdCardListRequest())).idCardBeans.get(0);
	}

	private static String saveRefusal(Activity screen) {
		screen.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aCardAddedFromTheAddressFormUploadsBothPhotos() throws Exception {
		login();
		CreateAddressActivity form = open();
		form.mAcceptName.setText("张三");
		form.findViewById(R.id.add_id).performClick();
		Intent add = shadowOf(form).getNextStartedActivityForResult().intent;
		// The controller is kept so the screen can be recreated between starting the camera and
		// getting its result.
		ActivityController<CreateIDActivity> created = Robolectric.buildActivity(CreateIDActivity.class, add).setup();
		Intent camera = choose(created.get(), R.id.id_front, 0);
		photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The system may recreate the screen while the camera is in front.
		CreateIDActivity screen = created.recreate().get();
		// The result goes to the new instance; the front photo is still shown later and the name
		// from the form is kept.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("张三", ((TextView) screen.findViewById(R.id.id_name)).getText().toString());
		((EditText) screen.findViewById(R.id.id_number)).setText("11010519491231002X");
		pickPhoto(screen, R.id.id_background, "back.png");
		// The photos may not be loaded yet, so both are awaited before saving.
		await(() -> shows(screen, R.id.id_front_pic) && shows(screen, R.id.id_back_pic));

		screen.findViewById(R.id.save).performClick();
		await(screen::isFinishing);
		IDCardBean card = serverCard();
		assertEquals("张三", card.acceptName);
		// With both photos the server stores status 2 and non-empty picture fields.
		assertEquals(2, card.status);
		assertNotEquals("", card.frontPic);
		assertNotEquals("", card.backPic);
		// Kept to notice when the form replaces its adapter after refetching.
		IdCardAdapter cards = form.mIdAdapter;
		shadowOf(form).receiveResult(add, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals(View.VISIBLE, form.findViewById(R.id.id_item).getVisibility());
		// The number shows masked as three asterisks and its last four characters.
		assertEquals("***002X", ((TextView) form.findViewById(R.id.id_num)).getText().toString());
		// The form then fetches the cards again.
		await(() -> form.mIdAdapter != cards);
	}

	@Test
	public void anIncompleteCardShowsItsStateAndTakesTheMissingPhoto() throws Exception {
		login();
		addIdCard("张三");
		CreateAddressActivity form = open();
		form.mAcceptName.setText("张三");
		form.findViewById(R.id.id_item).performClick();
		Intent edit = shadowOf(form).getNextStartedActivityForResult().intent;
		ModifyIDActivity screen = Robolectric.buildActivity(ModifyIDActivity.class, edit).setup().get();
		assertEquals("身份证不完整", ((TextView) screen.findViewById(R.id.reason)).getText().toString());
		assertEquals("11010519491231002X", ((TextView) screen.findViewById(R.id.id_number)).getText().toString());
		// Editing an existing card shows the server's reason and number and locks the name.
		assertFalse(screen.findViewById(R.id.id_name).isEnabled());

		// Front from the gallery and back from the camera, the other way round from the first
		// test.
		pickPhoto(screen, R.id.id_front, "front.png");
		takePhoto(screen, R.id.id_background);
		await(() -> shows(screen, R.id.id_front_pic) && shows(screen, R.id.id_back_pic));
		screen.findViewById(R.id.save).performClick();
		await(screen::isFinishing);
		IDCardBean card = serverCard();
		assertEquals(2, card.status);
		assertNotEquals("", card.backPic);

		// Opened again, the card's photos on record show as uploaded.
		Activity again = Robolectric.buildActivity(ModifyIDActivity.class, new Intent().putExtra("id_card", card)).setup().get();
		// Cards with photos on record show their exist markers in place of the back picture.
		assertEquals(View.VISIBLE, again.findViewById(R.id.id_front_exite).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.id_back_exist).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.id_back_pic).getVisibility());
		// A cancelled camera leaves the photo on record.
		shadowOf(again).receiveResult(choose(again, R.id.id_front, 0), Activity.RESULT_CANCELED, null);
		// Saving without new photos returns the card with its front picture unchanged.
		again.findViewById(R.id.save).performClick();
		await(again::isFinishing);
		assertEquals(card.frontPic, ((IDCardBean) shadowOf(again).getResultIntent().getSerializableExtra("id_card")).frontPic);
	}

	@Test
	public void refusesBadNumbersAndMissingPhotos() throws Exception {
		// No login is needed: every case here is refused on the screen, which never starts
		// loading.
		CreateIDActivity screen = Robolectric.buildActivity(CreateIDActivity.class,
				new Intent().putExtra("accept_name", "张三")).setup().get();
		EditText number = (EditText) screen.findViewById(R.id.id_number);
		// Each number is refused with its own toast in this order, and the number itself is the
		// assertion's message; a lowercase x and a 15-digit number both pass the number checks and
		// reach the back-photo check.
		String[][] refusals = {
				{ "", "请输入身份证号码" },
				{ "11010519491231", "身份证号码应为15位或18位" },
				{ "110105194912310021", "身份证号码校验位错误" },
				{ "01010519491231002X", "身份证地区编码错误" },
				{ "110105299912310027", "身份证生日无效" },
				{ "11010519491331002X", "请输入正确的身份证号" },
				{ "11010519491231002x", "请选择身份证背面" },
				{ "110105491231002", "请选择身份证背面" } };
		for (String[] refusal : refusals) {
			number.setText(refusal[0]);
			assertEquals(refusal[0], refusal[1], saveRefusal(screen));
		}

		pickPhoto(screen, R.id.id_background, "back.png");
		// With the back chosen, the front is the next thing refused.
		assertEquals("请选择身份证正面", saveRefusal(screen));
		Intent camera = choose(screen, R.id.id_front, 0);
		// A camera result with no file written is refused with a toast.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
		// Neither a failed nor a cancelled photo counts as chosen.
		shadowOf(screen).receiveResult(choose(screen, R.id.id_front, 0), Activity.RESULT_CANCELED, null);
		assertEquals("请选择身份证正面", saveRefusal(screen));
		// None of the refusals started loading or closed the screen.
		assertFalse(screen.isLoading());
		assertFalse(screen.isFinishing());
	}
}
