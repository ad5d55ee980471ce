/*
 * Base Observer for requests tied to a BaseView. It hides the view's loading state on each item
 * and on error, and it sorts errors by type into the view's callbacks.
 */
package com.mellanix.net.rx;

import com.mellanix.base.base.BaseView;
import com.mellanix.base.event.EventBusUtils;
import event.EventMessage;
import com.mellanix.base.utils.NetworkUtils;
import com.mellanix.net.exception.TokenInvalidException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseSubscriber<T> implements Observer<T> {
    BaseView mView;

    public BaseSubscriber(BaseView view) {
        mView = view;
    }

    @Override
    public void onError(Throwable e) {
        mView.hideLoading();
        if (e instanceof BaseException) {
            mView.onError(((BaseException) e).msg);
        } else if (e instanceof DataNullException){
            mView.onDataNull(((DataNullException) e).msg);
        } else if (e instanceof TokenInvalidException){
            // A token error clears the view with an empty message and posts an EventMessage, built
            // from the error's status and message, through EventBusUtils.
            TokenInvalidException ex = (TokenInvalidException) e;
            mView.onError("");
            EventBusUtils.post(new EventMessage(ex.getErrorStatus(),ex.getErrorMessage()));
        } else {
            // Any other error, such as a timeout or a parse failure, shows NetworkUtils.NET_ERROR.
            mView.onError(NetworkUtils.NET_ERROR);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        mView.hideLoading();
    }

    @Override
    public void onComplete() {
    }
}
