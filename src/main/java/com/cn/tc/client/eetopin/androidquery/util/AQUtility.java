package com.cn.tc.client.eetopin.androidquery.util;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The file cache of AQuery: files under the app's cache dir, named after their URL.
 */
public class AQUtility {

	/** The cache directory. */
	public static File getCacheDir(Context context) {
		File dir = new File(context.getCacheDir(), "aquery");
		dir.mkdirs();
		return dir;
	}

	/** The cache file of url (it may not exist). */
	public static File getCacheFile(Context context, String url) {
		return new File(getCacheDir(context), Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	/**
	 * In the background: when the cache holds more than triggerSize bytes, deletes the oldest
	 * files until it holds at most targetSize.
	 */
	public static void cleanCacheAsync(final Context context, final long triggerSize, final long targetSize) {
		final File dir = getCacheDir(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File[] files = dir.listFiles();
				if (files == null) {
					return;
				}
				long total = 0;
				for (File f : files) {
					total += f.length();
				}
				if (total <= triggerSize) {
					return;
				}
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File a, File b) {
						return Long.compare(a.lastModified(), b.lastModified());
					}
				});
				for (File f : files) {
					if (total <= targetSize) {
						break;
					}
					total -= f.length();
					f.delete();
				}
			}
		}).start();
	}
}
