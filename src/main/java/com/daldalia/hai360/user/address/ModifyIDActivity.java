/*
 * Edits an ID card passed as the "id_card" extra. The name is shown read-only, while the number
 * and the front and back photos can be replaced, each photo either taken with the camera or picked
 * from the phone. Chosen photo paths are kept in two fields until upload validates the name and
 * number and sends them with ApiRequests.uploadIdCardImages. On code 0 the updated card goes back
 * to the caller in the "id_card" extra with RESULT_OK, and the server message is shown in either
 * case.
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
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ApiRequests;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.IDCardBean;
import com.daldalia.hai360.utils.IdCardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.text.ParseException;

public class ModifyIDActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/**
	 * The four request codes separate front from back and camera from gallery, so onActivityResult
	 * knows which photo field and which image view to fill.
	 */
	static final int SELETE_FRONT_REQUEST_CODE = 1000;
	private static final int SELETE_FRONT_CAMERA_REQUEST_CODE = 1001;
	static final int SELETE_BACKGROUD_REQUEST_CODE = 1002;
	private static final int SELETE_BACKGROUND_CAMERA_REQUEST_CODE = 1003;

	private IDCardBean mIdCardBean;
	private EditText mAcceptEdit;
	private EditText mIDEdit;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category_tj).showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();
	/**
	 * Local paths of newly chosen photos. Null means that side was not changed, and upload then
	 * sends no file for it.
	 */
	private String mTempFrontPathForCameraImage;
	private String mTempBgPahtForCameraImage;
	/**
	 * The camera's output path; it becomes a side's photo only once the camera has written it, and
	 * it is kept in the saved state, since the screen may be recreated while the camera is in front.
	 */
	private String mTempCameraPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_id);
		mIdCardBean = (IDCardBean) getIntent().getSerializableExtra("id_card");
		prepareView();
		// Restores the camera path after the screen is recreated, so a capture that finishes
		// afterwards can still be found.
		if (savedInstanceState != null) {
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
		if (requestCode == SELETE_FRONT_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			// The camera can report OK without a file at the given path. In that case the toast
			// shows and the side keeps its earlier photo.
			if (!new File(mTempCameraPath).exists()) {
				App.showShortToast("拍照失败");
			}
			else {
				mTempFrontPathForCameraImage = mTempCameraPath;
				ImageLoader.getInstance().displayImage("file://" + mTempFrontPathForCameraImage,
						(ImageView) findViewById(R.id.id_front_pic), options,
						ImageCacheConfig.getInstance());
				findViewById(R.id.id_front_exite).setVisibility(View.GONE);
				findViewById(R.id.id_front_pic).setVisibility(View.VISIBLE);
			}
		}
		else if (requestCode == SELETE_FRONT_REQUEST_CODE && resultCode == RESULT_OK) {
			// A photo picked from the phone comes back as a file path in the "single_path" extra.
			mTempFrontPathForCameraImage = data.getStringExtra("single_path");
			ImageLoader.getInstance().displayImage("file://" + mTempFrontPathForCameraImage,
					(ImageView) findViewById(R.id.id_front_pic), options,
					ImageCacheConfig.getInstance());
			findViewById(R.id.id_front_exite).setVisibility(View.GONE);
			findViewById(R.id.id_front_pic).setVisibility(View.VISIBLE);
		}
		else if (requestCode == SELETE_BACKGROUND_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			if (!new File(mTempCameraPath).exists()) {
				App.showShortToast("拍照失败");
			}
			else {
				mTempBgPahtForCameraImage = mTempCameraPath;
				ImageLoader.getInstance().displayImage("file://" + mTempBgPahtForCameraImage,
						(ImageView) findViewById(R.id.id_back_pic), options,
						ImageCacheConfig.getInstance());
				findViewById(R.id.id_back_exist).setVisibility(View.GONE);
				findViewById(R.id.id_back_pic).setVisibility(View.VISIBLE);
			}
		}
		else if (requestCode == SELETE_BACKGROUD_REQUEST_CODE && resultCode == RESULT_OK) {
			mTempBgPahtForCameraImage = data.getStringExtra("single_path");
			ImageLoader.getInstance().displayImage("file://" + mTempBgPahtForCameraImage,
					(ImageView) findViewById(R.id.id_back_pic), options,
					ImageCacheConfig.getInstance());
			findViewById(R.id.id_back_exist).setVisibility(View.GONE);
			findViewById(R.id.id_back_pic).setVisibility(View.VISIBLE);
		}
	}

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		mAcceptEdit = (EditText) findViewById(R.id.id_name);
		mAcceptEdit.setText(mIdCardBean.acceptName);
		mAcceptEdit.setEnabled(false);
		mIDEdit = (EditText) findViewById(R.id.id_number);
		findViewById(R.id.id_front).setOnClickListener(this);
		findViewById(R.id.id_background).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.reason);
		if (TextUtils.isEmpty(mIdCardBean.reason)) {
			textView.setText(mIdCardBean.getStatusText());
		}
		else {
			textView.setText(mIdCardBean.reason);
		}
		mIDEdit.setText(mIdCardBean.number);
		// When the card already has a photo on record, its marker is shown and the empty image
		// view hidden. A newly chosen photo reverses this.
		if (!TextUtils.isEmpty(mIdCardBean.frontPic)) {
			findViewById(R.id.id_front_exite).setVisibility(View.VISIBLE);
			findViewById(R.id.id_front_pic).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.id_front_exite).setVisibility(View.GONE);
			findViewById(R.id.id_front_pic).setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(mIdCardBean.backPic)) {
			findViewById(R.id.id_back_exist).setVisibility(View.VISIBLE);
			findViewById(R.id.id_back_pic).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.id_back_exist).setVisibility(View.GONE);
			findViewById(R.id.id_back_pic).setVisibility(View.VISIBLE);
		}
	}

	private void upload() {
		String acceptName = mAcceptEdit.getText().toString().trim();
		if (TextUtils.isEmpty(acceptName)) {
			App.showShortToast("请输入收货人姓名");
			return;
		}

		String number = mIDEdit.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			App.showShortToast("请输入身份证号码");
			return;
		}

		// msg stays null if validate throws or returns null, and that gives the generic message. A
		// non-empty result is shown as it is, and only an empty result lets the upload go on.
		String msg = null;
		try {
			msg = IdCardUtils.validate(number);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (msg == null) {
			App.showShortToast("请输入正确的身份证号");
			return;
		}
		else if (!TextUtils.isEmpty(msg)) {
			App.showShortToast(msg);
			return;
		}

		// A side left unchanged is passed as a null file.
		File front = mTempFrontPathForCameraImage == null ? null : new File(
				mTempFrontPathForCameraImage);
		File back = mTempBgPahtForCameraImage == null ? null : new File(mTempBgPahtForCameraImage);

		showProgress();
		ApiRequests.uploadIdCardImages(acceptName, number, front, back, this);
	}

	/**
	 * 显示拍照或从手机选择图片的对话框
	 */
	private void showRightActionDialog(int type) {
		// type (0 for front, 1 for back) is handed to the listener that acts on the chosen item.
		new AlertDialog.Builder(this).setItems(new String[] { "拍照上传", "从手机选择" },
				new ModifyIdPhotoChoiceListener(this, type)).show();
	}

	/**
	 * 启动拍照程序
	 * 
	 * @param type
	 *            0:正面
	 */
	final void startCamera(int type) {
		// The photo is written to external storage, so nothing starts when that storage is not
		// mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// A fresh path is stored before each capture starts, so onActivityResult checks the
			// same file the camera was told to write.
			mTempCameraPath = App.newCameraImagePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(mTempCameraPath)));
			// Type 0 maps to the front camera code; any other value maps to the back.
			startActivityForResult(intent, type == 0 ? SELETE_FRONT_CAMERA_REQUEST_CODE
					: SELETE_BACKGROUND_CAMERA_REQUEST_CODE);
		}
		else {
			App.showShortToast("SD卡不可用.");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			TCAgent.onEvent(this, "身份证_取消");
			finish();
		}
		else if (v.getId() == R.id.id_front) {
			showRightActionDialog(0);
		}
		else if (v.getId() == R.id.id_background) {
			showRightActionDialog(1);
		}
		else if (v.getId() == R.id.save) {
			TCAgent.onEvent(this, "身份证_保存");
			upload();
		}
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		boolean success = result.code == 0;
		if (success) {
			Intent intent = new Intent();
			// The returned card carries the new number and any new local photo paths; a side left
			// unchanged keeps its previous value.
			mIdCardBean.number = mIDEdit.getText().toString().trim();
			if (mTempFrontPathForCameraImage != null) {
				mIdCardBean.frontPic = mTempFrontPathForCameraImage;
			}
			if (mTempBgPahtForCameraImage != null) {
				mIdCardBean.backPic = mTempBgPahtForCameraImage;
			}
			intent.putExtra("id_card", mIdCardBean);
			setResult(RESULT_OK, intent);
			finish();
		}
		// Runs on success too, after finish has been called.
		App.showShortToast(result.msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key logs the same cancel event as the back button, before the
			// default handling closes the screen.
			TCAgent.onEvent(this, "身份证_取消");
		}
		return super.onKeyDown(keyCode, event);
	}
}
