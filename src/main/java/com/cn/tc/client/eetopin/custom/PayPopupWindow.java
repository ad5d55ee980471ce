/*
 * Builds a full-width payment-password sheet in code as a PopupWindow. A six-digit PasswordView
 * drives the confirm button: its callback enables the button only while six digits are entered and
 * reports a finished entry through onPasswordInput. The button re-checks the length before calling
 * onPasswordEntered and does not close the sheet. The close and forgot-password views dismiss the
 * sheet first and then tell the listener, and the dismiss listener set here clears the digits
 * without firing the input callback. Setters change the title, the amount, the button text and
 * which optional lines show.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Bottom sheet that asks for the 6-digit payment password: a title, the amount, the pay type
 * line, a {@link PasswordView}, a confirm button, a close button and an optional "forgot
 * password" link. A full entry is reported to {@link OnPasswordListener#onPasswordInput}; the
 * confirm button hands a full entry to {@link OnPasswordListener#onPasswordEntered}.
 */
public class PayPopupWindow extends PopupWindow {

    /** Told about the password sheet; override the methods needed. */
    public interface OnPasswordListener {
        /** The confirm button was pressed with a full password. */
        default void onPasswordEntered(String password) {
        }

        /** All digits were entered. */
        default void onPasswordInput(String password) {
        }

        /** The sheet was closed without paying. */
        default void onCancel() {
        }

        /** The "forgot password" link was pressed. */
        default void onForgetPassword() {
        }
    }

    /**
     * Shared by the PasswordView length limit, the button-enable rule and the confirm check.
     */
    private static final int PASSWORD_LENGTH = 6;

    private final TextView titleView;
    private final TextView amountView;
    private final TextView payTypeView;
    private final PasswordView passwordView;
    private final TextView confirmButton;
    private final TextView forgetView;
    private OnPasswordListener listener;
    /**
     * Read by the root's pre-IME key hook, so a false value makes the back key do nothing while
     * the sheet has focus.
     */
    private boolean cancelable = true;

    public PayPopupWindow(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context) {
            @Override
            public boolean dispatchKeyEventPreIme(KeyEvent event) {
                // Runs before the soft keyboard sees the key, so back is swallowed even while the
                // keyboard is up; returning true consumes it.
                if (!PayPopupWindow.this.cancelable && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return super.dispatchKeyEventPreIme(event);
            }
        };
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text(context, "×", 22);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        header.addView(close);
        titleView = text(context, "请输入支付密码", 17);
        // Width 0 with weight 1 gives the title all the space to the right of the close mark.
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(header);

        amountView = text(context, "", 26);
        // Hidden until one of the setAmount overloads supplies text.
        amountView.setVisibility(View.GONE);
        root.addView(amountView);
        payTypeView = text(context, "支付方式：存济卡", 14);
        root.addView(payTypeView);

        passwordView = new PasswordView(context);
        passwordView.setPasswordLength(PASSWORD_LENGTH);
        passwordView.setGravity(Gravity.CENTER);
        // The callback reads confirmButton when it fires, after the constructor has assigned it
        // below; on each change PasswordView calls onInputChanged before onInputComplete.
        passwordView.setInputCallBack(new PasswordView.InputCallBack() {
            @Override
            public void onInputComplete(String password) {
                confirmButton.setEnabled(true);
                if (listener != null) {
                    listener.onPasswordInput(password);
                }
            }

            @Override
            public void onInputChanged(String password) {
                // Also turns the button off again when a digit is deleted, e.g. going from 6
                // digits to 5.
                confirmButton.setEnabled(password.length() == PASSWORD_LENGTH);
            }
        });
        root.addView(passwordView);

        forgetView = text(context, "忘记密码？", 14);
        forgetView.setGravity(Gravity.END);
        forgetView.setVisibility(View.GONE);
        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling onCancel; in this class only the close button reports a
                // cancel.
                dismiss();
                if (listener != null) {
                    listener.onForgetPassword();
                }
            }
        });
        root.addView(forgetView);

        confirmButton = text(context, "确认", 16);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackgroundColor(Color.rgb(0x19, 0x98, 0xFF));
        confirmButton.setPadding(pad, pad / 2, pad, pad / 2);
        // Starts disabled; only the password callback turns it on.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText may be null for an EditText, hence the fallback to an empty string,
                // which fails the length check so nothing is reported.
                String password = passwordView.getText() == null ? "" : passwordView.getText().toString();
                if (password.length() == PASSWORD_LENGTH && listener != null) {
                    listener.onPasswordEntered(password);
                }
            }
        });
        root.addView(confirmButton);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus is needed so the PasswordView receives input from the soft keyboard.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // clearPassword detaches the input callback while emptying the entry, so this does
                // not trigger onInputChanged.
                passwordView.clearPassword();
            }
        });
    }

    /**
     * Sizes are in sp, so the text follows the user's font scale; every line built with this
     * helper is centered.
     */
    private static TextView text(Context context, CharSequence text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setOnPasswordListener(OnPasswordListener listener) {
        this.listener = listener;
    }

    public void setPasswordListener(OnPasswordListener listener) {
        setOnPasswordListener(listener);
    }

    /** When false, a touch outside the sheet or the back key does not close it. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Outside touches close the sheet only when this is true; focus stays on so typing still
        // works.
        setOutsideTouchable(cancelable);
        setFocusable(true);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setAmount(CharSequence amount) {
        amountView.setText(amount);
        amountView.setVisibility(View.VISIBLE);
    }

    /** Shows a numeric amount as ¥ with two decimals. */
    public void setAmount(double amount) {
        // Formats with exactly two decimals and no grouping, e.g. 1234.5 becomes "¥1234.50" and 3
        // becomes "¥3.00".
        setAmount("¥" + new DecimalFormat("0.00").format(amount));
    }

    public void setAmountText(CharSequence amount) {
        setAmount(amount);
    }

    public void setConfirmText(CharSequence text) {
        confirmButton.setText(text);
    }

    public void setButtonText(CharSequence text) {
        setConfirmText(text);
    }

    public void setForgetPasswordEnabled(boolean enabled) {
        forgetView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setPayTypeVisible(boolean visible) {
        payTypeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
