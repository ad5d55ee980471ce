package com.cn.tc.client.eetopin.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cn.tc.client.eetopin.adapter.ShareAdapter;

/**
 * Share targets as a dialog for the player screens: at the bottom in portrait, at the right
 * side in landscape.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context, boolean portrait, ShareAdapter.OnItemClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = SharePopupWindow.shareView(context, false, listener);
        view.findViewWithTag("cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(portrait ? Gravity.BOTTOM : Gravity.END);
            window.setLayout(portrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    portrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
