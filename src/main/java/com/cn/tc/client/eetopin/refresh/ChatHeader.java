/*
 * A pull-down header view that shows a centered hint text, with an arrow or a progress image
 * placed to its left. initView builds the child views and reads styled attributes for sizes,
 * drawables, text size, colors and the finish delay. After that, the refresh layout's callbacks
 * drive it. onStateChanged swaps the text and which image is visible, onRefreshReleased starts the
 * progress animation, and onFinish stops it and returns finishDelay. Colors go from
 * setPrimaryColors to setPrimaryColor and setAccentColor. The primary color also reaches the
 * kernel once onInitialized has stored it.
 */
package com.cn.tc.client.eetopin.refresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.pathview.PathsDrawable;

/**
 * The view itself is what getView hands to the refresh layout, so the child views added in
 * initView are everything the header shows.
 */
public class ChatHeader extends RelativeLayout implements RefreshHeader {

    /**
     * These hint texts are static, so they are shared by every instance. onStateChanged and
     * onFinish read them on each call, so changing one affects every header's next text update.
     */
    public static String pullDownHint = "下拉加载更多";
    public static String refreshingHint = "正在加载...";
    public static String loadingHint = "正在加载...";
    public static String releaseHint = "释放立即加载";
    public static String finishHint = "加载完成";
    public static String failedHint = "加载失败";


    protected SharedPreferences prefs;
    protected RefreshKernel refreshKernel;
    protected String lastUpdateKey = "LAST_UPDATE_TIME";
    protected ImageView arrowView;

    protected ImageView progressView;

    protected PathsDrawable arrowDrawable;
    protected ProgressDrawable progressDrawable;

    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    protected int primaryColor;
    /**
     * Returned from onFinish, and overridable through the styled attribute at index 9.
     */
    protected int finishDelay = 100;

    /**
     * These are the padding values onMeasure restores when the height is not exact. initView
     * always overwrites these defaults with the real or 20dp values.
     */
    protected int paddingTopSaved = 20;
    protected int paddingBottomSaved = 20;

    //<editor-fold desc="RelativeLayout">
    public ChatHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public ChatHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ChatHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    protected TextView titleText;

