package com.cn.tc.client.eetopin.custom;

import android.widget.CompoundButton;

/**
 * Clicks on the right-hand part of a CustomLayout row.
 */
public interface CustomLayoutClickListener {

    /** The right-hand text was tapped */
    void rightViewClick();

    /** The right-hand check box changed */
    void rightCheckBoxClick(CompoundButton buttonView, boolean isChecked);
}
