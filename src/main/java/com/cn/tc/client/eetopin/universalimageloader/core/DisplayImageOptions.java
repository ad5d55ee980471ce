/*
 * Immutable image display options, built through Builder. A new Builder starts with
 * IN_SAMPLE_POWER_OF_2 scaling, ARGB_8888, memory and disk caching off, and EXIF off. ImageLoader
 * reads cacheInMemory, cacheOnDisc and bitmapConfig from the built object.
 */
package com.cn.tc.client.eetopin.universalimageloader.core;

import android.graphics.Bitmap;

import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片显示的选项：缩放方式、是否使用内存/磁盘缓存、是否按 EXIF 旋转、位图格式
 */
public class DisplayImageOptions {
	final ImageScaleType imageScaleType;
	final boolean cacheInMemory;
	final boolean cacheOnDisc;
	final boolean considerExifParams;
	final Bitmap.Config bitmapConfig;

	/**
	 * The values are copied, so changing the builder after build() does not change options that
	 * were already built.
	 */
	private DisplayImageOptions(Builder builder) {
		imageScaleType = builder.imageScaleType;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisc = builder.cacheOnDisc;
		considerExifParams = builder.considerExifParams;
		bitmapConfig = builder.bitmapConfig;
	}

	public static class Builder {
		private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		private boolean considerExifParams;
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

		public Builder imageScaleType(ImageScaleType type) {
			imageScaleType = type;
			return this;
		}

		public Builder cacheInMemory(boolean cache) {
			cacheInMemory = cache;
			return this;
		}

		public Builder cacheOnDisc(boolean cache) {
			cacheOnDisc = cache;
			return this;
		}

		public Builder considerExifParams(boolean consider) {
			considerExifParams = consider;
			return this;
		}

		/**
		 * ImageLoader asks Glide for RGB_565 only when this is RGB_565; any other value, null
		 * included, gives ARGB_8888. getBitmapFromSd passes the value to BitmapFactory as it is.
		 */
		public Builder bitmapConfig(Bitmap.Config config) {
			bitmapConfig = config;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
