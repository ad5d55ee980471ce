/*
 * Fragment base for the MVP layer that creates and attaches a presenter in onCreate and detaches
 * it in onDestroy. It implements BaseView with BaseFragment's loading, toast messages and
 * ON_DESTROY-scoped AutoDispose.
 */
package com.mellanix.base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.mellanix.base.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements BaseView {
    protected T mPresenter;

    protected abstract T createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the presenter exists by the time initView and
        // onNetLoad are called.
        mPresenter = createPresenter();
        if (mPresenter != null)
            mPresenter.attachView(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    public void showLoading() {
        // Satisfies BaseView by using BaseFragment's ProgressUtils dialog on the host activity.
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onDataNull(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
