// Stand-in for the Tencent IM SDK's TIMImageType.
package com.tencent.imsdk;

/** The size of an image of an image element. */
public enum TIMImageType {
    Original, Thumb, Large
}
