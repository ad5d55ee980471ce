package com.mellanix.base.widget.photoview;

/**
 * 图片位移事件
 */
public interface OnViewDragListener {
    /**
     * 在父容器内image的位移
     * @param dx 横向位移
     * @param dy 纵向位移
     */
    void onDrag(float dx, float dy);
}
