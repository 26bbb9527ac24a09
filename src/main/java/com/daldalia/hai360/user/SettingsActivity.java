/*
 * Settings screen that routes taps to feedback, notification settings, the store rating page,
 * about, cache clearing and logout, logging most choices to analytics. Logout and cache clearing
 * show progress and hand the work to LogoutResponseListener and ClearCacheThread. Notification
 * settings require a login and otherwise send the user to LoginActivity. getDataSize is a static
 * helper that formats byte counts.
 */
package com.daldalia.hai360.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.daldalia.hai360.R;
import com.daldalia.hai360.request.LogoutRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prepareView();
    }

    private void prepareView() {
        findViewById(R.id.unlogin_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.settings_feedback).setOnClickListener(this);
        findViewById(R.id.settings_rate).setOnClickListener(this);
        findViewById(R.id.settings_about).setOnClickListener(this);
        findViewById(R.id.settings_clear).setOnClickListener(this);
        findViewById(R.id.settings_post).setOnClickListener(this);
        // The logout button's visibility follows the login state at the time the view is prepared
        // in onCreate.
        if(App.loginResult == null){
            findViewById(R.id.unlogin_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.unlogin_btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tries the store app's market: link first; if startActivity throws, for instance because
     * nothing handles that scheme, the web store page opens instead. The rating toast appears only
     * on the first path.
     */
    private void rateMe() {
        String webMarketUrl = "https://play.google.com/store/apps/details?id="
                + App.getInstance()
                        .getPackageName();
        String localMarketUrl = "market://details?id=" + App.getInstance().getPackageName();
        try {
            Uri uri = Uri.parse(localMarketUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Toast.makeText(this, "请给我们打五星哦^-^", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Uri uri = Uri.parse(webMarketUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void logout() {
        showProgress();
        ResponseCallback listener = new LogoutResponseListener(this);
        RequestTask2 task = new RequestTask2(new LogoutRequest(), listener);
        task.start();
    }

    /**
     * Shows progress, then runs the clearing on a ClearCacheThread started with this activity.
     */
    private void clearCache() {
        showProgress();
        new ClearCacheThread(this).start();
    }

    /**
     * Converts bytes to binary units with two decimals, e.g. 1536 becomes 1.5 KB and is shown as
     * "1.50KB". Anything under 1024, negatives included, is reported as "0KB", and 1 TB or more
     * gives "size: error".
     */
    public static String getDataSize(long size) {
        DecimalFormat sFormat = new DecimalFormat("####.00");
        if (size < 1024) {
            return "0KB";
        } else if (size < 1024 * 1024) {
            float kbsize = size / 1024f;
            return sFormat.format(kbsize) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbsize = size / 1024f / 1024f;
            return sFormat.format(mbsize) + "MB";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            float gbsize = size / 1024f / 1024f / 1024f;
            return sFormat.format(gbsize) + "GB";
        } else {
            return "size: error";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.settings_post:
                // A logged-in user opens notification settings; otherwise a not-logged-in toast is
                // shown and login opens instead, and the analytics label records which case
                // occurred.
                if(App.loginResult != null){
                    Intent intents = new Intent(this, MessageSettingActivity.class);
                    startActivity(intents);
                    TCAgent.onEvent(this, "设置_通知设置", "已登录");
                } else {
                    App.showToastResource(R.string.unlogin_msg);
                    Intent intents = new Intent(this, LoginActivity.class);
                    startActivity(intents);
                    TCAgent.onEvent(this, "设置_通知设置", "未登录");
                }
                break;
            case R.id.settings_clear:
                TCAgent.onEvent(this, "设置_清理缓存");
                clearCache();
                break;
            case R.id.settings_feedback:
                TCAgent.onEvent(this, "设置_反馈");
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_rate:
                TCAgent.onEvent(this, "设置_评价");
                rateMe();
                break;
            case R.id.settings_about:
                TCAgent.onEvent(this, "设置_关于我们");
                Intent about = new Intent(this, AboutActivity.class);
                startActivity(about);
                break;
            case R.id.unlogin_btn:
                TCAgent.onEvent(this, "设置_退出登录");
                logout();
                break;
        }
    }
}
