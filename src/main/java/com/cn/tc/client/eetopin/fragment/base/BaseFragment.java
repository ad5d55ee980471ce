/*
 * Base fragment that builds its view through the subclass, runs the subclass's network load once
 * per created view and only while the page is visible, and reports visibility changes through
 * onVisible and onHidden. onCreateView either loads at once, if the visible hint is already set,
 * or marks the load as pending so setUserVisibleHint runs it when the page later becomes visible.
 * The userVisible flag is shared by all the visibility callbacks: setUserVisibleHint fires
 * onVisible or onHidden only when the flag changes, while onHiddenChanged, onResume and onPause
 * call them directly and then update the flag.
 */
package com.cn.tc.client.eetopin.fragment.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment{


	public View rootView;
	protected  boolean userVisible=false;
	/**
	 * True from view creation until the first load while the page is not yet visible; cleared once
	 * onNetLoad runs or the view is destroyed, so the load runs at most once per view.
	 */
	private boolean needNetLoad = false;

	/** 获取对应的View界面 */
	public abstract View createContentView(LayoutInflater inflater, @Nullable  ViewGroup container);
	/** 当需要网络操作时来完善本方法*/
	public abstract void onNetLoad();

	protected String tag= "";//获取类名

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, Bundle savedInstanceState) {
		rootView = createContentView(inflater,container);
		// initView2 runs before any onNetLoad, so subclass views are ready before the load fills
		// them.
		initView2();
		needNetLoad=true;		//视图已初始化完成，但数据还未加载
		if (getUserVisibleHint()) {		//若当前界面可见，则由代码来加载数据
			onNetLoad();
			needNetLoad = false;
		}

		tag=this.getClass().getSimpleName();
		Log.i(tag, "LIFE_onCreateView: "+tag);
		return rootView;

	}




	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hint that arrives before the view exists finds needNetLoad false and loads nothing;
		// onCreateView then loads if the hint was visible.
		if (needNetLoad && isVisibleToUser) {
			onNetLoad();
			needNetLoad=false;
		}
		if (getUserVisibleHint()) {//是否可见
			if (!userVisible) {
				userVisible = true;
				onVisible();
			}
		} else {
			if (userVisible) {
				userVisible = false;
				onHidden();
			}
		}
	}

	protected void onVisible() {//show fragment or onResume when visible
		Log.i(tag, "LIFE_onVisible: "+tag);
	}

	protected void onHidden() { //hide fragment or onPause when visible
		Log.i(tag, "LIFE_onHidden: "+tag);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onVisible();
			userVisible = true;
		} else {
			onHidden();
			userVisible = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(tag, "LIFE_onResume: "+tag);
		if (isAdded()) {
			if (!isHidden() && getUserVisibleHint()) {
				onVisible();
				userVisible = true;
			}
		}
	}

	@Override
	public void onPause() {
		// The flag is checked as well as isVisible, so a page marked visible through the hint
		// still gets onHidden when paused, and the reset flag lets the next onResume fire
		// onVisible again.
		if (isVisible() || userVisible) {
			onHidden();
			userVisible = false;
		}
		Log.i(tag, "LIFE_onPause: "+tag);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(tag, "LIFE_onDestroyView: "+tag);
		// Cleared so a visible hint after the view is gone does not call onNetLoad; a new view
		// sets it again.
		needNetLoad=false;
	}



	/**
	 *  The subclass must implement it !
	 */
	public abstract void initView2();


}
