package com.google.android.material.datepicker;

/**
 * Told when a date picker's confirm button is pressed.
 */
public interface OnDateConfirmListener {

    void onPositiveButtonClick();
}
