/*
 * Shows the about screen, where one click handler sends each tap to an update check, two web pages
 * opened in BrowserActivity, a collapsible version text, copying an account name to the clipboard,
 * or a hidden test-mode switch. The update check shows progress and starts a RequestTask2 with an
 * AboutUpdateListener that holds this activity. showUpdateDialog is package-visible rather than
 * private, so code outside the class can show a found update. The only state kept across taps is
 * mClickNum, which counts taps on the icon since the screen was created.
 */
package com.daldalia.hai360.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.DebugConfig;
import com.daldalia.hai360.bean.AppVersionBean;
import com.daldalia.hai360.goods.BrowserActivity;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.request.UpdateInfoRequest;
import com.daldalia.hai360.utils.FileUtils;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView mVersionInfo;
    /**
     * Counts taps on the app icon since onCreate and only ever grows, so the test mode can flip at
     * most once per visit to this screen.
     */
    private int mClickNum;
    
    /*
     * (non-Javadoc)
     * 
     * @see com.daldalia.hai360.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        prepareView();
        // Starts the tap count from zero each time the activity is created, including after it is
        // recreated.
        mClickNum = 0;
    }

    /**
     * 初始化界面控件
     */
    private void prepareView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.about_check_upgrad).setOnClickListener(this);
        findViewById(R.id.about_version_info).setOnClickListener(this);
        findViewById(R.id.about_html_about).setOnClickListener(this);
        findViewById(R.id.about_xieyi).setOnClickListener(this);
        // The visibility of this text is the only record of whether the version section is
        // expanded; onClick reads it to choose between show and hide.
        mVersionInfo = (TextView) findViewById(R.id.about_hide_text);
        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.about_icon).setOnClickListener(this);
    }

    /**
     * 检查升级信息
     */
    private void checkUpgradeInfo() {
        // Progress is shown before the request starts, and nothing in this method dismisses it;
        // the listener receives this activity.
        showProgress();
        AboutUpdateListener listener = new AboutUpdateListener(this);
        UpdateInfoRequest request = new UpdateInfoRequest();
        new RequestTask2(request, listener).start();
    }
    
    /**
     * 显示版本信息
     * @param view the button
     */
    private void showVersionInfo(TextView view) {
        mVersionInfo.setVisibility(View.VISIBLE);
        // The row's right-hand arrow points down while the text is shown, and hideVersionInfo puts
        // back the right-pointing arrow.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_down, 0);
    }
    
    /**
     * 隐藏版本信息
     * @param view the button
     */
    private void hideVersionInfo(TextView view) {
        mVersionInfo.setVisibility(View.GONE);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_right, 0);
    }

    /**
     * 显示升级对话框
     * @param versionBean 升级信息
     */
    final void showUpdateDialog(AppVersionBean versionBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("有新版本更新");
        builder.setMessage(versionBean.content);
        // An optional update gets a cancel button. A forced update has no negative button, and its
        // cancel listener, which also gets this activity, runs when the dialog is cancelled, for
        // example by the back key.
        if (!versionBean.isForceUpdate) {
            builder.setPositiveButton("确定", new UrlOpenClickListener(this, versionBean));
            builder.setNegativeButton("取消", new DismissClickListener(this));
        } else {
            builder.setPositiveButton("确定", new UrlOpenFinishClickListener(this, versionBean));
            builder.setOnCancelListener(new FinishOnCancelListener(this));
        }
        builder.create().show();
    }
    
    /**
     * 关于页面
     */
    private void readAbout() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("APP_URL", "http://m.shop.example/about/about_us.html");
        startActivity(intent);
    }
    
    /**
     * 阅读协议
     */
    private void readProtocol() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("APP_URL", "http://m.shop.example/about/agreement.html");
        startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) { // 返回
            finish();
        } else if (v.getId() == R.id.about_check_upgrad) { // 检查更新
            checkUpgradeInfo();
        } else if (v.getId() == R.id.about_html_about) { // 关于页面
            // 跳转到浏览器阅读关于页面
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("APP_URL", "http://m.shop.example/about/about_us.html");
            startActivity(intent);
        } else if (v.getId() == R.id.about_xieyi) { // 用户协议
            readProtocol();
        } else if (v.getId() == R.id.about_version_info) { // 版本信息
            // The current visibility decides the toggle, so two taps return the row to its
            // starting state.
            if (mVersionInfo.getVisibility() == View.VISIBLE) {
                hideVersionInfo((TextView) v);
            } else {
                showVersionInfo((TextView) v);
            }
        } else if (v.getId() == R.id.weixin) { // 微信号
            // The copied text is the same as the name quoted in the toast.
            String clipContent = "exampleshop";
            FileUtils.copyToClipboard(clipContent);
            App.showShortToast("\"exampleshop\"已复制");
        } else if (v.getId() == R.id.about_icon) { // 切换调试/发布版本
            mClickNum++;
            // The mode is read again on every tap, so the messages reflect the state at that tap.
            boolean debug = DebugConfig.getInstance().isTestMode();
            String message = "";
            // Taps 1 to 9 return without a toast. Tap 10 warns of the coming change, and taps 11
            // to 19 show the count. Tap 20 flips the mode and reports the new state. From tap 21
            // onward, taps return silently.
            if (mClickNum == 10) {
                message = debug ? "即将关闭调试模式" : "即将开启调试模式";
            } else if (mClickNum > 10 && mClickNum < 20) {
                message = mClickNum + "";
            } else if (mClickNum == 20) {
                DebugConfig.getInstance().setTestMode(!debug);
                message = debug ? "调试已关闭" : "调试已打开";
            } else {
                return;
            }
            App.showShortToast(message);
        }
    }
}
