/*
 * Registration screen: it fetches an image captcha when created, checks the agreement box, email,
 * password and captcha code locally, and sends a register request carrying the captcha session id.
 * Captcha responses go to a separate listener, while this activity handles the register response
 * itself. Success stores the result as the app-wide login and closes the screen; any failure
 * requests a new captcha so a retry uses a fresh one.
 */
package com.daldalia.hai360.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.request.CaptchaRequest;
import com.daldalia.hai360.request.RegisterRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CaptchaResult;
import com.daldalia.hai360.bean.LoginResultBean;
import com.daldalia.hai360.goods.BrowserActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tendcloud.tenddata.TCAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    EditText mUserName;
    private EditText mPassword;
    private EditText mVerifeCode;
    private CheckBox mProtocolBox;
    /**
     * Captcha loading indicator; its visibility also serves as the busy flag that stops taps on
     * the captcha image from starting another fetch.
     */
    View mPorgress;
    /**
     * Latest captcha result; its verifySessionId is sent with the typed code, and register() will
     * not submit while it is null.
     */
    CaptchaResult mSessionImgResultBean;
    /**
     * Image loader display options using the same placeholder drawable for every state.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj).showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();
    /**
     * Captcha responses need their own callback because the activity itself already receives
     * register responses.
     */
    private ResponseCallback mSessionListener = new RegisterCaptchaResponseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        prepareView();
        getSession();
    }

    private void prepareView() {
        findViewById(R.id.session_img).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mUserName = (EditText) findViewById(R.id.user_name);
        // A missing extra yields null, which leaves the field empty.
        mUserName.setText(getIntent().getStringExtra("user_name"));
        mPassword = (EditText) findViewById(R.id.password);
        mVerifeCode = (EditText) findViewById(R.id.verify_code);
        mProtocolBox = (CheckBox) findViewById(R.id.protocol_check);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.protocol_url).setOnClickListener(this);
        mPorgress = findViewById(R.id.session_progress);
    }

    private void readProtocol() {
        Intent intent = new Intent(RegisterActivity.this, BrowserActivity.class);
        intent.putExtra("APP_URL", "http://m.shop.example/about/agreement.html");
        startActivity(intent);
    }

    /**
     * Shows the spinner, starts the captcha request through RequestTask2 and blanks the old image
     * so a stale captcha is not left on screen.
     */
    private void getSession() {
        mPorgress.setVisibility(View.VISIBLE);
        RequestTask2 task = new RequestTask2(new CaptchaRequest(), mSessionListener);
        task.start();
        ((ImageView) findViewById(R.id.session_img)).setImageBitmap(null);
    }

    /**
     * Checks run in a fixed order (agreement, email empty, email format, password empty, length,
     * captcha) and each failure shows one message and stops.
     */
    private void register() {
        if (!mProtocolBox.isChecked()) {
            App.showShortToast("请阅读并同意ExampleShop海外购用户协议");
        } else {
            String email = mUserName.getText().toString().trim();
            String psw = mPassword.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                App.showShortToast("请输入邮箱");
            } else if (!checkEmail(email)) {
                App.showShortToast("请输入正确的邮箱地址");
            } else if (TextUtils.isEmpty(psw)) {
                App.showShortToast("请输入密码");
            } else {
                // The length test uses the trimmed password, which is also what is sent: "  abc12
                // " trims to "abc12", five characters, and is rejected.
                if(psw.length() < 6 || psw.length() > 16){
                    App.showShortToast("密码应为6~16位");
                    return;
                }

                String verifyCode = mVerifeCode.getText().toString().trim();
                // A captcha that has not arrived yet is reported the same way as an empty code.
                if (TextUtils.isEmpty(verifyCode) || mSessionImgResultBean == null) {
                    App.showShortToast("请输入验证码");
                } else {
                    showProgress();
                    hideSystemKeyBoard(mPassword);
                    String sessionId = mSessionImgResultBean.verifySessionId;
                    RegisterRequest request = new RegisterRequest();
                    request.setEmail(email);
                    request.setPassword(psw);
                    request.setVerifySessionId(sessionId);
                    request.setVerifyCode(verifyCode);
                    RequestTask2 task = new RequestTask2(request, this);
                    task.start();
                }
            }
        }
    }

    public void hideSystemKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
    }

    private boolean checkEmail(String email) {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+[a-zA-Z0-9]{2,}$");
        Matcher m = pattern.matcher(email);
        return m.find();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                TCAgent.onEvent(this, "注册_返回");
                finish();
                break;
            case R.id.session_img:
                // While the spinner is visible a captcha fetch is in flight, so the tap is ignored
                // rather than starting a second one.
                if (mPorgress.getVisibility() != View.VISIBLE) {
                    getSession();
                }
                break;
            case R.id.register:
                TCAgent.onEvent(this, "注册_提交注册", "注册");
                register();
                break;
            case R.id.protocol_url:
                Intent intent = new Intent(RegisterActivity.this, BrowserActivity.class);
                intent.putExtra("APP_URL", "http://m.shop.example/about/agreement.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Shown for code -11 with the entered account in the message; the positive button is handled
     * by RegisterResultClickListener, the negative one only closes the dialog.
     */
    private void onUserNameExit() {
        new AlertDialog.Builder(this).setTitle("注册失败:")
                .setMessage("帐号:" + mUserName.getText().toString() + ",已存在")
                .setPositiveButton("去登录", new RegisterResultClickListener(this))
                .setNegativeButton("重新输入", null).show();
    }

    @Override
    public void onResponse(BaseResultBean baseResultBean) {
        dismissProgress();
        boolean success = baseResultBean.code == 0;
        if (success) {
            App.showShortToast("注册成功");
            // A zero code means the result is a LoginResultBean; it becomes App.loginResult and is
            // saved to the cache before the screen closes.
            App.loginResult = (LoginResultBean) baseResultBean;
            App.loginResult.saveToCache(this);
            TCAgent.onEvent(this, "注册_提交注册", "注册成功");
            finish();
        } else {
            TCAgent.onEvent(this, "注册_提交注册", "注册失败 code:" + baseResultBean.code);
            // Code -11 gets the account-exists dialog; every other failure shows the server
            // message.
            if (baseResultBean.code == -11) {
                onUserNameExit();
            } else {
                App.showShortToast(baseResultBean.msg);
            }
            // Runs for every failure, so the next attempt is sent with a new verifySessionId and
            // image.
            getSession();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is only logged here; it still goes to super for the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TCAgent.onEvent(this, "注册_返回");
        }
        return super.onKeyDown(keyCode, event);
    }
}
