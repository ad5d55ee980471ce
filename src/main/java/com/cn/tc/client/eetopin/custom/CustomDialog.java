/*
 * Builds a dialog in code from parts a builder collects. create() stacks a title that is shown
 * only when non-empty, then either the content view or the message, then a row holding at most two
 * buttons. The two public builders differ only in the type their chained setters return. Each
 * button dismisses the dialog before calling its listener. show() builds a new dialog on every
 * call.
 */
package com.cn.tc.client.eetopin.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's alert dialog: an optional title, a message (or a custom content view) and up to two
 * buttons. A button click dismisses the dialog and calls its listener with BUTTON_POSITIVE /
 * BUTTON_NEGATIVE. Built through {@link Builder} or {@link AlertDialogBuilder}.
 */
public class CustomDialog extends Dialog {

    /**
     * The no-title feature has to be requested before any content is set. It is set here, because
     * create() sets the content only after construction.
     */
    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builder used by the older screens. */
    public static class Builder extends BaseBuilder<Builder> {
        /**
         * Only supplies its own type to BaseBuilder, so each chained setter returns a Builder.
         */
        public Builder(Context context) {
            super(context);
        }
    }

    /** Builder used by most screens; same parts as {@link Builder}. */
    public static class AlertDialogBuilder extends BaseBuilder<AlertDialogBuilder> {
        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }

    /** Collects title, message, content view and buttons, then lays them out in {@link #create()}. */
    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        /**
         * The context is used to resolve text resources and to create every view and the dialog
         * itself.
         */
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View contentView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * A value of 0 means no color was given, and button() then falls back to a fixed default
         * color.
         */
        private int positiveColor;
        private int negativeColor;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * True unless changed, so back or an outside tap closes the dialog by default.
         */
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * A value of 0 means create() uses a new plain LinearLayout.
         */
        private int layoutRes;

        protected BaseBuilder(Context context) {
            this.context = context;
        }

        public B setTitle(CharSequence title) {
            this.title = title;
            return (B) this;
        }

        public B setTitle(int titleRes) {
            return setTitle(context.getText(titleRes));
        }

        public B setMessage(CharSequence message) {
            this.message = message;
            return (B) this;
        }

        public B setMessage(int messageRes) {
            return setMessage(context.getText(messageRes));
        }

        /** Shows the given view in place of the message. */
        public B setContentView(View view) {
            // When this is non-null, create() shows it and ignores any message.
            this.contentView = view;
            return (B) this;
        }

        /** Same as {@link #setContentView}. */
        public B setView(View view) {
            return setContentView(view);
        }

        public B setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return (B) this;
        }

        public B setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textRes), listener);
        }

        /** Positive button whose text takes the color resource colorRes. */
        public B setPositiveButton(CharSequence text, int colorRes, DialogInterface.OnClickListener listener) {
            // The color is stored before delegating, because the two-argument overload leaves the
            // color alone. A color set earlier therefore stays when the plain overload is called
            // later.
            positiveColor = colorRes;
            return setPositiveButton(text, listener);
        }

        public B setColoredPositiveButton(CharSequence text, int colorRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, colorRes, listener);
        }

        public B setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return (B) this;
        }

        public B setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textRes), listener);
        }

        /** Negative button whose text takes the color resource colorRes. */
        public B setNegativeButton(CharSequence text, int colorRes, DialogInterface.OnClickListener listener) {
            negativeColor = colorRes;
            return setNegativeButton(text, listener);
        }

        public B setColoredNegativeButton(CharSequence text, int colorRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, colorRes, listener);
        }

        /** Layout (a LinearLayout) that the dialog's parts are added to, in place of a plain one. */
        public B setLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return (B) this;
        }

        /** Builds the dialog: title on top, message or content view, then the buttons side by side. */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * density);

            // The inflated root is cast to LinearLayout, so a layout whose root is not a
            // LinearLayout fails here. The inflated layout is then forced to vertical, white and
            // at least 280dp wide.
            LinearLayout root = layoutRes != 0
                    ? (LinearLayout) LayoutInflater.from(context).inflate(layoutRes, null)
                    : new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setMinimumWidth((int) (280 * density));

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(pad, pad, pad, 0);
                root.addView(titleView);
            }
            if (contentView != null) {
                // A view can have only one parent. Detaching it first lets create() be called
                // again with the same content view without the add throwing.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                root.addView(contentView);
            } else if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.DKGRAY);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                messageView.setGravity(Gravity.CENTER);
                messageView.setPadding(pad, pad, pad, pad);
                root.addView(messageView);
            }
            // A non-null but empty text still produces a button; only null leaves one out.
            if (negativeText != null || positiveText != null) {
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                // The negative button is added first, so it comes before the positive one in the
                // row.
                if (negativeText != null) {
                    buttons.addView(button(dialog, negativeText, negativeColor, negativeListener,
                            DialogInterface.BUTTON_NEGATIVE, pad));
                }
                if (positiveText != null) {
                    buttons.addView(button(dialog, positiveText, positiveColor, positiveListener,
                            DialogInterface.BUTTON_POSITIVE, pad));
                }
                root.addView(buttons);
            }
            dialog.setContentView(root);
            if (dialog.getWindow() != null) {
                // A transparent window background means only the root's white shows around the
                // content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancelable);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            return dialog;
        }

        /** Builds and shows the dialog. */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Each button has width 0 and weight 1, so two buttons split the row equally and a single
         * button fills it. The click handler dismisses the dialog, then passes the dialog and
         * BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener if there is one.
         */
        private TextView button(final CustomDialog dialog, CharSequence text, int colorRes,
                                final DialogInterface.OnClickListener listener, final int which, int pad) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The two-argument getColor used here needs API 23 or later.
            view.setTextColor(colorRes != 0 ? context.getResources().getColor(colorRes, null)
                    : Color.rgb(0x19, 0x98, 0xFF));
            view.setPadding(pad, pad, pad, pad);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return view;
        }
    }
}
