/*
 * Password-reset screen: it prefills an email passed in by the caller, validates the address
 * locally on submit and sends a reset request whose response goes to
 * ResetPasswordResponseListener. Submit and back taps are also logged to analytics.
 */
package com.daldalia.hai360.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daldalia.hai360.R;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.request.ResetPasswordRequest;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEmail;
    Button mSubmit;
    /**
     * Only picks the analytics label for submit taps, first send versus resend; as a plain field
     * it starts as true again whenever the activity is recreated.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        prepareView();
    }

    private void prepareView() {
        mEmail = (EditText) findViewById(R.id.user_name);
        String email = getIntent().getStringExtra("email");
        // Prefills only when a non-empty address was passed in.
        if (!TextUtils.isEmpty(email)) {
            mEmail.setText(email);
        }
        findViewById(R.id.back).setOnClickListener(this);
        mSubmit = (Button) findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
    }

    private void resetPassword() {
        String email = mEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            App.showShortToast("请输入邮箱地址");
        } else if (!checkEmail(email)) {
            App.showShortToast("请输入正确的 邮箱地址");
        } else {
            // Progress is shown only after both checks pass, so an invalid address just produces a
            // toast.
            showProgress();
            ResponseCallback listener = new ResetPasswordResponseListener(this);
            ResetPasswordRequest request = new ResetPasswordRequest();
            request.setEmail(email);
            RequestTask2 task = new RequestTask2(request, listener);
            task.start();
        }
    }

    /**
     * Same whole-string pattern as the registration screen, so an address accepted there is
     * accepted here.
     */
    private boolean checkEmail(String email) {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+[a-zA-Z0-9]{2,}$");
        Matcher m = pattern.matcher(email);
        return m.find();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                TCAgent.onEvent(this, "找回密码_返回");
                finish();
                break;
            case R.id.submit:
                // The label is chosen before validation, so a tap rejected for a bad address still
                // counts as the first send.
                if (isFirst) {
                    isFirst = false;
                    TCAgent.onEvent(this, "发送邮件", "发送邮件");
                } else {
                    TCAgent.onEvent(this, "发送邮件", "重新发送");
                }
                resetPassword();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is only logged; it still goes to super for the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TCAgent.onEvent(this, "找回密码_返回");
        }
        return super.onKeyDown(keyCode, event);
    }
}
