/*
 * Personal-center screen showing login state, order counts and the avatar, with entries to orders,
 * addresses, settings, login and registration. Each resume redraws the login-dependent views and,
 * when logged in, requests order counts that onResponse writes into the two count views. Changing
 * the avatar is a chain of activity results: a camera or gallery choice yields an image path, the
 * image goes to CroppedActvity, and only a successful crop that leaves a file at App.iconPath
 * starts the upload.
 */
package com.daldalia.hai360.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.request.OrderNumsRequest;
import com.daldalia.hai360.request.AvatarUploadRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseItemActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderNumsResultBean;
import com.daldalia.hai360.user.address.AddressListActivity;
import com.daldalia.hai360.user.order.OrderListActivity;
import com.daldalia.hai360.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

public class UserActivity extends BaseItemActivity implements View.OnClickListener, ResponseCallback {

    Bitmap mBitmap;
    /**
     * File the camera is told to write to; set in startCamera and checked when the capture
     * returns, since the capture result carries no path.
     */
    private String mTempIconPath;
    /**
     * Request codes for gallery pick, camera capture and crop; onActivityResult branches on them.
     */
    static final int SEL_PICTURE_REQUEST_CODE = 1001;
    private static final int SELETE_CAMERA_REQUEST_CODE = 1002;
    private static final int CROPPED_PICTURE_REQUEST_CODE = 1003;
    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_logo_default)
            .showImageForEmptyUri(R.drawable.user_logo_default).showImageOnFail(R.drawable.user_logo_default)
            .cacheInMemory().cacheOnDisc().build();
    private TextView mUnpaymentNum;
    private TextView mUnreceiveNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        prepareView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unmatched results fall through every branch and are ignored. The gallery
        // result names its file in the "single_path" extra.
        if (requestCode == SEL_PICTURE_REQUEST_CODE && resultCode == RESULT_OK
                && null != data) {
            String path = data.getStringExtra("single_path");
            if (!new File(path).exists()) {
                App.showShortToast("图片选择失败");
            } else {
                // Gallery and camera images both go through the crop screen with type 1, and only
                // the crop result leads to an upload.
                Intent cropped = new Intent(this, CroppedActvity.class);
                cropped.putExtra("path", path);
                cropped.putExtra("type", 1);
                startActivityForResult(cropped, CROPPED_PICTURE_REQUEST_CODE);
            }
        } else if (requestCode == CROPPED_PICTURE_REQUEST_CODE
                && resultCode == RESULT_OK) {
            // Crop success is judged by whether a file exists at App.iconPath; the returned intent
            // is not read.
            if (new File(App.iconPath).exists()) {
                uploadUserHead();
            } else {
                App.showShortToast("图片选择失败");
            }
        } else if (requestCode == SELETE_CAMERA_REQUEST_CODE
                && resultCode == RESULT_OK) {
            boolean success = new File(mTempIconPath).exists();
            if (!success) {
                App.showShortToast("拍照失败");
            } else {
                Intent cropped = new Intent(this, CroppedActvity.class);
                cropped.putExtra("path", mTempIconPath);
                cropped.putExtra("type", 1);
                startActivityForResult(cropped, CROPPED_PICTURE_REQUEST_CODE);
            }
        }
    }

    private void showRightActionDialog() {
        new AlertDialog.Builder(this).setItems(
                new String[] { "拍照上传", "从手机选择" },
                new AvatarSourceClickListener(this)).show();
    }

    /**
     * Needs mounted external storage; the new path is stored before launching so onActivityResult
     * can find the photo afterwards.
     */
    final void startCamera() {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            mTempIconPath = App.newCameraImagePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    mTempIconPath)));
            startActivityForResult(intent, SELETE_CAMERA_REQUEST_CODE);
        } else {
            App.showShortToast("SD卡不可用.");
        }
    }

    /**
     * Starts an argument-free avatar upload request with progress shown; its response goes to
     * AvatarUploadResponseListener.
     */
    private void uploadUserHead() {
        showProgress();
        ResponseCallback listener = new AvatarUploadResponseListener(this);
        RequestTask2 task = new RequestTask2(new AvatarUploadRequest(), listener);
        task.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeLoginStateUI();
    }

    private void getOrderNums() {
        RequestTask2 task = new RequestTask2(new OrderNumsRequest(), this);
        task.start();
    }

    private void changeLoginStateUI() {
        TextView userName = (TextView) findViewById(R.id.user_name);
        if (App.loginResult == null) {
            findViewById(R.id.unlogin_view).setVisibility(View.VISIBLE);
            findViewById(R.id.logined_info_view).setVisibility(View.GONE);
            userName.setText("个人中心");
            // Counts are reset to "0" so a previous user's numbers do not stay on screen after
            // logout.
            mUnpaymentNum.setText("0");
            mUnreceiveNum.setText("0");
        } else {
            findViewById(R.id.unlogin_view).setVisibility(View.GONE);
            findViewById(R.id.logined_info_view).setVisibility(View.VISIBLE);
            // Order counts are refetched on every resume while logged in; onResponse fills them
            // in.
            RequestTask2 task = new RequestTask2(new OrderNumsRequest(), this);
            task.start();
            userName.setText(App.loginResult.userName);
            // Loaded into the head view itself: the image loader holds a throwaway view only weakly.
            ImageLoader.getInstance().displayImage(App.loginResult.userHead, (ImageView) findViewById(R.id.user_head), options, new UserHeadLoadListener(this));
        }
        // These listeners are set in both branches; toOrderListActivity itself handles the
        // logged-out case.
        findViewById(R.id.unpayment).setOnClickListener(this);
        findViewById(R.id.paymented).setOnClickListener(this);
        findViewById(R.id.order_all).setOnClickListener(this);
    }

    /**
     * Must run before the first onResume, because changeLoginStateUI writes to the count views
     * found here; onCreate runs it ahead of onResume.
     */
    private void prepareView() {
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.user_settings).setOnClickListener(this);
        findViewById(R.id.user_address).setOnClickListener(this);
        findViewById(R.id.user_head).setOnClickListener(this);
        mUnpaymentNum = (TextView) findViewById(R.id.unpayment_num);
        mUnreceiveNum = (TextView) findViewById(R.id.unreceive_num);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.weixin).setOnClickListener(this);
    }

    /**
     * Logged-out users get a toast and the login screen; otherwise the type and display name go to
     * OrderListActivity as extras.
     */
    private void toOrderListActivity(int type, String name) {
        if (App.loginResult == null) {
            App.showToastResource(R.string.unlogin_msg);
            Intent intents = new Intent(this, LoginActivity.class);
            startActivity(intents);
        } else {
            Intent intent1 = new Intent(this, OrderListActivity.class);
            intent1.putExtra("order_type", type);
            intent1.putExtra("order_type_name", name);
            startActivity(intent1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin:
                // Copies a fixed account name to the clipboard and confirms it with a toast.
                FileUtils.copyToClipboard("exampleshop_wx");
                App.showShortToast("\"exampleshop_wx\"已复制");
                break;
            case R.id.register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_btn:
                startActivity(new Intent(this, LoginActivity.class));
                TCAgent.onEvent(this, "我_点击登录");
                break;
            case R.id.user_head:
                TCAgent.onEvent(this, "我_设置头像", "点击设置");
                showRightActionDialog();
                break;
            case R.id.unpayment:
                // The analytics label records whether the user was logged in at the tap; the login
                // check itself happens in toOrderListActivity.
                TCAgent.onEvent(this, "我_待付款订单", App.loginResult == null ? "未登录" : "已登录");
                toOrderListActivity(ChoiceConstants.CHOICE_SECOND, "待付款订单");
                break;
            case R.id.paymented:
                TCAgent.onEvent(this, "我_待收货订单", App.loginResult == null ? "未登录" : "已登录");
                toOrderListActivity(ChoiceConstants.CHOICE_THIRD, "待收货订单");
                break;
            case R.id.order_all:
                TCAgent.onEvent(this, "我_全部订单", App.loginResult == null ? "未登录" : "已登录");
                toOrderListActivity(ChoiceConstants.CHOICE_FIRST, "全部订单");
                break;
            case R.id.user_address:
                TCAgent.onEvent(this, "我_收货地址", App.loginResult == null ? "未登录" : "已登录");
                // Addresses need a login, checked inline here rather than through
                // toOrderListActivity.
                if (App.loginResult != null) {
                    startActivity(new Intent(this, AddressListActivity.class));
                } else {
                    App.showToastResource(R.string.unlogin_msg);
                    Intent intents = new Intent(this, LoginActivity.class);
                    startActivity(intents);
                }
                break;
            case R.id.user_settings:
                TCAgent.onEvent(this, "我_系统设置", App.loginResult == null ? "未登录" : "已登录");
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onResponse(BaseResultBean baseResultBean) {
        // Only order-count requests use this activity as callback, so a success is cast to
        // OrderNumsResultBean; a failure is ignored and the old counts remain.
        boolean success = baseResultBean.code == 0;
        if (success) {
            OrderNumsResultBean orderNums = (OrderNumsResultBean) baseResultBean;
            // Concatenating with an empty string makes the value text, so setText never gets a
            // bare int, which it would treat as a resource id.
            mUnpaymentNum.setText("" + orderNums.unpaymentNums);
            mUnreceiveNum.setText("" + orderNums.unreceiveNums);
        }
    }
}
