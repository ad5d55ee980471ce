/*
 * Base fragment that inflates and binds a layout, then calls initView and loads data through
 * onNetLoad once per created view. The load happens at the first moment the view exists and the
 * fragment is marked visible to the user. It turns three framework signals into one pair of
 * onVisible and onHidden callbacks, kept in step by the isVisible flag: show and hide through
 * onHiddenChanged, pause and resume, and the user-visible hint used by pagers. EventBus
 * registration follows regEvent and ends in onDestroyView.
 */
package com.mellanix.base.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mellanix.base.event.EventBusUtils;
import event.EventMessage;
import com.mellanix.base.utils.ProgressUtils;
import com.mellanix.base.utils.ToastUtils;
import com.mellanix.base.widget.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    /**
     * 是否等待首次加载数据
     */
    private boolean isFirst = false;
    /**
     * Separate from Fragment.isVisible(); it records whether onVisible or onHidden was reported
     * last, so repeated hints do not fire the same callback twice.
     */
    protected boolean isVisible = false;
    protected String TAG = "";
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    public Context mContext;

    private Unbinder unbinder;

    public void showLoading() {
        ProgressUtils.getInstance().showLoading(getActivity(), true);
    }

    public View rootView;
    public void hideLoading() {
        ProgressUtils.getInstance().showLoading(getActivity(), false);
    }

    /**
     * 第一步
     * 获得上下文
     *
     * @param context Activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        initView();
        loadingDialog = new LoadingDialog(getActivity());
        // isFirst is set only after the view and initView are ready, so a hint that arrives before
        // onCreateView never triggers onNetLoad.
        isFirst = true;
        // Example: the current pager page already has the hint true and loads here; a neighbouring
        // page starts false and loads later in setUserVisibleHint.
        if (getUserVisibleHint()) {
            onNetLoad();
            isFirst = false;
        }
        if (regEvent()) {
            EventBusUtils.register(this);
        }
        // TAG stays "" until this point, so log lines written before the view exists carry an
        // empty tag.
        TAG = getClass().getSimpleName();
        Log.i(TAG, "LIFE_onCreateView: " + TAG);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage event) {
    }

    protected boolean regEvent() {
        return false;
    }

    public LoadingDialog loadingDialog;

    /*
     * 初始化View
     */
    public abstract void initView();

    /*
     * 网络加载
     */
    public abstract void onNetLoad();

    public abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "LIFE_onDestroyView: " + TAG);
        // Clearing isFirst stops visibility hints from loading data while there is no view; the
        // next onCreateView arms it again.
        isFirst = false;
        unbinder.unbind();
        if (regEvent()) {
            EventBusUtils.unregister(this);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;

    }

    public void onError(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * 画面onHiddenChanged，相当于onResume/onPause的结合版
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
            isVisible = true;
        } else {
            onHidden();
            isVisible = false;
        }
    }

    @Override
    public void onPause() {

        // Either the framework's visibility or this class's own flag is enough to report onHidden
        // before the pause.
        if (isVisible() || isVisible) {
            onHidden();
            isVisible = false;

        }
        Log.i(TAG, "LIFE_onPause: " + TAG);
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "LIFE_onResume: " + TAG);
        // A fragment that is hidden when resumed does not report onVisible; onHiddenChanged
        // reports it later.
        if (isAdded() && !isHidden()) {
            onVisible();
            isVisible = true;
        }
    }

    protected void onHidden() {
        Log.i(TAG, "LIFE_onHidden: " + TAG);
    }

    protected void onVisible() {
        Log.i(TAG, "LIFE_onVisible: " + TAG);
    }


    /**
     * 标志fragment是否用户可见
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: isFirst true and the hint turning true loads once; later true hints find
        // isFirst false and skip the load.
        if (isFirst && isVisibleToUser) {
            onNetLoad();
            isFirst = false;
        }
        // The flag checks send onVisible or onHidden only on an actual change of state.
        if (getUserVisibleHint()) {
            if (!isVisible) {
                isVisible = true;
                onVisible();
            }
        } else {
            if (isVisible) {
                isVisible = false;
                onHidden();
            }
        }
    }

}
