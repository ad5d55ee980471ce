package com.mellanix.base.base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * Contract presenters call through their proxy. bindAutoDispose supplies the lifecycle scope for
 * requests.
 */
public interface BaseView {

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 隐藏加载中
     */
    void hideLoading();

    /**
     * 数据为空时给View的回调方法
     *
     * @param errorMsg 错误消息
     */
    void onDataNull(String errorMsg);

    /**
     * 出错时给View的回调方法
     *
     * @param errorMsg 错误消息
     */
    void onError(String errorMsg);

    /**
     * 绑定生命周期，在onDestroy时自动解除订阅
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
