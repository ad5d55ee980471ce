package com.cn.tc.client.eetopin.imageLoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cn.tc.client.eetopin.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.cn.tc.client.eetopin.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.cn.tc.client.eetopin.universalimageloader.core.DisplayImageOptions;
import com.cn.tc.client.eetopin.universalimageloader.core.ImageLoader;
import com.cn.tc.client.eetopin.universalimageloader.core.ImageLoaderConfiguration;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.FailReason;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingListener;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.ImageScaleType;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.QueueProcessingType;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.SimpleImageLoadingListener;

public class UniversalImageLoader {
	public static UniversalImageLoader mImageLoader;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory at the
	 * cost of alpha.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public void init(Context context) {
		// Thread priority 3 is below Thread.NORM_PRIORITY (5); LIFO order starts the most recently
		// requested image first, such as rows just scrolled into view.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCache(new WeakMemoryCache()).threadPriority(3)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		imageLoader.init(config);

	}

	public static UniversalImageLoader getInstance() {
		if (mImageLoader == null) {
			mImageLoader = new UniversalImageLoader();
		}return mImageLoader;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * 清理缓存数据
	 */
	public void clearMemoryCache() {
		imageLoader.clearMemoryCache();
	}

	public void clearAllCache() {
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
	}
	
	public boolean isValidUrl(String url)
	{
		// Null or empty urls and the literal marker "DEFAULT_AVATAR" return false, so every
		// display call ignores them and leaves the ImageView's current content untouched.
		return  !TextUtils.isEmpty(url) && !url.equals("DEFAULT_AVATAR");
	}
	

	public void displayImage(String url, ImageView iv) {
		if(isValidUrl(url) )
		{		
			if(!url.startsWith("http"))
			{
				imageLoader.displayImage("file://" + url, iv, options);
			}else
				imageLoader.displayImage(url, iv, options);
		}	
	}

	public void displayImage(String url, ImageView iv,
			ImageLoadingListener animateFirstListener) {
		if(isValidUrl(url) )
		{
			if(!url.startsWith("http"))
			{
				imageLoader.displayImage("file://" + url, iv, options,
						animateFirstListener);
			}else
				imageLoader.displayImage(url, iv, options,
						animateFirstListener);
		}
	}

	public void displayImage(String url, ImageView iv, SimpleImageLoadingListener l) {
		if (isValidUrl(url)) {
			if(!url.startsWith("http"))
			{
				imageLoader.displayImage("file://" + url, iv, options, l);
			}else
				imageLoader.displayImage(url, iv, options, l);
		}
	}

	public void displayImage(String url, final ImageView iv, final ProgressBar progressBar) {
		if( isValidUrl(url)) 
		{
			// Shows the bar when loading starts and hides it on completion; on failure it hides
			// the image view as well.
			SimpleImageLoadingListener l = new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					progressBar.setVisibility(View.GONE);
					iv.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					progressBar.setVisibility(View.VISIBLE);
				}		
			};
			// Local files get no progress listener, so the bar only appears and disappears without
			// advancing.
			if(!url.startsWith("http"))
			{
				imageLoader.displayImage("file://" + url, iv, options, l);
			}else
				imageLoader.displayImage(url, iv, options, l, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						// Converts byte counts to a percentage, e.g. 512 of 2048 gives 25; a total
						// of 0 makes the float division NaN or infinite, which Math.round turns
						// into 0 or Integer.MAX_VALUE.
						progressBar.setProgress(Math.round(100.0f * current / total));
					}
			    });
		}
	}


	public Bitmap getBitmapFromSd(String imageUrl){
		return imageLoader.getBitmapFromSd(imageUrl, options);
	}
}
