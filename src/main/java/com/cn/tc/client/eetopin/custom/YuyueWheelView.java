/*
 * Single non-cyclic wheel over a fixed Object array. The wheel's position is reported to an
 * ActionCallback as the selected item's toString text. initWheel rebuilds the adapter at a given
 * index, both at construction and from setSelected. A flag keeps the change listener from being
 * attached more than once, and each wheel change then calls notifyListener.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ActionCallback;
import com.cn.tc.client.eetopin.utils.CommonUtil;

import kankan.wheel.widget_time.WheelView;
import kankan.wheel.widget_time.ArrayWheelAdapter;
import kankan.wheel.widget_time.OnWheelChangedListener;

import org.apache.http.util.TextUtils;

public class YuyueWheelView extends RelativeLayout {

	private Context context;
	private WheelView wheel;
	private int screenWidth;

	private Object[] items;
	private ActionCallback listener;

	private View contentView;
	private boolean wheelListenerAdded;

	public YuyueWheelView(Context context, Object[] items,
			ActionCallback listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.items = items;

		screenWidth = CommonUtil.getScreenWidth(this.context);

		contentView = LayoutInflater.from(this.context).inflate(
				R.layout.wheel_view_yuyue, null);
		addView(contentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The first item is shown at start; setSelected can move it later.
		initWheel(0);
	}

	/**
	 * 
	 * 从列表中默认选项
	 * 
	 * @param index
	 */
	private void initWheel(int index) {
		wheel = (WheelView) contentView.findViewById(R.id.yuyue_wv_item);
		wheel.setAdapter(new ArrayWheelAdapter<Object>(items));
		wheel.setCyclic(false);
		wheel.setCurrentItem(index);
		wheel.setVisibleItems(7);

		OnWheelChangedListener yuyueWheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				notifyListener();
			}
		};

		// initWheel runs again on every setSelected, so only the listener from the first call is
		// attached.
		if (!wheelListenerAdded) {
			wheel.addChangingListener(yuyueWheelListener);
			wheelListenerAdded = true;
		}
		// Integer division first: a 720-pixel width gives 7 * 3 = 21.
		int size = screenWidth / 100 * 3;
		wheel.a = size;
	}

	private void notifyListener() {
		listener.onAction(getTime());
	}

	public void setSelected(String item) {
		// An empty string leaves the wheel as it is and reports the current item again.
		if (!TextUtils.isEmpty(item)) {
			int index = 0;
			for (int i = 0; i < items.length; i++) {
				// Compared with String.equals, so only items equal to the given string match. If
				// nothing matches, index 0 is used.
				if (item.equals(items[i])) {
					index = i;
					break;
				}
			}
			initWheel(index);
		} else
			notifyListener();
	}

	public String getTime() {
		// The text of the item at the wheel's current index, whatever the item's type.
		return items[wheel.getCurrentItem()].toString();
	}

}
