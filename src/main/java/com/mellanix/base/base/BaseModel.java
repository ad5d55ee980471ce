package com.mellanix.base.base;

/**
 * MVP 中的数据层基类，由 BasePresenter.createModule 创建。
 */
public abstract class BaseModel {
}
