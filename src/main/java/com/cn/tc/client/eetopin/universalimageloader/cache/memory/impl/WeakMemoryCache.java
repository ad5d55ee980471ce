/*
 * Maps each uri to a weak reference to its bitmap, so the cache never keeps a bitmap alive. An
 * entry stays in the map after its bitmap is collected, until put overwrites it or clear runs. All
 * three methods lock the cache, so threads can share it.
 */
package com.cn.tc.client.eetopin.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 以弱引用保存已加载图片的内存缓存，图片可被垃圾回收
 */
public class WeakMemoryCache {
	private final Map<String, WeakReference<Bitmap>> map = new HashMap<>();

	public synchronized Bitmap get(String key) {
		WeakReference<Bitmap> ref = map.get(key);
		Bitmap bitmap = ref == null ? null : ref.get();
		// The result is null when there is no entry, when the bitmap was collected, or when it was
		// recycled.
		return bitmap == null || bitmap.isRecycled() ? null : bitmap;
	}

	public synchronized void put(String key, Bitmap bitmap) {
		map.put(key, new WeakReference<>(bitmap));
	}

	public synchronized void clear() {
		map.clear();
	}
}
