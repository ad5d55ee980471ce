package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

/**
 * Collapses text to the max line count, ending it with "..." and a clickable expand label.
 * setExpandText shows the text with a clickable collapse label.
 */
public class ExpandTextView extends TextView {

    /********用来初始化要显示的内容*******/
    String closeText;

    /*******记录当前设置的最大行数*****/
    int collapsedMaxLines = 2;

    /*********成员变量availableWidth,用来标识当前的ExpandTextView的控件大小*******/
    private int availableWidth = 0;

    /*************初始化的Span**********/
    private SpannableString expandSpan = null;
    private SpannableString collapseSpan = null;

    /*********初始化文字信息************/
    private String expandLabel = "展开";
    private String collapseLabel = " 收起";

    /*****是否点击过展开或收起*********/
    private boolean clickExpand = false;

    public ExpandTextView(Context context) {
        super(context);
        createExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createExpandSpan();
    }

    /******创建收起的Span*****/
    private void createCollapseSpan() {
        String label = collapseLabel;

        collapseSpan = new SpannableString(label);

        ColorClickSpan span = new ColorClickSpan(getContext(), new CollapseClickListener(this), R.color.color_A545E6);
        collapseSpan.setSpan(
                span,
                0,
                label.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
    }

    public void setClickExpand(boolean clickExpand) {
        this.clickExpand = clickExpand;
    }

    /**
     * Set availableWidth first, because every measurement here lays text out at that width minus
     * horizontal padding.
     */
    public void setCloseText(CharSequence text) {
        /******展开和收起的字体初始化*******/
        if (expandSpan == null) {
            createExpandSpan();
        }
        closeText = text.toString();
        int lineCount = 0;
        int maxLines = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // getMaxLines returns -1 when no line limit is set, and then no truncation is done.
            maxLines = this.getMaxLines();
        } else {
            /*****最大行数显示*********/
            maxLines = collapsedMaxLines;
        }
        boolean needAppendActionString = false;
        String finalText = new StringBuilder(closeText).toString();
        if (maxLines != -1) {
            Layout layout = this.buildLayout(finalText);
            lineCount = layout.getLineCount();
            if (lineCount > maxLines) {
                /********获取最大行的结束位置*******/
                int offset = layout.getLineEnd(maxLines - 1);
                /********获取到真正显示的最大值********/
                finalText = closeText.substring(0, offset).trim();
               /***拼接展开字段****/
                layout = this.buildLayout(finalText + "..." + expandSpan);
                lineCount = layout.getLineCount();
                // Drops one character at a time until the text, "..." and the label fit within
                // maxLines. It stops once the text is empty.
                while (lineCount > maxLines) {
                    int end = finalText.length() - 1;
                    if (end == -1) {
                        break;
                    }
                    finalText = finalText.substring(0, end);
                    layout = this.buildLayout(finalText + "..." + expandSpan);
                    lineCount = layout.getLineCount();
                }
                finalText = finalText + "...";
                needAppendActionString = true;
            }
        }

        // The label is appended after setText so it keeps its clickable span. Joining with + would
        // turn it into plain text.
        this.setText(finalText);
        if (needAppendActionString) {
            this.append(expandSpan);

            /*********响应文字中的点击*******/
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /*****这个方法用来扩展展开，全部展开我们这个手动换行**********/
    public void setExpandText(String expandText) {

        if (collapseSpan == null) {
            createCollapseSpan();
        }

        Layout layout = this.buildLayout(expandText);

        Layout layout2 = this.buildLayout(expandText + collapseLabel);
        int lineCount1 = layout2.getLineCount();
        int lineCount2 = layout.getLineCount();

        // If adding the collapse label would need an extra line, a line break is inserted so the
        // label starts a line of its own.
        if (lineCount1 > lineCount2) {
            this.setText(closeText + "\n");
        } else {
            this.setText(closeText);
        }

        this.append(collapseSpan);

        this.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void setMaxLines(int lines) {
        super.setMaxLines(lines);
        // Kept for the pre-JELLY_BEAN path, where getMaxLines is not available.
        this.collapsedMaxLines = lines;
    }

    /********显示字段的样式*************/
    private void createExpandSpan() {

        String label = expandLabel;
        expandSpan = new SpannableString(label);

        ColorClickSpan span = new ColorClickSpan(getContext(), new HospitalClickListener2(this), R.color.color_A545E6);
        expandSpan.setSpan(span, 0, label.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }


    public boolean isClickExpand() {
        return clickExpand;
    }



    public void setAvailableWidth(int width) {
        availableWidth = width;
    }

    public class ColorClickSpan extends ClickableSpan {
        private Context context;
        private int colorRes;
        View.OnClickListener listener;

        public ColorClickSpan(Context context, View.OnClickListener listener, int colorFId) {
            this.listener = listener;
            this.context = context;
            colorRes = colorFId;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
                // Set only after a listener has run; a span with no listener leaves the flag
                // unchanged.
                clickExpand = true;

            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(colorRes));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Layout width is availableWidth minus left and right padding. For example, 720 with 24 on
     * each side gives 672.
     */
    private Layout buildLayout(String text) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                new StaticLayout(text,
                        this.getPaint(),
                        availableWidth - this.getPaddingLeft() - this.getPaddingRight(),
                        Layout.Alignment.ALIGN_NORMAL,
                        this.getLineSpacingMultiplier(),
                        this.getLineSpacingExtra(),
                        false) :
                new StaticLayout(text, this.getPaint(),
                        availableWidth - this.getPaddingLeft() - this.getPaddingRight(),
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0F,
                        0.0F,
                        false);
    }
}
