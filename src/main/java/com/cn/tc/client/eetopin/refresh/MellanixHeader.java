/*
 * A pull-down refresh header for SmartRefreshLayout that stacks two centered images: a still arrow
 * icon and a loading view whose background plays a frame animation. The refresh layout first calls
 * onInitialized, which stores the kernel and paints the header background. State changes then swap
 * which image is visible, onStartAnimator plays the frames, and onFinish stops them. The stored
 * kernel is reused by setPrimaryColors to repaint the background.
 */
package com.cn.tc.client.eetopin.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cn.tc.client.eetopin.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新头部，使用帧动画显示刷新状态
 */

public class MellanixHeader extends RelativeLayout implements RefreshHeader {

	/**
	 * Returned by onFinish as the delay before the header closes; it is protected, so subclasses
	 * can change it.
	 */
	protected int finishDelay = 0;

	private ImageView iconView;
	private RefreshKernel refreshKernel;
	private AnimationDrawable animDrawable;
	private ImageView loadingView;
	private int primaryColor;

	public MellanixHeader(Context context) {
		super(context);

		initViews(context, null);
	}

	private void initViews(Context context, AttributeSet attrs) {

		// Read here but applied only once onInitialized supplies the kernel.
		primaryColor = getResources().getColor(R.color.color_bg_company);
		setGravity(Gravity.CENTER);
		//刷新的背景
		loadingView = new ImageView(context);
		iconView = new ImageView(context);
		//设置箭头为静止时的图案
		iconView.setBackgroundResource(R.drawable.pullrefresh_down_icon_10);
		// 添加在RelativeLayout中
		RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpIcon.addRule(CENTER_IN_PARENT);
		// Both images are centered, so they overlap; onStateChanged decides which one shows
		// through visibility.
		addView(iconView, lpIcon);

		loadingView.animate().setInterpolator(new LinearInterpolator());
		RelativeLayout.LayoutParams lpProgress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpProgress.addRule(CENTER_IN_PARENT);
		// Added after iconView, so it draws on top whenever both are visible.
		addView(loadingView,lpProgress);
		//刷新是的背景
		loadingView.setBackgroundResource(R.drawable.pullrefresh_down);

		//获取背景
		animDrawable = (AnimationDrawable) loadingView.getBackground();
	}



	@NonNull
	@Override
	public View getView() {
		return this;
	}

	@Override
	public SpinnerStyle getSpinnerStyle() {
		return SpinnerStyle.Translate;
	}

	public MellanixHeader(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public MellanixHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
	}

	@Override
	public void onStartAnimator(RefreshLayout refreshLayout, int headHeight,
		                        int extendHeight) {
		// Only starts the frames; the loading view is made visible separately, when the state
		// becomes Refreshing.
		animDrawable.start();
	}

	//刷新完成
	@Override
	public int onFinish(RefreshLayout refreshLayout, boolean success) {
		if (animDrawable != null) {
			animDrawable.stop();
		}
		// Only the loading view is hidden here; the arrow reappears when the state reaches
		// RefreshFinish.
		loadingView.setVisibility(GONE);
		return finishDelay;
	}

	//初始化的时候
	@Override
	public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
		this.refreshKernel = kernel;
		// The kernel is kept so setPrimaryColors can repaint later; until this runs, refreshKernel
		// is null.
		this.refreshKernel.requestDrawBackgoundForHeader(primaryColor);
	}

	@Override
	public boolean isSupportHorizontalDrag() {
		return false;
	}

	@Override
	public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

	}

	@Override
	public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {

	}

	@Override
	public void onReleasing(float percent, int offset, int headHeight, int extendHeight) {

	}

	@Override
	public void onRefreshReleased(RefreshLayout refreshLayout, int headHeight, int extendHeight) {

	}

	@Override
	public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
		// States not listed here, such as ReleaseToRefresh, leave both views as they were.
		switch (newState) {
			case None:
			case PullDownToRefresh:
				iconView.setVisibility(VISIBLE);

				loadingView.setVisibility(GONE);

				break;
			case Refreshing:
				iconView.setVisibility(GONE);

				loadingView.setVisibility(VISIBLE);

				break;
			case RefreshFinish:
				iconView.setVisibility(VISIBLE);
				loadingView.setVisibility(GONE);
				break;
		}
	}

	@Override
	public void setPrimaryColors(@ColorInt int... colors) {
		// Calls made before onInitialized do nothing, because no kernel is stored yet.
		if (refreshKernel != null) {
			refreshKernel.requestDrawBackgoundForHeader(getResources().getColor(R.color.color_bg_person_center));
		}
	}
}
