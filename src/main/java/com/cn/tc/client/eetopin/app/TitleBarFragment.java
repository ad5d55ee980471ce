/*
 * After the base setup has run initView and initData, the fragment finds the first TitleBar in its
 * view tree and registers itself for that bar's clicks. When the status bar is enabled, it also
 * applies the ImmersionBar settings and fits the title bar below the status bar. The ImmersionBar
 * config is built once and applied again on every onResume. Every title and icon accessor goes
 * through acquireTitleBar and does nothing, or returns null, when the view holds no TitleBar.
 */
package com.cn.tc.client.eetopin.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import titlebar.TitleBarAction;

/**
 * 带标题栏与沉浸式状态栏的 Fragment。
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> implements OnTitleBarListener, TitleBarAction {

    /** 标题栏 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Cleared before super, so that title calls made in initView search the new view tree
        // instead of a bar cached from an earlier view.
        mTitleBar = null;
        super.onViewCreated(view, savedInstanceState);
        if (acquireTitleBar() != null) {
            acquireTitleBar().setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            // Applied when the view is created, and applied again on every onResume.
            getStatusBarConfig().init();
            if (acquireTitleBar() != null) {
                // Lets ImmersionBar place the title bar below the status bar.
                ImmersionBar.setTitleBar(this, acquireTitleBar());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    public boolean isStatusBarEnabled() {
        // Subclasses return true to turn on the immersive status bar.
        return false;
    }

    public boolean isStatusBarDarkFont() {
        // Dark text is used when no activity is attached; otherwise the activity decides.
        return getAttachActivity() == null || getAttachActivity().isStatusBarDarkFont();
    }

    public ImmersionBar getStatusBarConfig() {
        // Built once, so isStatusBarDarkFont is read only on the first call and later changes to
        // it are not picked up.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                    .statusBarDarkFont(isStatusBarDarkFont())
                    .autoDarkModeEnable(true, 0.2f);
        }
        return mImmersionBar;
    }

    /** 需要避开状态栏的顶部视图 */
    public View getImmersionTopView() {
        return null;
    }

    /** 需要避开导航栏的底部视图 */
    public View getImmersionBottomView() {
        return null;
    }

    public TitleBar acquireTitleBar() {
        if (mTitleBar == null) {
            // A null result is not cached, so the search repeats on each call until a TitleBar is
            // found. Before the view exists, getView() is null, and findTitleBar(null) returns
            // null.
            mTitleBar = findTitleBar(getView());
        }
        return mTitleBar;
    }

    /** 在视图树中找出第一个标题栏 */
    public TitleBar findTitleBar(View view) {
        // Depth-first in child order. For a root with child 0 a FrameLayout holding a TitleBar and
        // child 1 a TitleBar, the one inside child 0 is returned.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    public void setTitle(int id) {
        setTitle(getString(id));
    }

    public void setTitle(CharSequence title) {
        if (acquireTitleBar() != null) {
            acquireTitleBar().setTitle(title);
        }
    }

    public void setLeftTitle(int id) {
        setLeftTitle(getString(id));
    }

    public void setLeftTitle(CharSequence text) {
        if (acquireTitleBar() != null) {
            acquireTitleBar().setLeftTitle(text);
        }
    }

    public CharSequence getLeftTitle() {
        // Reads the text of the TitleBar's left view directly.
        return acquireTitleBar() == null ? null : acquireTitleBar().mLeftView.getText();
    }

    public void setRightTitle(int id) {
        setRightTitle(getString(id));
    }

    public void setRightTitle(CharSequence text) {
        if (acquireTitleBar() != null) {
            acquireTitleBar().setRightTitle(text);
        }
    }

    public CharSequence getRightTitle() {
        return acquireTitleBar() == null ? null : acquireTitleBar().mRightView.getText();
    }

    public void setLeftIcon(int id) {
        // requireContext throws IllegalStateException when the fragment is not attached. The same
        // applies to setRightIcon.
        setLeftIcon(ContextCompat.getDrawable(requireContext(), id));
    }

    public void setLeftIcon(Drawable drawable) {
        if (acquireTitleBar() != null) {
            acquireTitleBar().setLeftIcon(drawable);
        }
    }

    public Drawable getLeftIcon() {
        return acquireTitleBar() == null ? null : acquireTitleBar().getLeftIcon();
    }

    public void setRightIcon(int id) {
        setRightIcon(ContextCompat.getDrawable(requireContext(), id));
    }

    public void setRightIcon(Drawable drawable) {
        if (acquireTitleBar() != null) {
            acquireTitleBar().setRightIcon(drawable);
        }
    }

    public Drawable getRightIcon() {
        return acquireTitleBar() == null ? null : acquireTitleBar().getRightIcon();
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        // The left button acts as back through the activity, and does nothing when detached.
        if (getAttachActivity() != null) {
            getAttachActivity().onBackPressed();
        }
    }

    @Override
    public void onTitleClick(TitleBar titleBar) {
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
    }
}
