package com.cn.tc.client.eetopin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cn.tc.client.eetopin.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * This objects are intended to be use as the base class for any activity that needs of a title bar.
 */
public abstract class TitleBarActivity extends BaseActivity implements View.OnClickListener {

	// View for activity title.
	protected TextView titleView;

	/**
	 * Button that is displayed on the top-left corner of the activity
	 */
	protected ImageView leftButton;
	/**
	 * Button that is displayed on the top-right corner of the activity
	 */
	protected ImageView rightButton;
	/**
	 * TextView that is displayed on the top-right corner of the activity
	 */
	protected TextView rightTextView;

	protected Toolbar toolbar;


	/**
	 * The right icon and the right text both trigger onRightClick.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			onLeftClick();
			break;
		case R.id.title_btn_right:
			onRightClick();
			break;
		case R.id.title_text_right:
			onRightClick();
			break;
		}
	}

	/**
	 * Toolbar setup runs inside setContentView. titleView and the buttons are therefore ready as
	 * soon as a subclass sets its layout, and getTitleText is called at that moment.
	 */
	@Override public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		//返回键，标题
		setupToolbar(getTitleText());


		//设置状态栏
	  ImmersionBar.with(this)
			.titleBar(toolbar)
			      .init();

	}

	protected abstract String getTitleText();

	/** Text of the toolbar's right text button; null leaves it as the layout has it. */
	protected String getRightText() {
		return null;
	}

	/**
	 * Initialize toolbar: finds toolbar view, sets as support action bar, sets display options, sets title, finds left/right buttons and sets onClickListeners.
	 */
	protected void setupToolbar(String title) {
		toolbar = (Toolbar) findViewById(R.id.title_bar);

		// A layout without R.id.title_bar skips all toolbar setup. titleView then stays null,
		// which setTitleText tolerates.
		if (toolbar == null) return;

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		titleView = (TextView) toolbar.findViewById(R.id.at_title);

		if (title != null) {
			titleView.setText(title);
		}

		// A layout that has title_bar must also contain all three buttons, since listeners are set
		// on them without null checks.
		leftButton = (ImageView) toolbar.findViewById(R.id.title_btn_left);
		rightButton = (ImageView) toolbar.findViewById(R.id.title_btn_right);
		rightTextView = (TextView) toolbar.findViewById(R.id.title_text_right);
		rightButton.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		String rightText = getRightText();
		if (rightText != null) {
			rightTextView.setText(rightText);
		}

		// The hooks run after the listeners are attached, in this order: buttons, extra views,
		// title view.
		setupButtons(leftButton, rightButton);

		setupExtraViews(leftButton, rightButton, rightTextView);

		setupTitleView(titleView);
	}

	/**
	 * Setup title view. Override this method to execute additional code on the title view.
	 */
	protected void setupTitleView(TextView titleView) {
		//optional
	}

	public void setTitleText(String s) {
		// Null or empty text leaves the current title unchanged.
		if (titleView != null && !TextUtils.isEmpty(s)) {
			titleView.setText(s);
		}
	}

	/**
	 * Setup other views. Override this method to execute additional code on extra views.
	 */
	protected void setupExtraViews(ImageView leftButton, ImageView rightButton, TextView rightTextView) {
		//optional
	}

	protected abstract void setupButtons(ImageView leftButton, ImageView rightButton);

	protected abstract void onRightClick();

	protected abstract void onLeftClick();

}
