/*
 * Keeps at most one progress dialog per activity class, keyed by the class's simple name, and
 * counts show requests so that nested show and hide pairs leave it visible until the last hide.
 * One shared instance holds two maps: dialogs by key and open-request counts by key. Each call
 * first drops entries whose owner activity is destroyed or finishing. It then either shows the
 * dialog and raises the count, or lowers the count and cancels the dialog once the count is used
 * up.
 */
package com.cn.tc.client.eetopin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.mellanix.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ProgressDlgUtils {
	/**
	 * Open show requests per key; a missing key means zero.
	 */
	private HashMap<String, Integer> cache_times=new HashMap<String, Integer>();
	private HashMap<String, ProgressDialog> cache=new HashMap<String, ProgressDialog>();
	private static ProgressDlgUtils mProgressDlgUtils;
	private String processing="正在处理中...";

	public static ProgressDlgUtils getInstance(){
		if(mProgressDlgUtils==null){
			mProgressDlgUtils=new ProgressDlgUtils();
		}
		return mProgressDlgUtils;
	}
    /**
     * Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices report false
     * and rely on isFinishing alone.
     */
    private boolean isDestroyed(Activity act){
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){
			return false;
		}
		else{
			return act.isDestroyed();
		}
	}
	public void showProgressDlg(Context context, boolean bShow){
		showProgressDlg(context, bShow, false);
	}
	@SuppressLint("NewApi")
	public void showProgressDlg(Context context, boolean bShow, boolean canceltouchable){
		if(context==null||!(context instanceof Activity)){
			return;
		}
		try{
			doClearFinished();
			Activity act=(Activity)context;
			// A show request for a dead activity is handled as a hide, so no window is attached to
			// it and its entries get released.
			if(isDestroyed(act)||act.isFinishing()){
				LogUtils.d("", "shc progress finished ="+context.getClass().getSimpleName());
				bShow=false;
			}
			// Two live instances of the same activity class share one key, and so share one dialog
			// and one count.
			String key=context.getClass().getSimpleName();
			ProgressDialog progressDlg=cache.get(key);
			// A dialog is only created for a show; a hide with nothing cached reaches the removal
			// branch, which tolerates null.
			if(progressDlg==null&&bShow){
				progressDlg=new ProgressDialog(context);
				progressDlg.setMessage(processing);
				if(canceltouchable)
					progressDlg.setCanceledOnTouchOutside(!canceltouchable);
				cache.put(key, progressDlg);
			}
			if(bShow){
				if(!progressDlg.isShowing()){
					progressDlg.show();
					LogUtils.d("", "shc progress show");
				}
				// Example: two shows make the count 2; the first hide lowers it to 1, and the
				// second hide cancels the dialog.
				Integer times=cache_times.get(key);
				if(times==null){
					times=0;
				}
				++times;
				cache_times.put(key, times);
			}
			else{
				Integer times=cache_times.get(key);
				if(times!=null&&times>1){
					--times;
					cache_times.put(key, times);
				}
				else{
					if(progressDlg!=null&&progressDlg.isShowing()){
						progressDlg.cancel();
						LogUtils.d("", "shc progress hide");
					}
					cache.remove(key);
					cache_times.remove(key);
				}
			}
		}catch(Exception e){
		}
	}
	@SuppressLint("NewApi")
	private void doClearFinished(){
		// keySet is backed by cache, so it.remove() deletes the dialog entry itself.
		Set<String> keys=cache.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key = it.next();
			ProgressDialog dlg=cache.get(key);
			Activity act=dlg.getOwnerActivity();
			if(act!=null&&(isDestroyed(act)||act.isFinishing())){
				// remove through the iterator so the loop can go on
				it.remove();
				cache_times.remove(key);
			}
		}
	}
}
