package com.cn.tc.client.eetopin.custom;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A date picker that tells the caller when it is closed without a date (cancel button or back),
 * so the caller can put back the date shown before.
 */
public class DatePickerDialogCompat extends DatePickerDialog {

    public DatePickerDialogCompat(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        setOnCancelListener(dialog -> onCancelled());
    }

    /** Closed without a date; by default hands on to onDateCanceled */
    public void onCancelled() {
        onDateCanceled();
    }

    /** Closed without a date */
    public void onDateCanceled() {
    }
}
