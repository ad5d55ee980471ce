/*
 * Implements a numeric stepper: an EditText between minus and plus images that keeps a long count
 * within minValue and maxValue and reports it to an optional callback. Clicks step the count by
 * one and write it into the field. Every text change, typed or set in code, then runs
 * afterTextChanged, which parses the text, clamps it and toggles the buttons. changeWord then
 * writes back any clamped value and notifies the callback.
 */
package com.cn.tc.client.eetopin.entity;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.tc.client.eetopin.R;

public class CounterView extends LinearLayout implements View.OnClickListener,
        TextWatcher {

    private long countValue = 1L;
    private EditText etCount;
    private ImageView ivAdd;
    private ImageView ivMinu;
    private IChangeCoutCallback callback;
    public static final long MAX_VALUE = Long.MAX_VALUE;
    public static final long MIN_VALUE = 0L;
    private Context mContext;
    /**
     * Bounds default to MIN_VALUE and MAX_VALUE; a parsed value at or past either bound is
     * replaced by that bound.
     */
    private long maxValue;
    private long minValue;

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxValue = MAX_VALUE;
        this.minValue = MIN_VALUE;
        this.mContext = context;
        initView(context, attrs);

    }

    /**
     * No bound check here; the plus button is disabled once the count reaches maxValue.
     */
    private void addAction() {
        this.countValue = (1L + this.countValue);
        btnChangeWord();
    }

    /**
     * Each button is enabled only while a step in its direction stays in range. Setting the text
     * fires afterTextChanged, which clamps the value and sets the icons before the callback below
     * is reached.
     */
    private void btnChangeWord() {
        ivMinu.setEnabled(this.countValue > this.minValue);
        ivAdd.setEnabled(this.countValue < this.maxValue);
        etCount.setText(String.valueOf(this.countValue));
        etCount.setSelection(this.etCount.getText().toString().trim().length());
        if (this.callback != null)
            this.callback.change(this.countValue);
    }

    private void changeWord(boolean rewriteText) {
        if (rewriteText) {
            // Write the clamped value back without re-triggering afterTextChanged
            etCount.removeTextChangedListener(this);
            // An emptied field stays empty on screen even though the count was reset to 1.
            if (!TextUtils.isEmpty(etCount.getText().toString().trim()))
                etCount.setText(String.valueOf(this.countValue));
            etCount.addTextChangedListener(this);
        }
        etCount.setSelection(this.etCount.getText().toString().trim()
                .length());
        if (this.callback != null)
            this.callback.change(this.countValue);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(this.mContext).inflate(R.layout.model_count_view,
                this);
        ivMinu = ((ImageView) findViewById(R.id.iv_minus));
        ivMinu.setOnClickListener(this);
        ivAdd = ((ImageView) findViewById(R.id.iv_add));
        ivAdd.setOnClickListener(this);
        etCount = ((EditText) findViewById(R.id.et_count));
        etCount.addTextChangedListener(this);
    }

    private void minuAction() {
        this.countValue = (-1L + this.countValue);
        btnChangeWord();
    }

    /**
     * With min 0 and max 10: typing 15 sets the count to 10, disables plus and rewrites the text;
     * typing 0 sets the count to 0 and disables minus; typing 4 enables both buttons and leaves
     * the text as typed.
     */
    public void afterTextChanged(Editable editable) {
        boolean rewriteText = false;
        // Empty text resets the count to 1 and disables minus, whatever minValue is.
        if (TextUtils.isEmpty(editable)) {
            this.countValue = 1L;
            ivMinu.setEnabled(false);
            ivMinu.setImageResource(R.drawable.btn_minus);
            ivAdd.setEnabled(true);
            rewriteText = true;
        } else {
            long value = Long.parseLong(editable.toString());
            this.countValue = value;
            if (value <= this.minValue) {
                this.countValue = this.minValue;
                ivMinu.setEnabled(false);
                ivMinu.setImageResource(R.drawable.btn_minus);
                ivAdd.setEnabled(true);
                rewriteText = true;
            } else if (value < this.maxValue) {
                ivMinu.setEnabled(true);
                ivMinu.setImageResource(R.drawable.btn_minus_black);
                ivAdd.setEnabled(true);
            } else {
                this.countValue = this.maxValue;
                ivMinu.setEnabled(true);
                ivMinu.setImageResource(R.drawable.btn_minus_black);
                ivAdd.setEnabled(false);
                rewriteText = true;
            }
        }
        changeWord(rewriteText);
    }

    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    /**
     * Cuts the text at its first dot unless the dot is the first character, so 12.5 gives 12; an
     * empty field gives an empty string even though the count is 1.
     */
    public String getCounterValue() {
        String str = etCount.getText().toString();
        int i = str.indexOf(".");
        if (i > 0) {
            return str.substring(0, i);
        }
        return etCount.getText().toString();
    }

    /**
     * The minus case falls out of the switch to minuAction; any other id returns early.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.iv_add:
                addAction();
                return;
            case R.id.iv_minus:
        }
        minuAction();
    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }

    public void setCallback(IChangeCoutCallback changeCoutCallback) {
        this.callback = changeCoutCallback;
    }

    /**
     * Passes through afterTextChanged, so the value is parsed, clamped and reported like typed
     * input.
     */
    public void setCountValue(String value) {
        etCount.setText(value);
    }

    public void setMaxLength(int maxLength) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        etCount.setFilters(filters);
    }

    /**
     * Refreshes neither the buttons nor the text; the new bound applies from the next text change
     * or click.
     */
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Writing the minimum into the field runs afterTextChanged, whose lower-bound branch makes it
     * the count and disables minus.
     */
    public void setMinValue(long minValue) {
        this.minValue = minValue;
        this.etCount.setText(String.valueOf(minValue));
    }

    public static abstract interface IChangeCoutCallback {
        public abstract void change(long count);
    }
}
