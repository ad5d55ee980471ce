/*
 * Activity base for the MVP layer: it creates a presenter, attaches itself as the presenter's view
 * and detaches it on destroy. It implements BaseView with ProgressUtils loading, toast messages
 * and an AutoDispose converter tied to ON_DESTROY.
 */
package com.mellanix.base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.mellanix.base.utils.ProgressUtils;
import com.mellanix.base.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {

    public T mPresenter;

    protected abstract T createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before super.onCreate, so it is already usable
        // when the base class calls initView and initData.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, so unbinding happens before the presenter is detached and
        // dropped.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }


    @Override
    public void showLoading() {
        ProgressUtils.getInstance().showLoading(this, true);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.getInstance().showLoading(this, false);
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
