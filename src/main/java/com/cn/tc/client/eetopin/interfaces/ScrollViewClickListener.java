/*
 * Turns touches on a view inside a ScrollView into highlighted clicks. A down event stops the
 * parent from scrolling through Utils.setParentScrollAble and paints color1. A cancel, or any
 * event outside the view's bounds, restores scrolling and white. Because that check comes first,
 * only an up inside the bounds fires MyClickListener, passing obj when it is non-null.
 */
package com.cn.tc.client.eetopin.interfaces;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.Utils;

public class ScrollViewClickListener implements View.OnTouchListener {

	private ScrollView scrollView;
	private MyClickListener click;
	private Object obj;

	public ScrollViewClickListener(ScrollView scrollView, Object obj, MyClickListener click) {
		this.scrollView = scrollView;
		this.click = click;
		this.obj = obj;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("", "shc ivhead touch action=" + event.getAction());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Utils.setParentScrollAble(scrollView, false);
			v.setBackgroundResource(R.color.color1);
			// Returning true consumes the down event so the rest of the gesture reaches this
			// listener.
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| !contain(v, event)) {
			Utils.setParentScrollAble(scrollView, true);
			Log.d("", "shc ivhead touch action=MOVE");
			v.setBackgroundResource(R.color.white);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.onTouchEvent(event);
			if (click != null) {
				if (obj == null) {
					click.onclick(v);
				} else {
					click.onclick(v, obj);
				}
			}
			Utils.setParentScrollAble(scrollView, true);
			v.setBackgroundResource(R.color.white);
			return false;
		}
		return false;

	}

	/**
	 * The bounds are exclusive, so a touch at x=0 or y=0 counts as outside the view.
	 */
	private boolean contain(View v, MotionEvent event) {
		boolean result;
		float xPoint = event.getX();
		float yPoint = event.getY();
		if (xPoint > 0 && xPoint < v.getWidth() && yPoint > 0
				&& yPoint < v.getHeight()) {
			result = true;
		} else
			result = false;
		return result;
	}

	public interface MyClickListener {
		public void onclick(View v,Object obj);

		public void onclick(View v);

	}
}
