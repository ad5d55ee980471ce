/*
 * A singleton that loads images through Glide into an ImageView and keeps its own copies of them.
 * Each loaded bitmap goes into the configuration's weak memory cache, and also as a PNG into
 * cacheDir/uil-images, named by the configured file name generator. getBitmapFromSd reads those
 * copies back without Glide. init has to be called before any other method. Disk writes and disk
 * clearing run on one background thread in the order they were submitted.
 */
package com.cn.tc.client.eetopin.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.FailReason;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器：由 Glide 下载、解码并显示到 ImageView，加载完成的图片另存一份到本地缓存目录，
 * 供 {@link #getBitmapFromSd} 读取。使用前须调用 {@link #init}。
 */
public class ImageLoader {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile ImageLoader instance;

	private ImageLoaderConfiguration configuration;
	private File discCacheDir;
	private ExecutorService discExecutor;

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	protected ImageLoader() {
	}

	/**
	 * Only the first configuration is kept, and later calls are ignored. The thread priority is
	 * clamped to 1–10, so a configured 20 becomes 10, and the default of 4 stays 4.
	 */
	public synchronized void init(ImageLoaderConfiguration config) {
		if (configuration == null) {
			configuration = config;
			discCacheDir = new File(config.context.getCacheDir(), "uil-images");
			final int priority = config.threadPriority;
			// Using a single thread means clearDiscCache runs only after the writes queued before
			// it.
			discExecutor = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "uil-disc");
				t.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
				return t;
			});
		}
	}

	private void checkConfiguration() {
		if (configuration == null) {
			throw new IllegalStateException("ImageLoader must be init with configuration before using");
		}
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		displayImage(uri, imageView, options, null, null);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		displayImage(uri, imageView, options, listener, null);
	}

	/**
	 * 加载 uri (http 地址或 file:// 路径) 到 imageView，并把开始、失败、完成告诉 listener。
	 * Glide 不报告下载进度，progressListener 只在完成时收到 100/100。
	 */
	public void displayImage(final String uri, final ImageView imageView, final DisplayImageOptions options,
			final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener) {
		checkConfiguration();
		if (listener != null) {
			listener.onLoadingStarted(uri, imageView);
		}
		Object model = uri != null && uri.startsWith("file://") ? new File(uri.substring("file://".length())) : uri;
		RequestBuilder<Bitmap> request = Glide.with(imageView).asBitmap().load(model);
		// With null options, Glide's own defaults decide caching and decode format.
		if (options != null) {
			request = request.skipMemoryCache(!options.cacheInMemory)
					.diskCacheStrategy(options.cacheOnDisc ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
					.format(options.bitmapConfig == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565
							: DecodeFormat.PREFER_ARGB_8888);
		}
		request.listener(new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
					boolean isFirstResource) {
				if (listener != null) {
					// Every failure is reported as IO_ERROR. The cause is Glide's exception, which
					// may be null.
					listener.onLoadingFailed(uri, imageView, new FailReason(FailReason.FailType.IO_ERROR, e));
				}
				// Returning false lets Glide go on with its normal failure handling on the target.
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
					DataSource dataSource, boolean isFirstResource) {
				// The uri is the cache key, so a null uri skips both caches.
				if (uri != null) {
					configuration.memoryCache.put(uri, resource);
					// Null options still save to disk; only options with cacheOnDisc false prevent
					// it.
					if (options == null || options.cacheOnDisc) {
						saveToDisc(uri, resource);
					}
				}
				if (progressListener != null) {
					progressListener.onProgressUpdate(uri, imageView, 100, 100);
				}
				if (listener != null) {
					listener.onLoadingComplete(uri, imageView, resource);
				}
				// Returning false lets Glide put the bitmap into imageView itself.
				return false;
			}
		}).into(imageView);
	}

	private void saveToDisc(String uri, Bitmap bitmap) {
		final File file = discFile(uri);
		// An existing file is kept as it is, so the first copy written for a uri wins.
		if (file.exists()) {
			return;
		}
		// The copy is taken on the calling thread, so the background write never touches the
		// bitmap Glide handed to the view, which Glide may reuse. A null config falls back to
		// ARGB_8888.
		final Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
		discExecutor.execute(() -> {
			discCacheDir.mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value of 100 has no effect.
				copy.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// A partly written file is removed so the exists() check does not later treat it
				// as cached.
				file.delete();
			}
		});
	}

	private File discFile(String uri) {
		return new File(discCacheDir, configuration.fileNameGenerator.generate(uri));
	}

	/** 内存或本地缓存中已有的 uri 图片；没有加载过则为 null */
	public Bitmap getBitmapFromSd(String uri, DisplayImageOptions options) {
		// Checks memory first, then decodes the disk file at full size with the options'
		// bitmapConfig. The result is null when neither copy exists or decoding fails. A bitmap
		// decoded here is not put back into memory.
		checkConfiguration();
		Bitmap bitmap = configuration.memoryCache.get(uri);
		if (bitmap != null) {
			return bitmap;
		}
		File file = discFile(uri);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options decode = new BitmapFactory.Options();
		if (options != null) {
			decode.inPreferredConfig = options.bitmapConfig;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
	}

	/** 清空内存缓存 */
	public void clearMemoryCache() {
		checkConfiguration();
		configuration.memoryCache.clear();
		// Glide requires clearMemory to be called on the main thread.
		Glide.get(configuration.context).clearMemory();
	}

	/** 清空本地缓存目录和 Glide 的磁盘缓存 */
	public void clearDiscCache() {
		checkConfiguration();
		// Glide requires clearDiskCache to run off the main thread, so it goes on the disk thread
		// after any pending writes. Only files directly inside the folder are deleted.
		discExecutor.execute(() -> {
			File[] files = discCacheDir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
			Glide.get(configuration.context).clearDiskCache();
		});
	}
}
