// Stand-in for the hjq TitleBar library (the TitleBar view); written from the app's calls, not from the library.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

/**
 * A bar with a left text/icon, a centred title and a right text/icon; clicks on each part go to
 * the OnTitleBarListener.
 */
public class TitleBar extends FrameLayout {

    /**
     * The app-wide bar style the app sets at start (its own TitleBarStyle). This stand-in draws
     * every bar the same way and only keeps it.
     */
    public static Object sGlobalStyle;

    /** Left part. */
    public final TextView mLeftView;
    /** Title. */
    public final TextView mTitleView;
    /** Right part. */
    public final TextView mRightView;

    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        setMinimumHeight(pad * 4);
        mLeftView = part(context, Gravity.START | Gravity.CENTER_VERTICAL, 15, pad);
        mTitleView = part(context, Gravity.CENTER, 18, pad);
        mRightView = part(context, Gravity.END | Gravity.CENTER_VERTICAL, 15, pad);
        mLeftView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick(this);
            }
        });
        mTitleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTitleClick(this);
            }
        });
        mRightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick(this);
            }
        });
        // layout attributes: title, leftIcon (the back arrow), rightTitle
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mTitleView.setText(a.getText(R.styleable.TitleBar_title));
        mRightView.setText(a.getText(R.styleable.TitleBar_rightTitle));
        Drawable left = a.getDrawable(R.styleable.TitleBar_leftIcon);
        if (left != null) {
            setLeftIcon(left);
        }
        a.recycle();
    }

    private TextView part(Context context, int gravity, int textSize, int pad) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setTextColor(gravity == Gravity.CENTER ? 0xff222222 : 0xff666666);
        view.setPadding(pad, 0, pad, 0);
        view.setCompoundDrawablePadding(pad / 2);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public Drawable getLeftIcon() {
        return mLeftView.getCompoundDrawablesRelative()[0];
    }

    public Drawable getRightIcon() {
        return mRightView.getCompoundDrawablesRelative()[2];
    }
}
