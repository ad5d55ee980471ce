/*
 * A RelativeLayout that stacks a full-size TouchImageView with a small horizontal progress bar
 * centered over it, and shows an image named by a string. setUrl hides the bar first. Strings
 * containing "http" then go to the shared ImageLoader2 together with the view and the bar. Any
 * other string is decoded locally through loadBigImage, and the result is shown only when a bitmap
 * comes back.
 */
package com.cn.tc.client.eetopin.gallerywidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;

public class UrlTouchImageView extends RelativeLayout {

	protected Context context;
	protected TouchImageView imageView;
	protected ProgressBar progressBar;


	/**
	 * 加载大图
	 */
	public static Bitmap loadBigImage(String url){
		// Delegates to ImageUtils with 500 as the second argument; setUrl treats a null result as
		// nothing to show.
		return ImageUtils.getBigImageAfterTransformed(url, 500);
	}
	
	public TouchImageView getImageView() {
		return imageView;
	}

	protected void initViews() {

		imageView = new TouchImageView(context);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		this.addView(imageView);
		
		// 滚动条
		progressBar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar_bg));
		// Fixed size of 150 by 15 pixels, centered in this layout on top of the image.
		LayoutParams params = new RelativeLayout.LayoutParams(150, 15);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(params);

		addView(progressBar);
	}

	public UrlTouchImageView(Context context) {
		super(context);
		// The context field must be set before initViews, because both views are built with it.
		this.context = context;
		initViews();
	}
	
	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public void setUrl(String url) {
		AppUtils.log("UrlTouchImageView", "url--->"+url);
		// A null or empty url leaves the image and the progress bar's visibility unchanged.
		if(!TextUtils.isEmpty(url)){
			progressBar.setVisibility(View.GONE);
			// Any string containing "http" anywhere, including "https", counts as remote.
			if(url.contains("http")){
				ImageLoader2.getInstance().displayImage(url, imageView,progressBar);
			}
			else{
				// Decoding runs on the calling thread; a null bitmap keeps whatever image was
				// already shown.
				Bitmap bitmap = loadBigImage(url);
				if(bitmap!=null){
					imageView.setImageBitmap(bitmap);
				}
				
			}
		}

	}
}
