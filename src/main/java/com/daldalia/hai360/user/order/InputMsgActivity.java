/*
 * Lets the user edit an order note: the "msg" extra prefills the field. Save returns the trimmed
 * text as "result" with RESULT_OK, while back finishes without setting a result.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;

/**
 * 备注页面
 */
public class InputMsgActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		prepareView();
	}

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.edit_text);
		
		String msg = this.getIntent().getStringExtra("msg");
		
		if (!TextUtils.isEmpty(msg)) {
			mEditText.setText(msg);
			// The cursor is placed after the prefilled text.
			mEditText.setSelection(msg.length());
		}

		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
		else if (v.getId() == R.id.save) {
			String text = mEditText.getText().toString().trim();
			
			// Empty or whitespace-only input is refused. Because the check below is >= 255, the
			// longest note accepted is 254 characters; a 255-character note gets the toast.
			if (text.length() == 0) {
				App.showShortToast("请输入备注信息");
				return ;
			}
			
			if (text.length() >= 255) {
				App.showShortToast("备注信息不能超过255个字");
				return ;
			}
			
			Intent i = new Intent();
			i.putExtra("result", text);
			this.setResult(RESULT_OK, i);
			finish();
		}

	}
}
