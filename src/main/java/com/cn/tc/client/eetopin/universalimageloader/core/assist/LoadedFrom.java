/*
 * Plain enum of three values naming an image's load source.
 */
package com.cn.tc.client.eetopin.universalimageloader.core.assist;

/**
 * 图片的加载来源：网络、磁盘缓存或内存缓存
 */
public enum LoadedFrom {

	/**
	 * Used when the image had to be fetched rather than read from either cache.
	 */
	NETWORK,
	DISC_CACHE,
	MEMORY_CACHE
}
