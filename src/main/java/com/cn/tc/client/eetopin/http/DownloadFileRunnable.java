/*
 * Runs Utils.downloadFile for the given url and target path on whichever thread executes this
 * runnable, and only logs the boolean result.
 */
package com.cn.tc.client.eetopin.http;

import android.util.Log;

import com.cn.tc.client.eetopin.utils.Utils;

public class DownloadFileRunnable implements Runnable {

	
	public String url;
	public String filepath;
	
	public DownloadFileRunnable(String url,String filepath)
	{
		this.filepath = filepath;
		this.url = url;
		
	}
	@Override
	public void run() {
		boolean result = Utils.downloadFile(url, filepath);		
		Log.d("","shc Download AMR file result=" + result);

	}

}
