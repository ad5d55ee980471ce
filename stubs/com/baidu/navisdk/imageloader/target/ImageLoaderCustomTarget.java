// Stand-in for the Baidu Navigation SDK's ImageLoaderCustomTarget.
package com.baidu.navisdk.imageloader.target;

/** Receives a loaded image. */
public abstract class ImageLoaderCustomTarget<T> {
    public abstract void onImageLoaderResourceReady(T resource);
}
