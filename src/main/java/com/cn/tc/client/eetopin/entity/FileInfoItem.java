/*
 * Holds one key/value pair of file information as two strings, set and read only through its
 * setters and getters; both start as null.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

public class FileInfoItem  implements Serializable {
	
	private String fileInfoKey;
	private String fileInfoValue;

	public String getFileInfoKey() {
		return this.fileInfoKey;
	}

	public String getFileInfoValue() {
		return this.fileInfoValue;
	}

	public void setFileInfoKey(String paramString) {
		this.fileInfoKey = paramString;
	}

	public void setFileInfoValue(String paramString) {
		this.fileInfoValue = paramString;
	}
}
