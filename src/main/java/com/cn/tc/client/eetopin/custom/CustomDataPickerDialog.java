package com.cn.tc.client.eetopin.custom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A date picker whose second button ("取消") hands back to doButton2click, where the caller puts
 * back the value it had before.
 */
public abstract class CustomDataPickerDialog extends DatePickerDialog {

    public CustomDataPickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> doButton2click());
    }

    /** The second button was pressed */
    public abstract void doButton2click();
}
