/*
 * Inflates its layout straight into itself and copies any visibility change onto itself and each
 * of its direct children.
 */
package com.cn.tc.client.eetopin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class NoDataView extends LinearLayout {
    public final View rootView;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout, so rootView is this same view and the lookups below search inside it.
        rootView = LayoutInflater.from(context).inflate(LayoutRes.layout_nodata, this);
        final ImageView ivIcon;
        final TextView tvHint;
        final Button btnSubmit;

        ivIcon = rootView.findViewById(ResourceIds.iv_icon_success);
        tvHint = rootView.findViewById(ResourceIds.tv_hint);
        btnSubmit = rootView.findViewById(ResourceIds.btn_submit);
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Child count is read on each pass, and every child present at call time gets the same
        // value.
        for (int index = 0; index != this.getChildCount(); ++index) {
            this.getChildAt(index).setVisibility(visibility);
        }
    }
}
