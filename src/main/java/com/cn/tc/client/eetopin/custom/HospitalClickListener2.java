package com.cn.tc.client.eetopin.custom;

import android.view.View;

/**
 * The "展开" label of an ExpandTextView: shows the whole text with a "收起" label after it.
 */
public class HospitalClickListener2 implements View.OnClickListener {

    private final ExpandTextView view;

    public HospitalClickListener2(ExpandTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setClickExpand(true);
        view.setExpandText(view.closeText);
    }
}
