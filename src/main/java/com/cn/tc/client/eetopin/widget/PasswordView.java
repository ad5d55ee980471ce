/*
 * A focusable view takes a numeric code of fixed length and draws it as a row of bordered cells
 * with one dot per entered digit. A touch takes focus and shows the soft keyboard. Typed digits
 * and backspaces end up as key events that PasswordKeyListener handles: it edits the shared digits
 * list, redraws and calls listener. onMeasure may rewrite itemSize, which onDraw then uses for
 * every divider and dot position.
 */
package com.cn.tc.client.eetopin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import app.resources.Styleables;

import java.util.ArrayList;

public class PasswordView extends View {
    private static final int DEFAULT_COLOR_BORDER = Color.rgb(0xCC, 0xCC, 0xCC);
    private static final int DEFAULT_COLOR_DOT = Color.rgb(0x33, 0x33, 0x33);
    private static final int DEFAULT_LENGTH = 6;
    private static final int DEFAULT_ITEM_SIZE = 48;// dp

    public interface OnInputListener {
        void onComplete(String password);
    }

    public final InputMethodManager inputMethodManager;
    public final Paint borderPaint;
    public final Paint dotPaint;
    public final int borderColor;
    public final int dotColor;
    public final RectF boundsRect;
    /**
     * Entered digits as values 0 to 9 in typing order; the key listener keeps the size between 0
     * and length.
     */
    public final ArrayList<Integer> digits;

    public final int length;
    /**
     * Side of one cell in pixels; it starts at 48 dp and onMeasure replaces it when exactly one of
     * width and height is fixed.
     */
    public int itemSize;

    /**
     * Called with the current code after every added or removed digit and on Enter, not only once
     * the code is full; may be null.
     */
    public OnInputListener listener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;

        // 允许获得焦点
        this.setFocusable(true);
        // 允许在触摸时取得焦点
        this.setFocusableInTouchMode(true);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        digits = new ArrayList<>();

        if (attrs != null) {
            final TypedArray a = this.getContext().obtainStyledAttributes(attrs, Styleables.PasswordView);
            borderColor = a.getColor(Styleables.PasswordView_border_color, DEFAULT_COLOR_BORDER);
            dotColor = a.getColor(Styleables.PasswordView_dot_color, DEFAULT_COLOR_DOT);
            length = a.getInt(Styleables.PasswordView_length, DEFAULT_LENGTH);
            a.recycle();
        } else {
            borderColor = DEFAULT_COLOR_BORDER;
            dotColor = DEFAULT_COLOR_DOT;
            length = DEFAULT_LENGTH;
        }

        // Example: at density 2.0 a cell is 96 px.
        itemSize = (int) (DEFAULT_ITEM_SIZE * density);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(3);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);

        boundsRect = new RectF();

        setOnKeyListener(new PasswordKeyListener());
    }

    public final void clear() {
        digits.clear();
        invalidate();
    }

    /**
     * Joins the digits in order, e.g. [1, 0, 7] gives "107".
     */
    public final String getPassword() {
        StringBuffer password = new StringBuffer();
        for (Integer digit : digits) {
            password.append(digit);
        }
        return password.toString();
    }

    @Override
    public final boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks for a numeric keyboard with a Done action; fullEditor false puts the base
        // connection in a mode that delivers committed text as key events, which the key listener
        // then handles.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new PasswordInputConnection(this, false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border spans the view less 2 px on the right and bottom; corner 0 makes it a plain
        // rectangle.
        final int borderWidth = this.getWidth() - 2;
        final int borderHeight = this.getHeight() - 2;
        final int corner = 0;
        boundsRect.set(0, 0, borderWidth, borderHeight);
        canvas.drawRoundRect(boundsRect, corner, corner, borderPaint);
        // Draws length - 1 dividers at multiples of itemSize, e.g. itemSize 96 and length 6 give x
        // = 96, 192, 288, 384, 480.
        for (int index = 1; index < length; ++index) {
            final float x = itemSize * index;
            canvas.drawLine(x, 0, x, borderHeight, borderPaint);
        }

        // Each dot is centered in its cell: with itemSize 96 the centers are at x = 48, 144, ...
        // and y = 48, with radius 16.
        int radius = itemSize / 6;
        for (int index = 0; index != digits.size(); ++index) {
            canvas.drawCircle((float) (itemSize * (index + 0.5)), itemSize / 2, radius, dotPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Consuming the press lets the view take focus and raise the keyboard; other actions get
        // the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            IBinder windowToken = this.getWindowToken();
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int spec_width_mode = MeasureSpec.getMode(widthMeasureSpec);
        int spec_width = MeasureSpec.getSize(widthMeasureSpec);
        // An AT_MOST width is turned into the MATCH_PARENT marker, meaning the width comes from
        // the cells; EXACTLY and UNSPECIFIED keep the given size.
        if (spec_width_mode == MeasureSpec.AT_MOST)
            spec_width = ViewGroup.LayoutParams.MATCH_PARENT;

        final int spec_height_mode = MeasureSpec.getMode(heightMeasureSpec);
        int spec_height = MeasureSpec.getSize(heightMeasureSpec);
        // Height gets the same treatment for both AT_MOST and UNSPECIFIED, so only EXACTLY keeps
        // the given size.
        if (spec_height_mode == MeasureSpec.AT_MOST || spec_height_mode == MeasureSpec.UNSPECIFIED)
            spec_height = ViewGroup.LayoutParams.MATCH_PARENT;

        final int max_width = MeasureSpec.getSize(widthMeasureSpec);
        final int max_height = spec_height_mode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        if (spec_width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Neither side fixed: itemSize is kept, e.g. 96 px and length 6 give 576 x 96.
            if (spec_height == ViewGroup.LayoutParams.MATCH_PARENT) {
                height = itemSize;
                width = height * length;
            } else {
                // Height fixed: cells become square with that height, and itemSize follows it.
                itemSize = height = spec_height;
                width = height * length;
            }
        } else if (spec_height == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = spec_width;
            // Width fixed: e.g. 600 px over 6 cells gives an itemSize and height of 100.
            itemSize = height = width / length;
        } else {
            // Both fixed: the given size is used and itemSize is left as it was.
            width = spec_width;
            height = spec_height;
        }

        width = Math.min(width, max_width);
        height = Math.min(height, max_height);

        setMeasuredDimension(width, height);
    }

    /**
     * Turns key presses into edits of digits; only ACTION_DOWN is handled, and every other action
     * returns false.
     */
    public final class PasswordKeyListener implements View.OnKeyListener {

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Shifted keys are left unhandled, so shifted number keys add nothing.
                if (event.isShiftPressed()) {
                    return false;
                }

                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // Digits past length are consumed but dropped, so the code never grows beyond
                    // length.
                    if (digits.size() < length) {
                        digits.add(keyCode - KeyEvent.KEYCODE_0);
                        invalidate();
                        notifyListener();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (!digits.isEmpty()) {
                        digits.remove(digits.size() - 1);
                        invalidate();
                        notifyListener();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter reports the current code without changing it.
                    notifyListener();
                    return true;
                }
            }
            return false;
        }

        public final void notifyListener() {
            StringBuffer password = new StringBuffer();
            for (Integer digit : digits) {
                password.append(digit);
            }
            if (listener != null) {
                listener.onComplete(password.toString());
            }
        }
    }

    public final class PasswordInputConnection extends BaseInputConnection {

        public PasswordInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A one-character backward delete becomes a DEL press and release; the press reaches
            // PasswordKeyListener and removes a digit, and the release is sent only if the press
            // was accepted. Other deletes use the base behaviour.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
