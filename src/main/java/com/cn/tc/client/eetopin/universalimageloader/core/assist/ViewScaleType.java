package com.cn.tc.client.eetopin.universalimageloader.core.assist;

import android.widget.ImageView;

/**
 * 定义ImageView的规模类型，在解码过程中对内存占用降至最低。<br />
 * 
 * @see ImageScaleType
 */
public enum ViewScaleType {
	/** 
	 * Scale the image down inside of the ImageView only (if original image size is bigger than ImageView's one)
	 */
	FIT_INSIDE,
	/**
	 * Scale the image up or down inside ViewPort (EXACTLY STRETCHED)
	 * That is to scale the long edge of the image to ImageView's, and then crop the long edge.
	 */
	CROP;

	/** 
	 * Defines appropriated ViewScaleType for incoming ImageView
	 * 
	 * @return {@link #FIT_INSIDE} for {@link ImageView} which scale type is FIT_CENTER, FIT_XY, FIT_START,
	 * FIT_END or CENTER_INSIDE, {@link #CROP} - for others
	 */
	public static ViewScaleType fromImageView(ImageView imageView) {
		switch (imageView.getScaleType()) {
		case FIT_CENTER:
		case FIT_XY:
		case FIT_START:
		case FIT_END:
		case CENTER_INSIDE:
			return FIT_INSIDE;
		case CENTER:
		case CENTER_CROP:
		case MATRIX:
		default:
			return CROP;
		}
	}
}
