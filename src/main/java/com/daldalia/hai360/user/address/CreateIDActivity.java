/*
 * A form for a new ID card, holding the receiver name from the caller, a typed card number, and
 * front and back photos taken with the camera or picked from the phone. upload checks the inputs,
 * then sends the name, the number and both image files through ApiRequests.uploadIdCardImages,
 * with this activity as the callback. The camera path is chosen in startCamera and kept across
 * recreation. onActivityResult turns a camera or picker result into the front or back photo path
 * and previews it. On success, the new card goes back to the caller under "id_card".
 */
package com.daldalia.hai360.user.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ApiRequests;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.utils.IdCardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.text.ParseException;

public class CreateIDActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {
	/**
	 * Four request codes: picker front 1000, camera front 1001, picker back 1002 and camera back
	 * 1003. The two picker codes are not private, so other classes in the package can use them.
	 */
	static final int SELETE_FRONT_REQUEST_CODE = 1000;
	private static final int SELETE_FRONT_CAMERA_REQUEST_CODE = 1001;
	private static final int SELETE_BACKGROUND_CAMERA_REQUEST_CODE = 1003;
	private EditText mAcceptEdit;
	private EditText mIDEdit;
	private String mAcceptString;
	/**
	 * Local photo paths for each side, from either the camera or the picker; upload needs both of
	 * them non-empty.
	 */
	private String mTempFrontPathForCameraImage;
	private String mTempBgPahtForCameraImage;
	/**
	 * The camera's output path; it becomes a side's photo only once the camera has written it, and
	 * it is kept in the saved state, since the screen may be recreated while the camera is in front.
	 */
	private String mTempCameraPath;
	static final int SELETE_BACKGROUD_REQUEST_CODE = 1002;
	/**
	 * The same placeholder image covers loading, an empty URI and a failure; images are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.default_icon_category_tj)
	.showImageForEmptyUri(R.drawable.default_icon_category_tj)
	.showImageOnFail(R.drawable.default_icon_category_tj)
	.cacheInMemory().cacheOnDisc().build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_id);
		// The name is fixed for this screen and is also what onResponse puts into the returned
		// card.
		mAcceptString = getIntent().getStringExtra("accept_name");
		prepareView();
		if (savedInstanceState != null) {
			// Restores the pending camera path, so a camera result still finds its file after
			// recreation.
			mTempCameraPath = savedInstanceState.getString("camera_path");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_path", mTempCameraPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELETE_FRONT_CAMERA_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			boolean exists = new File(mTempCameraPath).exists();
			if (!exists)
				App.showShortToast("拍照失败");
			else {
				mTempFrontPathForCameraImage = mTempCameraPath;
				ImageLoader
						.getInstance()
						.displayImage("file://" + mTempFrontPathForCameraImage,
								(ImageView) findViewById(R.id.id_front_pic),
								options, null);
			}
		} else if (requestCode == SELETE_FRONT_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// The picker returns its chosen path under "single_path".
			mTempFrontPathForCameraImage = data.getStringExtra("single_path");
			ImageLoader
					.getInstance()
					.displayImage("file://" + mTempFrontPathForCameraImage,
							(ImageView) findViewById(R.id.id_front_pic),
							options, null);
		} else if (requestCode == SELETE_BACKGROUND_CAMERA_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			boolean exists = new File(mTempCameraPath).exists();
			if (!exists)
				App.showShortToast("拍照失败");
			else {
				mTempBgPahtForCameraImage = mTempCameraPath;
				ImageLoader
				.getInstance()
				.displayImage("file://" + mTempBgPahtForCameraImage,
						(ImageView) findViewById(R.id.id_back_pic),
						options, null);
			}
		} else if (requestCode == SELETE_BACKGROUD_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			mTempBgPahtForCameraImage = data.getStringExtra("single_path");
			ImageLoader
					.getInstance()
					.displayImage("file://" + mTempBgPahtForCameraImage,
							(ImageView) findViewById(R.id.id_back_pic),
							options, null);
		}
	}

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		mAcceptEdit = (EditText) findViewById(R.id.id_name);
		mAcceptEdit.setText(mAcceptString);
		mAcceptEdit.setEnabled(false);
		mIDEdit = (EditText) findViewById(R.id.id_number);
		findViewById(R.id.id_front).setOnClickListener(this);
		findViewById(R.id.id_background).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}

	private void upload() {
		String acceptName = mAcceptEdit.getText().toString().trim();
		if (TextUtils.isEmpty(acceptName)) {
			App.showShortToast("请输入收货人姓名");
			return;
		}
		String idNum = mIDEdit.getText().toString().trim();
		if (TextUtils.isEmpty(idNum)) {
			App.showShortToast("请输入身份证号码");
			return;
		}

		String validate = null;
		try {
			// validate returns null for an invalid number, an empty string for a valid one, or a
			// message to show. A ParseException leaves the value null, which counts as invalid.
			validate = IdCardUtils.validate(idNum);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (validate == null) {
			App.showShortToast("请输入正确的身份证号");
			return;
		} else if (!TextUtils.isEmpty(validate)) {
			App.showShortToast(validate);
			return;
		}
		// The back photo is checked before the front photo.
		if (TextUtils.isEmpty(mTempBgPahtForCameraImage)) {
			App.showShortToast("请选择身份证背面");
			return;
		}
		if (TextUtils.isEmpty(mTempFrontPathForCameraImage)) {
			App.showShortToast("请选择身份证正面");
			return;
		}

		showProgress();
		// The reply goes to onResponse.
		ApiRequests.uploadIdCardImages(acceptName, idNum, new File(
				mTempFrontPathForCameraImage), new File(
				mTempBgPahtForCameraImage), this);
	}

	/**
	 * The type is 0 for the front and 1 for the back; the two items are take a photo and choose
	 * from the phone.
	 */
	private void showRightActionDialog(int type) {
		new AlertDialog.Builder(this).setItems(new String[] { "拍照上传", "从手机选择" },
				new CreateIdPhotoChoiceListener(this, type)).show();
	}

