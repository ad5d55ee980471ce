/*
 * Shows the about screen: once the layout is inflated, it reads a stored description and a stored
 * version entry from the default preferences, and it shows a version block only when the version
 * entry is not empty. The title bar supplies the title, and its left button closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;

/** 
* App关于界面
*/
public class AboutUsActivity extends TitleBarActivity {
    
    private View versionLayout;
    private TextView versionTitleText;
    private TextView versionText;
    

    /**
     * An empty or missing "version" entry hides the whole version block. Otherwise
     * AppUtils.getVersion derives the shown version from that stored string, and the "desc" text
     * fills the second line.
     */
    private void initData() {
    	String desc = SharedPrefs.getDefault(this).getString("desc", "");
    	String newDownloadURL = SharedPrefs.getDefault(this).getString("version", "");
    	
        if ( TextUtils.isEmpty(newDownloadURL) ) {
        	versionLayout.setVisibility(View.GONE);
        } else {
        	versionLayout.setVisibility(View.VISIBLE);
        	String version = AppUtils.getVersion(newDownloadURL);
        	versionTitleText.setText(String.format(getString(R.string.about_version_title), version));
        	versionText.setText(String.format(getString(R.string.about_version), desc));
        }
	}


	private void initView() {
		versionLayout = findViewById(R.id.layout_about_version);
		versionTitleText = (TextView) findViewById(R.id.tv_about_version_title);
		versionText = (TextView) findViewById(R.id.tv_about_version);
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		// initView must run first, because initData writes to the views it looks up.
		initView();
		initData();
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.about);
	}

	@Override
	protected void setupButtons(ImageView left, ImageView right) {
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
	}
  

}
