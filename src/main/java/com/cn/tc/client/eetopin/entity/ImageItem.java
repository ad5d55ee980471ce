/*
 * Holds one image entry as public mutable fields with no constructor logic, so callers set each
 * field directly; it is Serializable with a fixed serialVersionUID, and toString prints every
 * field for logging.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageId;
	public String imageUri;
	public int imageRes;

	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected;
	public int orientation;
	public boolean isAdd;

	@Override
	public String toString() {
		return "ImageItem [imageId=" + imageId + ", imageUri=" + imageUri + ", imageRes=" + imageRes + ", thumbnailPath="
				+ thumbnailPath + ", imagePath=" + imagePath + ", isSelected=" + isSelected + ", orientation=" + orientation
				+ ", isAdd=" + isAdd + "]";
	}
}