	/**
	 * Runs only when external storage is mounted. A fresh output path is made each time, and the
	 * type picks the request code: 0 gives 1001, anything else 1003.
	 */
	final void startCamera(int type) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			mTempCameraPath = App.newCameraImagePath();

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent
					.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri
									.fromFile(new File(mTempCameraPath)));
			startActivityForResult(intent,
					(type == 0) ? SELETE_FRONT_CAMERA_REQUEST_CODE
							: SELETE_BACKGROUND_CAMERA_REQUEST_CODE);
		} else {
			App.showShortToast("SD卡不可用.");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			TCAgent.onEvent(this, "身份证_取消");
			finish();
		} else if (v.getId() == R.id.id_front) {
			showRightActionDialog(0);
		} else if (v.getId() == R.id.id_background) {
			showRightActionDialog(1);
		} else if (v.getId() == R.id.save) {
			upload();
			TCAgent.onEvent(this, "身份证_保存");
		}
	}

	@Override
	public void onResponse(BaseResultBean response) {
		dismissProgress();
		if (response.code == 0) {
			IDCardBean data = new IDCardBean();
			data.acceptName = mAcceptString;
			data.number = mIDEdit.getText().toString().trim();
			data.frontPic = mTempFrontPathForCameraImage;
			data.backPic = mTempBgPahtForCameraImage;
			
			Intent i = new Intent();
			i.putExtra("id_card", data);
			setResult(RESULT_OK, i);
			finish();			
		}
		App.showShortToast(response.msg);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records the cancel event, then passes the key on, so back still closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TCAgent.onEvent(this, "身份证_取消");
		}

		return super.onKeyDown(keyCode, event);
	}
}
