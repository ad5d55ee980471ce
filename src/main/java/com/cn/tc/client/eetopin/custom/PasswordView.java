package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Digit-only password entry of fixed length (6 unless {@link #setPasswordLength} says otherwise).
 * Each change the user makes is reported to the {@link InputCallBack} with the digits so far, and
 * a full entry once more through {@link InputCallBack#onInputComplete}.
 */
public class PasswordView extends AppCompatEditText {

    /** Told about the entry; override the methods needed. */
    public interface InputCallBack {
        /** Digits entered so far, after each change. */
        default void onInputChanged(String password) {
        }

        /** Digits entered so far, after each change. */
        default void onInput(String password) {
        }

        /** All digits entered. */
        default void onInputComplete(String password) {
        }
    }

    /** Same as {@link InputCallBack}, the name most screens use. */
    public interface PasswordInputCallback extends InputCallBack {
    }

    private int passwordLength = 6;
    private InputCallBack inputCallBack;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCipherEnable(true);
        setPasswordLength(passwordLength);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputCallBack == null) {
                    return;
                }
                String password = s.toString();
                inputCallBack.onInputChanged(password);
                inputCallBack.onInput(password);
                if (password.length() == passwordLength) {
                    inputCallBack.onInputComplete(password);
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack callBack) {
        this.inputCallBack = callBack;
    }

    /** Number of digits of a full entry; longer input is cut off. */
    public void setPasswordLength(int length) {
        this.passwordLength = length;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /** Shows dots in place of the digits when enabled. */
    public void setCipherEnable(boolean enable) {
        setTransformationMethod(enable ? PasswordTransformationMethod.getInstance() : null);
    }

    /** Empties the entry; the callback is not told (clearing is no input). */
    public void clearPassword() {
        InputCallBack callBack = inputCallBack;
        inputCallBack = null;
        setText("");
        inputCallBack = callBack;
    }

    /** Empties the entry, as {@link #clearPassword}. */
    public void clear() {
        clearPassword();
    }
}
