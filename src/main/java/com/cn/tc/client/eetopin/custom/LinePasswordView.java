/*
 * Code or password entry field drawn as a row of cells. The EditText keeps the text, while onDraw
 * paints only a bottom bar per cell and each typed character centred in its cell, or a dot in
 * password mode. The view's size is fixed by cell size, count and spacing, and a length filter
 * stops input at maxLength. Each text change is stored for drawing and passed to the
 * PasswordListener, and it counts as complete when it reaches maxLength. Construction takes focus
 * and toggles the soft keyboard after 200 ms.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.AppUtils;

/**
 * 输入密码、手机验证码输入框
 */

public class LinePasswordView extends AppCompatEditText {

    private boolean password;
    Context context;
    private int spacing;
    private int borderColor;
    private int textColor;
    /**
     * Serves as the cell count, the input length limit and the completion length at once; it is 5
     * unless set by attribute.
     */
    private int maxLength;
    /**
     * Each cell is a square of 48 dp, e.g. 96 px at density 2, and that is also the view height.
     */
    private int itemSize;

    private Paint borderPaint;
    private Paint textPaint;
    /**
     * Latest text from onTextChanged, read by onDraw.
     */
    private CharSequence text;

    private PasswordListener listener;




    public LinePasswordView(Context context) {
        this(context, null);
    }

    public LinePasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        final float density = getResources().getDisplayMetrics().density;
        // Attributes are read by index from the PasswordEditText styleable, and the array is
        // recycled once the values are copied.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        password = typedArray.getBoolean(3, false);
        borderColor = typedArray.getColor(1, Color.parseColor("#FFA545E6"));
        textColor = typedArray.getColor(4, Color.parseColor("#FFA545E6"));
        spacing = (int) typedArray.getDimension(0, 0);
        maxLength = typedArray.getInt(2, 5);
        itemSize = (int) (density * 48);
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
        // The cursor is hidden because onDraw does not call super, so the field's own text and
        // caret are never painted.
        setCursorVisible(false);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // The Handler is bound to the constructing thread's looper; toggleSoftInput flips the
        // keyboard state 200 ms later, so a keyboard already showing would be hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 200);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(1);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AppUtils.dp2px(context, 1.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLines(canvas);
        drawCharacters(canvas, text);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs: width is the cells plus the gaps, and height is one cell.
        // Example: itemSize 96, 6 cells and spacing 20 give 576 + 100 = 676 by 96.
        setMeasuredDimension(itemSize * maxLength + spacing * (maxLength - 1), itemSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Glyph size is half the view height, e.g. 48 px for a 96 px view.
        textPaint.setTextSize(h / 2);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        this.text = text;
        invalidate();
        if (listener != null) {
            // Only reaching maxLength counts as complete; shorter text, including text after a
            // deletion, goes to onChanged.
            if (text.length() == maxLength) {
                listener.onComplete(text);
            } else {
                listener.onChanged(text);
            }
        }
    }

    /**
     * 设置最大输入长度
     */
    public void setMaxLength(int maxLength) {
        // The input filter is replaced too, so input stops at the new length, and the view is
        // measured again for the new number of cells.
        this.maxLength = maxLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置是否以圆点代替明文显示
     */
    public void setPassword(boolean password) {
        this.password = password;
        // postInvalidate lets these setters be called off the UI thread.
        postInvalidate();
    }

    /**
     * 设置监听器，输入完成和未完成都会调用
     */
    public void setTextChangedListener(PasswordListener listener) {
        this.listener = listener;
    }

    /**
     * 设置输入字体颜色
     */
    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    private void drawLines(Canvas canvas) {
        for (int count = 0; count < maxLength; count++) {
            // The bar for cell count starts at x = count × (itemSize + spacing), is one cell wide
            // and 1 dp tall at the bottom. For example, cell 2 with itemSize 96 and spacing 20
            // spans 232 to 328.
            canvas.drawRoundRect(new RectF(
                    count * itemSize + spacing * count,
                    itemSize - AppUtils.dp2px(context, 1.0f),
                    itemSize * (count + 1) + spacing * count,
                    itemSize
                    ),
                    AppUtils.dp2px(context, 1.0f) * 0.5f,
                    AppUtils.dp2px(context, 1.0f) * 0.5f,
                    borderPaint);
        }
    }

    private void drawCharacters(Canvas canvas, CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            // leftSpace is the cell's left edge, the same offset drawLines uses, so each character
            // lands over its bar.
            int leftSpace = i * spacing + i * itemSize;
            int xx = (int) (leftSpace + itemSize / 2 - textPaint.measureText(String.valueOf(text.charAt(i))) / 2);
            // The baseline is the cell's middle minus half of ascent plus descent, which centres
            // the glyph vertically.
            int yy = (int) (0 + itemSize / 2 - (textPaint.descent() + textPaint.ascent()) / 2);

            int cx = (itemSize / 2 + leftSpace);
            int cy = (0 + itemSize / 2);
            // Dot radius is a sixth of the cell, 16 px for a 96 px cell.
            int radius = Math.min(itemSize, itemSize) / 6;
            if (password) {
                canvas.drawCircle(
                        cx,
                        cy,
                        radius,
                        textPaint);
            } else {
                canvas.drawText(String.valueOf(text.charAt(i)),
                        xx,
                        yy,
                        textPaint);
            }
        }
    }

    public void clearText() {
        // Goes through onTextChanged, so the listener receives onChanged with empty text.
        setText("");
    }

    public interface PasswordListener {
        /**
         * 输入完成
         */
        void onComplete(CharSequence charSequence);

        /**
         * 输入未完成
         */
        void onChanged(CharSequence charSequence);
    }
}
