/*
 * Signs a user in with an email and password. login validates the fields, hides the keyboard,
 * shows progress and sends a LoginRequest through RequestTask2 with this activity as the callback.
 * onResponse stores the result in App.loginResult, caches it, sets a push alias from an MD5 of the
 * user name and closes the screen; any non-zero code only shows a mismatch toast. The registration
 * screen is started for a result and can hand back a new user name, and onResume closes this
 * screen whenever a login already exists. Button taps also record analytics events through
 * TCAgent.
 */
package com.daldalia.hai360.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.LoginResultBean;
import com.daldalia.hai360.request.LoginRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.tendcloud.tenddata.TCAgent;
import com.zenbevio.pay.utils.Md5Algorithm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
    /** 用户名 */
    private EditText mUserName;
    /** 密码 */
    private EditText mPassword;
    /** 注册请求码 */
    private int REGISTER_ACCOUNT_REQUEST_CODE = 1000;
    
    /* (non-Javadoc)
     * @see com.daldalia.hai360.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prepareView();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1000: // 注册成功
            // Only result code 1 counts as a successful registration; the cursor is then moved to
            // the end of the filled-in name.
            if (resultCode == 1) {
                String userName = data.getStringExtra("user_name");
                if (!TextUtils.isEmpty(userName)) {
                    mUserName.setText(userName);
                    mUserName.setSelection(userName.length());
                }
            }
            break;
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on return from any screen started here, so if App.loginResult is set by
        // then, this screen closes.
        if (App.loginResult != null) { // 用户已经登录
            finish();
        }
    }

    /**
     * 初始化界面控件
     */
    private void prepareView() {
        mUserName = (EditText) findViewById(R.id.user_name);
        mPassword = (EditText) findViewById(R.id.password);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.reset_password).setOnClickListener(this);
    }
    
    private void login() {
        String userName = mUserName.getText().toString().trim();
        // The password is trimmed, so leading and trailing spaces are dropped before it is sent.
        String password = mPassword.getText().toString().trim();
        // The checks run in order and stop at the first failure, so each tap shows at most one
        // toast.
        if (TextUtils.isEmpty(userName)) {
            App.showShortToast("请输入邮箱");
        } else if (!checkEmail(userName)) {
            App.showShortToast("请输入正确的邮箱地址");
        } else if (TextUtils.isEmpty(password)) {
            App.showShortToast("请输入密码");
        } else {
            // Any view in the window supplies the token for hiding the keyboard; the password
            // field is used here.
            hideSystemKeyBoard(mPassword);
            showProgress();
            LoginRequest request = new LoginRequest();
            request.setUserId(userName);
            request.setPassword(password);
            new RequestTask2(request, this).start();
        }
    }
    
    private boolean checkEmail(String email) {
        // This pattern is looser than the feedback screen's: it accepts '_' and '.' anywhere in
        // the local part. The top-level part takes two or more characters, in one run, so a long
        // one cannot be split in many ways.
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+[a-zA-Z0-9]{2,}$");
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }
    
    /**描述：隐藏系统输入键盘. */
    public void hideSystemKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) { // 返回
            finish();
            // finish() only schedules the close, so the event after it is still recorded.
            TCAgent.onEvent(this, "登录_返回");
        } else if (v.getId() == R.id.register_btn) { // 去注册
            startActivityForResult(new Intent(this, RegisterActivity.class), 
                    REGISTER_ACCOUNT_REQUEST_CODE);
            TCAgent.onEvent(this, "登录_去注册");
        } else if (v.getId() == R.id.login) { // 登录
            TCAgent.onEvent(this, "登录_登录", "提交");
            login();
        } else if (v.getId() == R.id.reset_password) { // 重置密码
            TCAgent.onEvent(this, "登录_忘记密码");
            Intent resetIntent = new Intent(this, ResetPasswordActivity.class);
            String email = mUserName.getText().toString().trim();
            // The email is passed on only when it passes checkEmail, so the reset screen gets
            // either a well-formed address or no extra at all.
            if (!TextUtils.isEmpty(email) && checkEmail(email)) {
                resetIntent.putExtra("email", email);
            }
            startActivity(resetIntent);
        }
    }

    /* (non-Javadoc)
     * @see com.daldalia.hai360.base.ResponseCallback#onResponse(com.daldalia.hai360.bean.BaseResultBean)
     */
    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        // Code 0 means success, and the cast relies on a successful LoginRequest result being a
        // LoginResultBean.
        if (result.code == 0) {
            App.showShortToast("登录成功");
            App.loginResult = (LoginResultBean) result;
            // The login is cached before the alias is set. The alias is the MD5 digest of the user
            // name's bytes in the platform default charset, and null is passed for the tags.
            App.loginResult.saveToCache(this);
            // 更改极光推送别名为MD5加密后的用户账号
            JPushInterface.setAliasAndTags(this, Md5Algorithm.getInstance().md5Digest(App.loginResult.userName.getBytes()), null);
            finish();
            TCAgent.onEvent(this, "登录_登录", "登录成功");
        } else {
            // Every non-zero code, whatever its cause, shows the same mismatch message; only the
            // analytics event records the code.
            TCAgent.onEvent(this, "登录_登录", "登录失败 code:" + result.code);
            App.showShortToast("您的账号和密码不匹配，请重新输入。");
        }
    }
}
