/*
 * Abstract base for fragment activities that share a title bar. onCreate adds the activity to the
 * application's activity list and onDestroy removes it. Every onStart calls initTitleBar, which
 * finds the title_bar view, wires the left and right click areas to this listener, and fills in
 * the title and the left label. Subclasses supply the title, the icons and the two click
 * callbacks, and onClick routes the two areas to those callbacks.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

/**
 * 带标题栏的Fragment Activity
 */
public abstract class TitleBarFragmentActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	protected TextView titleText;

	protected ImageView btnLeft;

	protected ImageView btnRight;

	protected TextView textRight;

	protected View layoutBtnLeft;

	protected View layoutBtnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before content is set, so subclasses must call
		// setContentView after this super call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The activity stays in the list for its whole life; the matching removal in onDestroy
		// keeps finished activities out of it.
		EETOPINApplication.getInstance().getActivityList().add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EETOPINApplication.getInstance().getActivityList().remove(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not just once, so the title text and listeners are reapplied
		// whenever the activity returns to view.
		initTitleBar();
	}

	protected void initTitleBar() {
		View titleBar = findViewById(R.id.title_bar);
		// Layouts without a title_bar view are left untouched.
		if (titleBar != null) {
			btnLeft = (ImageView) titleBar.findViewById(R.id.title_btn_left);
			btnRight = (ImageView) titleBar.findViewById(R.id.title_btn_right);
			textRight = (TextView) titleBar.findViewById(R.id.title_text_right);

			layoutBtnLeft = titleBar.findViewById(R.id.layout_btn_left);
			layoutBtnLeft.setOnClickListener(this);

			layoutBtnRight = titleBar.findViewById(R.id.layout_btn_right);
			layoutBtnRight.setOnClickListener(this);

			titleText = (TextView) titleBar.findViewById(R.id.title_text);
			titleText.setText(getTitleName());

			TextView leftBtnTitle = (TextView) titleBar
					.findViewById(R.id.title_btn_left_txt);
			leftBtnTitle.setText(getLeftBtnTitle());

			// Subclass icon setup runs before the right-side hook and before the left area's
			// visibility is copied.
			setTitleIcons(btnLeft, btnRight);
			setTitleRightViews(btnLeft, btnRight, textRight);
			// The left click area follows the left icon's visibility, so hiding btnLeft in
			// setTitleIcons also hides the whole left area.
			layoutBtnLeft.setVisibility(btnLeft.getVisibility());
		}
	}

	@Override
	public void onClick(View v) {
		// Other ids are ignored. Subclasses that override this should call super to keep the title
		// bar clicks working.
		switch (v.getId()) {
		case R.id.layout_btn_left:
			onLeftClick();
			break;
		case R.id.layout_btn_right:
			onRightClick();
			break;
		}
	}

	/**
	 * 获取标题文本控件
	 */
	protected TextView getTitleView() {
		return titleText;
	}

	/**
	 * 获取标题栏名称
	 */
	protected abstract String getTitleName();

	/**
	 * 设置标题栏左右按钮图片
	 */
	protected abstract void setTitleIcons(ImageView leftImg, ImageView rightImg);

	/**
	 * 设置标题栏右侧位置控件
	 */
	protected void setTitleRightViews(ImageView leftImg, ImageView rightImg,
			TextView rightTxt) {

	}

	/**
	 * 标题栏左边按钮点击回调
	 */
	protected abstract void onLeftClick();

	/**
	 * 标题栏右边按钮点击回调
	 */
	protected abstract void onRightClick();

	/**
	 * 标题栏左边按钮的标题
	 */
	protected String getLeftBtnTitle() {
		// An absent or empty "left_btn_title" extra falls back to the default label; for example,
		// an extra of "" gives "返回".
		if (getIntent() != null
				&& !TextUtils.isEmpty(getIntent().getStringExtra(
						"left_btn_title"))) {
			return getIntent().getStringExtra("left_btn_title");
		}
		return "返回";
	}

}
