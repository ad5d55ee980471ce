/*
 * Callback for a tap that lands outside the displayed image.
 */
package com.mellanix.base.widget.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    /**
     * 点击了图像外部
     */
    void onOutsidePhotoTap(ImageView imageView);
}