    /**
     * The steps here must stay in this order: child views are created before attributes are read,
     * because the attributes resize and recolor those views.
     */
    private void initView(Context context, AttributeSet attrs) {
        com.scwang.smartrefresh.layout.util.DensityUtil density = new com.scwang.smartrefresh.layout.util.DensityUtil();
        LayoutParams lpHeaderContent = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpArrow = new LayoutParams(density.dip2px(20), density.dip2px(20));
        // lpProgress copies lpArrow's 20dp by 20dp size before any rules are added. From then on
        // the two params are edited separately.
        RelativeLayout.LayoutParams lpProgress = new LayoutParams((ViewGroup.LayoutParams) lpArrow);
        LinearLayout headerText = new LinearLayout(context);
        // Giving the text column this id lets both images be placed LEFT_OF it, so they sit in the
        // same spot and only their visibility tells them apart.
        headerText.setId(android.R.id.widget_frame);
        headerText.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(context);
        titleText.setText(pullDownHint);
        titleText.setTextColor(0xff666666);
        headerText.addView(titleText, lpText);
        lpHeaderContent.addRule(CENTER_IN_PARENT);
        addView(headerText, lpHeaderContent);
        lpArrow.addRule(CENTER_VERTICAL);
        lpArrow.addRule(LEFT_OF, android.R.id.widget_frame);
        arrowView = new ImageView(context);
        addView(arrowView, lpArrow);
        lpProgress.addRule(CENTER_VERTICAL);
        lpProgress.addRule(LEFT_OF, android.R.id.widget_frame);
        progressView = new ImageView(context);
        progressView.animate().setInterpolator(new LinearInterpolator());
        addView(progressView, lpProgress);
        // In the layout editor the refreshing look is shown. At runtime the header starts in the
        // pull-down look, with only the arrow visible.
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
            titleText.setText(refreshingHint);
        } else {
            progressView.setVisibility(GONE);
        }
        TypedArray rainbow = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);

        lpProgress.rightMargin = rainbow.getDimensionPixelSize(4, density.dip2px(20));
        // Both images share one right margin, read once from index 4, with a default of 20dp.
        lpArrow.rightMargin = lpProgress.rightMargin;

        lpArrow.width = rainbow.getLayoutDimension(3, lpArrow.width);
        lpArrow.height = rainbow.getLayoutDimension(3, lpArrow.height);
        lpProgress.width = rainbow.getLayoutDimension(6, lpProgress.width);
        lpProgress.height = rainbow.getLayoutDimension(6, lpProgress.height);
        // Index 7 is read after indices 3 and 6, so when it is present it overrides the sizes of
        // both images.
        lpArrow.width = rainbow.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = rainbow.getLayoutDimension(7, lpArrow.height);
        lpProgress.width = rainbow.getLayoutDimension(7, lpProgress.width);
        lpProgress.height = rainbow.getLayoutDimension(7, lpProgress.height);
        finishDelay = rainbow.getInt(9, finishDelay);
        // The stored integer is used as an ordinal into SpinnerStyle.values(). Without the
        // attribute, the ordinal of Translate is kept.
        spinnerStyle = SpinnerStyle.values()[rainbow.getInt(1, spinnerStyle.ordinal())];

        // A drawable supplied by attribute leaves arrowDrawable null, so setAccentColor will not
        // recolor it. The same holds for progressDrawable below.
        if (rainbow.hasValue(2)) {
            arrowView.setImageDrawable(rainbow.getDrawable(2));
        } else {
            arrowDrawable = new PathsDrawable();
            arrowDrawable.parserColors(0xff666666);
            arrowDrawable.parserPaths("M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z");
            arrowView.setImageDrawable(arrowDrawable);
        }

        if (rainbow.hasValue(5)) {
            progressView.setImageDrawable(rainbow.getDrawable(5));
        } else {
            progressDrawable = new ProgressDrawable();
            progressDrawable.setColor(0xff666666);
            progressView.setImageDrawable(progressDrawable);
        }

        if (rainbow.hasValue(12)) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rainbow.getDimensionPixelSize(12, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(16)));
        } else {
            titleText.setTextSize(16);
        }

        // A color of 0 counts as unset. If only the primary color is given, setPrimaryColors
        // derives the accent: primary 0xffffffff gives accent 0xff666666, and any other primary
        // gives white. If only the accent is given, the primary color passed is 0.
        int primary = rainbow.getColor(10, 0);
        int accent = rainbow.getColor(0, 0);
        if (primary != 0) {
            if (accent != 0) {
                setPrimaryColors(primary, accent);
            } else {
                setPrimaryColors(primary);
            }
        } else if (accent != 0) {
            setPrimaryColors(0, accent);
        }
        // recycle comes after the last attribute read, since the array must not be used once it is
        // recycled.
        rainbow.recycle();

        // Any zero top or bottom padding becomes 20dp. Whichever values result are stored, so
        // onMeasure can put them back later.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopSaved = density.dip2px(20), getPaddingRight(), paddingBottomSaved = density.dip2px(20));
            } else {
                setPadding(getPaddingLeft(), paddingTopSaved = density.dip2px(20), getPaddingRight(), paddingBottomSaved = getPaddingBottom());
            }
        } else {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopSaved = getPaddingTop(), getPaddingRight(), paddingBottomSaved = density.dip2px(20));
            } else {
                paddingTopSaved = getPaddingTop();
                paddingBottomSaved = getPaddingBottom();
            }
        }

        lastUpdateKey = lastUpdateKey + context.getClass().getName();
        prefs = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height the vertical padding is dropped to 0, so the content fits the given
        // height; otherwise the saved padding returns. This must run before super.onMeasure so
        // that the measurement uses the new padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTopSaved, getPaddingRight(), paddingBottomSaved);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    //</editor-fold>


    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public ImageView getProgressView() {
        return progressView;
    }

    public TextView getTitleText() {
        return titleText;
    }


    @Override
    public void onPullingDown(float percent, int offset, int headHeight, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int headHeight, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headHeight, int extendHeight) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // This mirrors the three branches in onRefreshReleased: the built-in ProgressDrawable, a
        // custom Animatable, or a plain image that was spun by a view animation and is now rotated
        // back to 0 over 300ms.
        if (progressDrawable != null) {
            progressDrawable.stop();
        } else {
            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
        }
        progressView.setVisibility(GONE);
        if (success) {
            titleText.setText(finishHint);
        } else {
            titleText.setText(failedHint);
        }
        // The layout receives this value from the callback; with the default it is 100.
        return finishDelay;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
        // This pushes the current primaryColor to the kernel. setPrimaryColor can only repeat this
        // after this method has stored the kernel.
        refreshKernel.requestDrawBackgoundForHeader(primaryColor);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int headHeight, int extendHeight) {
        if (progressDrawable != null) {
            progressDrawable.start();
        } else {
            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                // 36000 degrees over 100000ms works out to 100 full turns at 360 degrees per
                // second, kept constant by the LinearInterpolator set in initView.
                progressView.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // ReleaseToRefresh only changes the text and rotates the arrow 180 degrees. Visibility
        // stays as the previous state left it, and returning to None or PullDownToRefresh rotates
        // the arrow back to 0.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText(pullDownHint);
                arrowView.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
            case RefreshReleased:
                titleText.setText(refreshingHint);
                progressView.setVisibility(VISIBLE);
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                titleText.setText(releaseHint);
                arrowView.animate().rotation(180);
                break;
            case Loading:
                // Loading hides both images, so only the text shows.
                arrowView.setVisibility(GONE);
                progressView.setVisibility(GONE);
                titleText.setText(loadingHint);
                break;
            default:
                break;
        }
    }

    /**
     * The color is set as the view's own background and, once a kernel exists, is also passed on
     * to it. The method returns this so calls can be chained.
     */
    public ChatHeader setPrimaryColor(@ColorInt int primaryColor) {
        this.primaryColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgoundForHeader(this.primaryColor);
        }
        return this;
    }

    public ChatHeader setAccentColor(@ColorInt int accentColor) {
        // Only the default drawables built in initView are recolored; drawables supplied by
        // attribute keep their own colors. The title text is always recolored.
        if (arrowDrawable != null) {
            arrowDrawable.parserColors(accentColor);
        }
        if (progressDrawable != null) {
            progressDrawable.setColor(accentColor);
        }
        titleText.setTextColor(accentColor);
        return this;
    }

    //<editor-fold desc="全面弃用">
    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // An empty array changes nothing. A BitmapDrawable background is left in place, although
        // the accent color is still applied.
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
            if (colors.length > 1) {
                setAccentColor(colors[1]);
            } else {
                // With a single color, a contrasting accent is picked: white gives gray
                // 0xff666666, and any other color gives white.
                setAccentColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
            }
        }
    }
    //</editor-fold>
}
