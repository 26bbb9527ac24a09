/*
 * Quantity picker built from an inflated layout with a stock label, an editable number and add and
 * subtract buttons. Clicks go to NumberClickListener and text edits to NumberTextWatcher.
 * setStoreNums resets both the label and the number for a new stock level, and getNumber reads
 * back the chosen quantity.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.hai360.R;

public class NumberView extends LinearLayout {
	int storeCount;
	EditText numberEdit;
	private TextView countView;
	View addButton;
	private View subButton;

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(LayoutInflater.from(context).inflate(R.layout.view_number, null), params);
		countView = (TextView) findViewById(R.id.number_count);
		addButton = findViewById(R.id.add_number);
		addButton.setOnClickListener(clickListener);
		subButton = findViewById(R.id.sub_number);
		subButton.setOnClickListener(clickListener);
		numberEdit = (EditText) findViewById(R.id.number_edit);
		numberEdit.addTextChangedListener(textWatcher);
	}

	/**
	 * Stock below 99 is shown exactly, for example 5, and 99 or more shows a fixed text. The
	 * colour is reset to gray first because an earlier zero-stock call leaves it red.
	 */
	public void setStoreNums(int count) {
		storeCount = count;
		countView.setTextColor(getResources().getColor(R.color.TextColorGray));
		if (storeCount < 99) {
			countView.setText("库存：" + this.storeCount);
			if (storeCount == 0) {
				countView.setTextColor(Color.parseColor("#cd2d5b"));
			}
		} else {
			countView.setText("库存充足");
		}
		
		// The watcher is detached so this reset is not handled as user input. Zero stock shows 0
		// and locks the field; any other stock restarts at 1, with the cursor at the end.
		if (storeCount == 0) {
			numberEdit.removeTextChangedListener(textWatcher);
			numberEdit.setText("0");
			numberEdit.setSelection(numberEdit.getText().toString().length());
			numberEdit.addTextChangedListener(textWatcher);
			numberEdit.setEnabled(false);
		} else {
			numberEdit.removeTextChangedListener(textWatcher);
			numberEdit.setText("1");
			numberEdit.setSelection(numberEdit.getText().toString().length());
			numberEdit.addTextChangedListener(textWatcher);
			numberEdit.setEnabled(true);
		}
	}

	/**
	 * Empty text counts as 1. Text that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	public int getNumber() {
		String s = numberEdit.getText().toString();
		if (TextUtils.isEmpty(s)) {
			return 1;
		}
		return Integer.parseInt(s);
	}

	/**
	 * Field initializers run right after super() in the constructor, so both listeners are set
	 * before the constructor body registers them.
	 */
	private OnClickListener clickListener = new NumberClickListener(this);
	TextWatcher textWatcher = new NumberTextWatcher(this);
	

	@Override
	public void clearFocus() {
		numberEdit.clearFocus();
		super.clearFocus();
	}
}
