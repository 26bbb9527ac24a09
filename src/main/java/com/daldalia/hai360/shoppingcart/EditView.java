/*
 * A quantity stepper with plus and minus buttons, a numeric field and a delete button, inflated
 * into this LinearLayout. EditViewClickListener handles the buttons, and EditViewTextWatcher
 * clamps typed values to storeNums; both use the package-visible fields here. setCount and the
 * watcher color the count against the current storeNums, so storeNums should be set before the
 * count.
 */
package com.daldalia.hai360.shoppingcart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldalia.hai360.R;

public class EditView extends LinearLayout {
    View addButton;
    private View.OnClickListener buttonClickListener = new EditViewClickListener(this);
    View.OnClickListener clickListener;
    EditText numberEdit;
    private View reduceButton;
    int storeNums;
    TextWatcher textWatcher = new EditViewTextWatcher(this);

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_edit, null), params);
        this.addButton = findViewById(R.id.add_number);
        this.addButton.setOnClickListener(this.buttonClickListener);
        this.reduceButton = findViewById(R.id.reduce_number);
        this.reduceButton.setOnClickListener(this.buttonClickListener);
        findViewById(R.id.del_btn).setOnClickListener(this.buttonClickListener);
        this.numberEdit = (EditText) findViewById(R.id.number_edit);
        this.numberEdit.addTextChangedListener(this.textWatcher);
    }

    public void setStoreNums(int nums) {
        this.storeNums = nums;
        // With zero stock the field is highlighted and disabled, so no count can be typed.
        if (this.storeNums == 0) {
            this.numberEdit.setTextColor(Color.parseColor("#cd2d5b"));
            this.numberEdit.setEnabled(false);
        }
    }

    public void setCount(int count) {
        // The watcher is detached while writing, so this programmatic value is not clamped or
        // rewritten by EditViewTextWatcher.
        this.numberEdit.removeTextChangedListener(this.textWatcher);
        this.numberEdit.setText(String.valueOf(count));
        updateTextColor(count);
        this.numberEdit.addTextChangedListener(this.textWatcher);
    }

    // Highlights the count when nothing is in stock or it exceeds the stock
    final void updateTextColor(int count) {
        // Grey only when there is stock and the count fits. For example, with storeNums 5 a count
        // of 5 is grey and 6 is highlighted, and storeNums 0 is always highlighted.
        if (this.storeNums != 0 && count <= this.storeNums) {
            this.numberEdit.setTextColor(Color.parseColor("#666666"));
        } else {
            this.numberEdit.setTextColor(Color.parseColor("#cd2d5b"));
        }
    }

    public int getNumber() {
        String number = this.numberEdit.getText().toString();
        // An empty field reads as a quantity of 1.
        if (TextUtils.isEmpty(number)) {
            return 1;
        }
        return Integer.parseInt(number);
    }
}
