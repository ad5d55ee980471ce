/*
 * A pull-to-refresh header for SmartRefreshLayout that inflates a layout holding a Lottie view and
 * drives that view from the refresh callbacks. While the user pulls or releases, the pull percent
 * sets the progress of the pull animation. Entering Refreshing swaps in a second animation file
 * and plays it, and returning to None or PullDownToRefresh restores the pull animation. The kernel
 * passed to onInitialized is kept only so setPrimaryColors can request the header background.
 */
package com.mellanix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.mellanix.base.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 统一下拉刷新header，根据刷新的不同状态，切换不同的动画状态。
 */
public class TcHeader extends LinearLayout implements RefreshHeader {

    private LottieAnimationView mLottieView;
    /**
     * Stays null until onInitialized runs, so any use must check for null first.
     */
    private RefreshKernel mRefreshKernel;


    public TcHeader(Context context) {
        this(context, null);
    }

    public TcHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TcHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader(context);
    }

    private void initHeader(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout to this header, and the call returns this
        // header, so the lookup below searches the inflated children; the layout must contain
        // R.id.loading, because the pull callbacks use the view without a null check.
        View headerView = inflater.inflate(R.layout.layout_tcheader, this);
        mLottieView = headerView.findViewById(R.id.loading);
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Translate makes the header move along with the content as it is pulled.
     */
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * Ignores the colors it is given and always requests the same fixed background color resource;
     * it does nothing before onInitialized has set the kernel.
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (mRefreshKernel != null)
            mRefreshKernel.requestDrawBackgoundForHeader(R.color.color_F2F3F5);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        mRefreshKernel = kernel;
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        mLottieView.setProgress(percent);
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        mLottieView.setProgress(percent);

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    /**
     * Returns 0, so the header asks for no extra delay before it closes.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        // Other states, such as ReleaseToRefresh, fall through with no case and keep whatever
        // animation is loaded.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mLottieView.setAnimation("down.json");
                break;
            case Refreshing:
                mLottieView.setAnimation("dot.json");
                mLottieView.playAnimation();
                break;
        }
    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int headHeight, int extendHeight) {

    }
}
