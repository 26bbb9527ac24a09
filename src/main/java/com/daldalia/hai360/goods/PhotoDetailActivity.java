package com.daldalia.hai360.goods;

import android.os.Bundle;
import android.view.View;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;

/**
 * Full-screen zoomable view of a single photo, given by the photo_url extra.
 */
public class PhotoDetailActivity extends BaseActivity implements
		View.OnClickListener {
	protected GestureImageView view;
	private String mPicUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);
		mPicUrl = getIntent().getStringExtra("photo_url");
		view = (GestureImageView) findViewById(R.id.gesture_img_view);
		findViewById(R.id.back).setOnClickListener(this);
		loadPhoto();
	}

	@Override
	public void onReload() {
		// A reload request just fetches the same URL again.
		super.onReload();
		loadPhoto();
	}

	private void loadPhoto() {
		// display options using the default category icon as placeholder image
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_icon_category_tj)
				.showImageForEmptyUri(R.drawable.default_icon_category_tj)
				.showImageOnFail(R.drawable.default_icon_category_tj)
				.cacheInMemory().cacheOnDisc().build();
		// Loaded into the photo view itself: loadImage's stand-in view is only weakly held, and
		// the load is dropped when it is collected.
		ImageLoader.getInstance().displayImage(mPicUrl, view, options, new PhotoLoadListener(this));
	}

	private void prepareview() {
		view = (GestureImageView) findViewById(R.id.gesture_img_view);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The only click source is the back button, so any click closes the screen.
		finish();
	}
}
