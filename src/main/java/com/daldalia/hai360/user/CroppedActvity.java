/*
 * Lets the user pan, zoom and rotate a local image in a TouchImageView, then saves the part under
 * a fixed crop frame. The intent's "path" extra names the file that ImageLoader shows. The "type"
 * extra selects the icon layout only when it is 1, while the frame sizing checks for 0: type 0
 * gives a strip a third of the screen's long side high, and any other value gives a square three
 * fifths of the short side. Submitting shows progress and starts SaveCropThread with this
 * activity. Each package-visible save method renders the view to a bitmap, copies a region into a
 * smaller bitmap and writes it to App.iconPath.
 */
package com.daldalia.hai360.user;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import kim.widget.TouchImageView;

/**
 * 图片裁剪
 */
public class CroppedActvity extends BaseActivity implements View.OnClickListener {
    private TouchImageView mTouchImageView;
    private String path;
    /**
     * Must be set before prepareView runs, because prepareView uses it to size the crop frame.
     */
    int type;

    /* (non-Javadoc)
     * @see com.daldalia.hai360.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing, the type defaults to 0, which gives the wide strip frame.
        type = getIntent().getIntExtra("type", 0);
        path = getIntent().getStringExtra("path");
        if (type != 1)
        setContentView(R.layout.activity_cropped);
        else
        setContentView(R.layout.activity_cropped_icon);
        prepareView();
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory()
                .cacheOnDisc()
                .build();
        ImageLoader.getInstance().displayImage("file://" + path, mTouchImageView, options, ImageCacheConfig.getInstance());
    }
    
    /**
     * 初始化界面控件
     */
    private void prepareView() {
        findViewById(R.id.rotate).setOnClickListener(this);
        mTouchImageView = (TouchImageView) findViewById(R.id.cropped_img);
        // The zoom range of 0.1 to 4 lets the image shrink well below the frame as well as enlarge
        // it.
        mTouchImageView.setMaxZoom(4f);
        mTouchImageView.setMinZoom(0.1f);
        findViewById(R.id.back).setOnClickListener(this);
        
        View croppedFrame = findViewById(R.id.cropped_frame);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) croppedFrame.getLayoutParams();
        if (type == 0) {
            params.height = App.getScreenLongSide() / 3;
        } else {
            // For example, a short side of 1080 gives 1080 / 5 * 3 = 648, so the frame is 648 by
            // 648. In the type 0 case, a long side of 1920 gives a strip 640 high.
            params.height = (int) (App.getScreenShortSide() / 5f * 3f);
            params.width = params.height;
        }
        croppedFrame.setLayoutParams(params);
        findViewById(R.id.cropped_submit).setOnClickListener(this);
    }
    
    /**
     * 保存剪切框里面的图片到本地
     */
    final void saveCroppedBackgroundPicture() {
        int deviceWidth = App.getScreenShortSide();
        int deviceHeight = App.getScreenLongSide();
        
        // RGB_565 keeps no alpha channel and uses two bytes per pixel.
        Bitmap imgBitmap = Bitmap.createBitmap(mTouchImageView.getWidth(), mTouchImageView.getHeight(), Config.RGB_565);
        Canvas imgCanvas = new Canvas(imgBitmap);
        mTouchImageView.draw(imgCanvas);
        Bitmap drawResultBitmap = Bitmap.createBitmap(deviceWidth, deviceHeight / 3, Config.RGB_565);
        // Takes the middle third of a device-sized area. With a short side of 1080 and a long side
        // of 1920, it spans y from 640 to 1280 and is copied 1:1 into a 1080 by 640 bitmap.
        Rect topRect = new Rect(0, deviceHeight / 3, deviceWidth, deviceHeight - deviceHeight / 3);
        new Canvas(drawResultBitmap).drawBitmap(imgBitmap, topRect, new Rect(0, 0, deviceWidth, deviceHeight / 3), null);
        
        // 释放原来位图
        imgBitmap.recycle();
        BitmapUtils.saveBitmap(drawResultBitmap, App.iconPath);
        // The result is recycled only after saveBitmap has returned.
        drawResultBitmap.recycle();
    }
    
    /**
     * 保存剪切框里面的头像到本地
     */
    final void saveCroppedIconPicture() {
        int viewWidth = mTouchImageView.getWidth();
        int viewHeight = mTouchImageView.getHeight();
        Bitmap imgBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Config.RGB_565);
        Canvas imgCanvas = new Canvas(imgBitmap);
        mTouchImageView.draw(imgCanvas);
        // For example, a 1000 by 1200 view gives shortLen 600. The source square is then (200,300)
        // to (800,900), centred in the view and scaled down into 180 by 180.
        int shortLen = (int) (viewWidth / 5f * 3f);
        Bitmap drawResultBitmap = Bitmap.createBitmap(180, 180, Config.RGB_565);
        Rect topRect = new Rect((viewWidth - shortLen) / 2, (viewHeight - shortLen) / 2, viewWidth - (viewWidth - shortLen) / 2,
                viewHeight - (viewHeight - shortLen) / 2);
        new Canvas(drawResultBitmap).drawBitmap(imgBitmap, topRect, new Rect(0, 0, 180, 180), null);
        
        // 释放原来位图
        imgBitmap.recycle();
        BitmapUtils.saveBitmap(drawResultBitmap, App.iconPath);
        drawResultBitmap.recycle();
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.rotate:
            mTouchImageView.rotate();
            break;
        case R.id.cropped_submit:
            // Progress is shown before the save thread starts, and the thread receives this
            // activity.
            showProgress();
            new SaveCropThread(this).start();
            break;
        default:
            break;
        }
    }
}
