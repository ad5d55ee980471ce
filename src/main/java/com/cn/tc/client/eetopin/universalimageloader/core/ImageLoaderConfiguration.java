/*
 * Global settings for ImageLoader, made through Builder. init reads context and threadPriority.
 * displayImage and getBitmapFromSd use memoryCache and fileNameGenerator. A new Builder starts
 * with a new weak cache, an MD5 name generator, priority NORM_PRIORITY - 1 and FIFO order.
 */
package com.cn.tc.client.eetopin.universalimageloader.core;

import android.content.Context;

import com.cn.tc.client.eetopin.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.cn.tc.client.eetopin.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.QueueProcessingType;

/**
 * {@link ImageLoader} 的全局配置：内存缓存、磁盘缓存文件名、线程优先级、任务顺序
 */
public class ImageLoaderConfiguration {
	final Context context;
	final WeakMemoryCache memoryCache;
	final Md5FileNameGenerator fileNameGenerator;
	final int threadPriority;
	final QueueProcessingType tasksProcessingOrder;

	private ImageLoaderConfiguration(Builder builder) {
		context = builder.context;
		memoryCache = builder.memoryCache;
		fileNameGenerator = builder.fileNameGenerator;
		threadPriority = builder.threadPriority;
		tasksProcessingOrder = builder.tasksProcessingOrder;
	}

	public static class Builder {
		private final Context context;
		private WeakMemoryCache memoryCache = new WeakMemoryCache();
		private Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
		/**
		 * NORM_PRIORITY - 1 is 4. ImageLoader.init clamps whatever is set here to 1–10.
		 */
		private int threadPriority = Thread.NORM_PRIORITY - 1;
		private QueueProcessingType tasksProcessingOrder = QueueProcessingType.FIFO;

		public Builder(Context context) {
			// The application context is kept so the long-lived loader does not hold an activity.
			// The given context is used only when getApplicationContext returns null.
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		/**
		 * Must not be null, because ImageLoader calls the cache without a check.
		 */
		public Builder memoryCache(WeakMemoryCache cache) {
			memoryCache = cache;
			return this;
		}

		public Builder threadPriority(int priority) {
			threadPriority = priority;
			return this;
		}

		public Builder discCacheFileNameGenerator(Md5FileNameGenerator generator) {
			fileNameGenerator = generator;
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType type) {
			tasksProcessingOrder = type;
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
