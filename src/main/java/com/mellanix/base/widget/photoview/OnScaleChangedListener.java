package com.mellanix.base.widget.photoview;

/**
 * Implementations get the focus point as well as the scale factor.
 */
public interface OnScaleChangedListener {

    /**
     * 在缩放图片时调用此方法
     * @param scaleFactor 当前scale
     * @param focusX 缩放中心点
     * @param focusY 缩放中心点
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
