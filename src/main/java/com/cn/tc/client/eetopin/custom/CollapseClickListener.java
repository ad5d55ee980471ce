package com.cn.tc.client.eetopin.custom;

import android.view.View;

/**
 * The "收起" label of an ExpandTextView: folds the text back to its line limit.
 */
public class CollapseClickListener implements View.OnClickListener {

    private final ExpandTextView view;

    public CollapseClickListener(ExpandTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setClickExpand(true);
        view.setCloseText(view.closeText);
    }
}
