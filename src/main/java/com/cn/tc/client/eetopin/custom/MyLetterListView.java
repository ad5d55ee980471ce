package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A–Z index strip beside the address list: the letter strip of SideBar, whose
 * OnTouchingLetterChangedListener it hands on.
 */
public class MyLetterListView extends SideBar {

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
