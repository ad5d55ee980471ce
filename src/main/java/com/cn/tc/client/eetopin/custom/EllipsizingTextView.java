package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that reports, after each layout, whether its text runs past a given number of lines
 * ({@link #setLinesChangeListener}, {@link #setOnEllipsizeListener}), and that can keep a closing
 * word ({@link #setLastWord}, e.g. a topic's trailing "#") after the "…" when the text is cut.
 */
public class EllipsizingTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "…";

    /** Told whether the full text needs more than the watched number of lines. */
    public interface LinesChangeListener {
        void addLinesListener(boolean isMoreThanSpecifiedLines);
    }

    /** Told whether the full text needs more than the watched number of lines. */
    public interface OnEllipsizeListener {
        void onEllipsize(boolean ellipsized);
    }

    private int watchedLines;
    private LinesChangeListener linesChangeListener;
    private OnEllipsizeListener ellipsizeListener;
    private String lastWord;
    private CharSequence fullText;
    private boolean cutting;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLinesChangeListener(int lines, LinesChangeListener listener) {
        watchedLines = lines;
        linesChangeListener = listener;
        requestLayout();
    }

    public void setOnEllipsizeListener(int lines, OnEllipsizeListener listener) {
        watchedLines = lines;
        ellipsizeListener = listener;
        requestLayout();
    }

    /** Word kept at the end, after the "…", when the text is cut at max lines. */
    public void setLastWord(String word) {
        lastWord = word;
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!cutting) {
            fullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        if (linesChangeListener != null || ellipsizeListener != null) {
            int width = Math.max(0, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
            CharSequence text = fullText == null ? "" : fullText;
            boolean more = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                    .build().getLineCount() > watchedLines;
            if (linesChangeListener != null) {
                linesChangeListener.addLinesListener(more);
            }
            if (ellipsizeListener != null) {
                ellipsizeListener.onEllipsize(more);
            }
        }
        int max = getMaxLines();
        if (!TextUtils.isEmpty(lastWord) && fullText != null && max > 0 && layout.getLineCount() > max) {
            int end = layout.getLineEnd(max - 1) - lastWord.length() - ELLIPSIS.length();
            if (end > 0 && end < fullText.length()) {
                cutting = true;
                setText(fullText.subSequence(0, end) + ELLIPSIS + lastWord);
                cutting = false;
            }
        }
    }
}
