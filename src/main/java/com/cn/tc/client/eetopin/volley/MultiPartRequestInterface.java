/*
 * Contract for a request that collects text fields and files by key and hands each collection back
 * as a map.
 */
package com.cn.tc.client.eetopin.volley;

import java.io.File;
import java.util.Map;

public interface MultiPartRequestInterface {

	public void addStringUpload(String mapKey, String mapValue);

	public void addFileUpload(String param, File file);

	public Map<String, String> getStringUploads();

	public Map<String, File> getFileUploads();
}
