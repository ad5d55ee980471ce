// Stand-in for Android-PickerView (BasePickerView); written from the app's calls, not from the library.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.function.Consumer;

/**
 * A picker panel: a bar with cancel and confirm above the wheels, shown at the bottom of a
 * dialog (or centred, as a dialog picker), or added to a given decor view.
 */
public abstract class BasePickerView {

    protected final Context context;
    protected final LinearLayout root;
    protected final LinearLayout wheels;
    protected final Button btnSubmit;
    protected final Button btnCancel;
    private final ViewGroup decorView;
    private final boolean dialogStyle;
    private Dialog dialog;

    protected BasePickerView(Context context, Style style) {
        this.context = context;
        this.decorView = style.decorView;
        this.dialogStyle = style.dialog;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(style.titleBgColor);
        btnCancel = new Button(context);
        btnCancel.setText("取消");
        btnCancel.setTextColor(style.cancelColor);
        btnCancel.setTextSize(style.buttonTextSize);
        btnCancel.setBackground(null);
        btnCancel.setOnClickListener(v -> dismiss());
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_START);
        bar.addView(btnCancel, lpCancel);
        btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        btnSubmit.setTextColor(style.submitColor);
        btnSubmit.setTextSize(style.buttonTextSize);
        btnSubmit.setBackground(null);
        btnSubmit.setOnClickListener(v -> {
            onSubmit();
            dismiss();
        });
        RelativeLayout.LayoutParams lpSubmit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpSubmit.addRule(RelativeLayout.ALIGN_PARENT_END);
        bar.addView(btnSubmit, lpSubmit);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (style.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(style.layoutRes, root, false);
            root.addView(custom);
            if (style.customLayout != null) {
                style.customLayout.accept(custom);
            }
        }
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Hands the chosen value to the code's listener. */
    protected abstract void onSubmit();

    public void show() {
        if (isShowing()) {
            return;
        }
        // Unlike the library, this stub shows the picker in its own Dialog when no decor view is
        // given; the library adds a non-dialog picker to the activity's decor view by default.
        if (decorView != null) {
            decorView.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            return;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(dialogStyle ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(d -> dialog = null);
        dialog.show();
    }

    public boolean isShowing() {
        return decorView != null ? root.getParent() != null : dialog != null && dialog.isShowing();
    }

    /**
     * Here the picker is removed at once and is shown without animation; the library slides it in
     * and out and removes it only when the out animation ends.
     */
    public void dismiss() {
        if (decorView != null) {
            decorView.removeView(root);
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** What a builder sets: colours, text sizes (sp), layout and where the picker shows. */
    public static class Style {
        public int submitColor = 0xff057dff;
        public int cancelColor = 0xff057dff;
        public int titleBgColor = 0xfff5f5f5;
        public int buttonTextSize = 17;
        public int contentTextSize = 18;
        public int dividerColor = 0xffd5d5d5;
        public int textColorCenter = 0xff2a2a2a;
        public int layoutRes;
        public Consumer<View> customLayout;
        public boolean dialog;
        public ViewGroup decorView;
    }
}
