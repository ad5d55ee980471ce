/*
 * Presenter base that holds a model and a view and sends Rx requests on the view's behalf.
 * attachView keeps the view through a WeakReference, exposes it as a proxy that forwards calls
 * only while attached, and creates the model lazily. sendRequest does nothing when detached;
 * otherwise it shows loading, switches threads through RxSchedulers and scopes the subscription
 * with the view's bindAutoDispose.
 */
package com.mellanix.base.base;

import com.mellanix.net.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    private WeakReference<V> weakReference;
    public M mModel;
    public V mView;

    public void attachView(V view) {
        this.weakReference = new WeakReference<V>(view);
        // mView is a dynamic proxy over the interfaces declared on the view's class and its superclasses.
        // Calls through it do nothing once the view is no longer attached.
        this.mView = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                getAllInterfaces(view.getClass()), new MvpViewHandler(weakReference.get()));
        // The model is built once per attachment; detachView nulls it, so the next attachView
        // builds a new one.
        if (mModel == null) {
            mModel = createModule();
        }
    }

    protected abstract M createModule();

    /**
     * Walks the class and all its superclasses because getInterfaces returns only directly
     * declared interfaces. The LinkedHashSet drops duplicates, which Proxy rejects; an activity
     * extending BaseMvpActivity gets BaseView from that superclass.
     */
    private static Class<?>[] getAllInterfaces(Class<?> cls) {
        Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Collections.addAll(interfaces, c.getInterfaces());
        }
        return interfaces.toArray(new Class<?>[0]);
    }


    public void detachView() {
        mModel = null;
        // Only clears when a view is still referenced; mView itself is left in place, and its
        // proxy forwards nothing once the reference is gone.
        if (isViewAttached()) {
            weakReference.clear();
            weakReference = null;
        }
    }

    protected M getModule() {
        return mModel;
    }

    protected V getView() {
        return mView;
    }

    protected boolean isViewAttached() {
        return weakReference != null && weakReference.get() != null;
    }

    protected <T> void sendRequest(Observable<T> observable, Observer<T> observer) {
        sendRequest(true, observable, observer);
    }

    protected <T> void sendRequest(boolean shouldShowLoading, Observable<T> observable, Observer<T> observer) {
        // With no attached view the request is neither subscribed nor shown as loading.
        if (mView == null || !isViewAttached()) {
            return;
        }
        if (shouldShowLoading) {
            showLoading();
        }
        // as(...) binds disposal to the view's lifecycle, so the observer stops receiving after
        // the view reaches ON_DESTROY.
        observable.compose(RxSchedulers.io_main()).as(mView.bindAutoDispose()).subscribe(observer);
    }

    protected void showLoading() {
        getView().showLoading();
    }

    protected void hideLoading() {
        getView().hideLoading();
    }

    private class MvpViewHandler implements InvocationHandler {

        private BaseView view;

        MvpViewHandler(BaseView view) {
            this.view = view;
        }

        @Override
        public Object invoke(Object o, Method method, Object[] args) throws Throwable {
            // Calls are forwarded by reflection only while the WeakReference still holds the view;
            // otherwise every call returns null.
            if (isViewAttached()) {
                return method.invoke(view, args);
            }
            return null;
        }
    }
}
