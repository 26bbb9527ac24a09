/*
 * Collects feedback text and a contact email, then sends them in a FeedbackRequest on a
 * RequestTask2 whose FeedbackResponseListener holds this activity. Three other ways to get in
 * touch are offered: a dialog that copies a service number, an email app chooser, and copying an
 * account name. When a user is logged in, the email field is prefilled with the stored user name
 * and may then be left empty.
 */
package com.daldalia.hai360.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.request.FeedbackRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.utils.FileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText mContent; // 意见内容
    private EditText mEmail; // 邮箱

    /*
     * (non-Javadoc)
     * 
     * @see com.daldalia.hai360.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        prepareView();
    }

    /**
     * 准备界面控件
     */
    private void prepareView() {
        mContent = (EditText) findViewById(R.id.content);
        mEmail = (EditText) findViewById(R.id.email);
        if (App.loginResult != null) {
            // Prefills the field with the logged-in user's name, which the login screen checks as
            // an email address.
            mEmail.setText(App.loginResult.userName);
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.email1).setOnClickListener(this);
        findViewById(R.id.weixin).setOnClickListener(this);
    }

    /**
     * 意见反馈
     */
    private void feedback() {
        // 1.检查数据
        String content = mContent.getText().toString().trim();
        // Content is trimmed first, so text that is only whitespace is rejected.
        if (TextUtils.isEmpty(content)) {
            App.showShortToast("请输入建议反馈");
            return;
        }
        String email = mEmail.getText().toString().trim();
        // An empty email blocks the submission only when no user is logged in. A logged-in user
        // who clears the field sends the request with an empty email.
        if (TextUtils.isEmpty(email) && App.loginResult == null) {
            App.showShortToast("请输入邮箱");
            return;
        }
        // A non-empty email must pass checkEmail, even for a logged-in user.
        if (!TextUtils.isEmpty(email) && !checkEmail(email)) {
            App.showShortToast("请输入正确的邮箱地址");
            return;
        }
        // 2.提交服务器
        showProgress();
        // The listener gets this activity; nothing here dismisses the progress shown just before.
        FeedbackResponseListener listener = new FeedbackResponseListener(this);
        FeedbackRequest request = new FeedbackRequest();
        request.setEmail(email);
        request.setContent(content);
        new RequestTask2(request, listener).start();
    }

    /**
     * 检查邮箱
     * @param email 邮箱地址
     * @return 格式是否正确
     */
    private boolean checkEmail(String email) {
        // The local part allows letters and digits, optionally separated by a single '-', '|' or
        // '.'; each step takes one letter or digit, so a long run cannot be split in many ways.
        // The domain needs at least one dot and a top-level part of two or more letters. Both
        // anchors make find() behave like a full match.
        String regex = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(email); // 用pattern的matcher()方法来生成一个Matcher对象
        return matcher.find();
    }

    /**
     * 复制QQ到剪贴板
     */
    private void copyQQ() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The copy button's listener gets this activity. The cancel button passes a null listener,
        // so it only closes the dialog.
        builder.setTitle("客服QQ:").setMessage("800000000").setPositiveButton("复制", new CopyServiceNumberClickListener(this))
                .setNegativeButton("取消", null).show();
    }

    /**
     * 发送邮件
     */
    private void sendEmail() {
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, "Shop海外购_Android意见反馈");
        // EXTRA_EMAIL expects an array of recipient addresses, not a single string.
        email.putExtra(Intent.EXTRA_EMAIL, new String[] { "service@shop.example" });
        startActivity(Intent.createChooser(email, "Select email application."));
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
        } else if (v.getId() == R.id.submit) { // 提交反馈
            feedback();
        } else if (v.getId() == R.id.qq) { // 复制QQ
            copyQQ();
        } else if (v.getId() == R.id.email1) { // 发送邮箱
            sendEmail();
        } else if (v.getId() == R.id.weixin) { // 微信公众号
            String clipContent = "exampleshop";
            FileUtils.copyToClipboard(clipContent);
            App.showShortToast("\"exampleshop\"已复制");
        }
    }
}
