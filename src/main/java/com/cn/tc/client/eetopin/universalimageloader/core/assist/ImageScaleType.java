package com.cn.tc.client.eetopin.universalimageloader.core.assist;

/**
 * Defines scale type for images<br />
 *
 */
public enum ImageScaleType {
	/**
	 * 没有任何转换的原始尺寸显示图像
	 */
	NONE,
	/** 
	 * 图像将减小的几倍的二次幂，使它仍然大于目标ImageView <br />
	 * 通常，这是更快比IN_SAMPLE_INT缩放，但不是每一个样子这么好
	 */
	IN_SAMPLE_POWER_OF_2,
	/**
	 * 根据整型值缩小图像。例如, 如果图像尺寸 is 4000x3000
	 * 目标ImageView 是 2000x1000 (0.75 view rate) 缩放比为2
	 */
	IN_SAMPLE_INT,
	/**
	 * Scale the image to the dimensions of the View.<br />
	 * Image of the original aspect ratio can be distorted.
	 */
	EXACTLY,
	/**
	 * Scale the image to the dimensions of the View.<br />
	 * If the original aspect ratio of the image does not strictly corresponds to the scale of the View, 
	 * at then the image will be stretched or compressed according to scale type.
	 */
	EXACTLY_STRETCHED
}
