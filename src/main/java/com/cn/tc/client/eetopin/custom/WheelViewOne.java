/*
 * Single-wheel picker for any item type. The items come from an ArrayList or an array and are
 * shown through ArrayWheelAdapter. Selecting an item with setCurrent or turning the wheel stores
 * it in currentItem and passes it to the ActionCallback. getCurrData returns that item.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ActionCallback;
import com.cn.tc.client.eetopin.utils.CommonUtil;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;

public class WheelViewOne<T> extends RelativeLayout implements OnWheelChangedListener {

	private Context context;
	private View contentView;
	private WheelView wheel;
	private ActionCallback listener;

	private T[] items;
	/**
	 * Null until setCurrent is called or the wheel moves.
	 */
	private T currentItem;

	public WheelViewOne(Context context, ActionCallback receiver, ArrayList<T> list) {
		super(context);
		this.context = context;
		listener = receiver;
		initView();
		setList(list);
	}

	public void setList(ArrayList<T> list) {
		// A null list is ignored, and the previous items and adapter stay in place.
		if (list != null) {
			items = CommonUtil.toArray(list);
			setItems(items);
		}
	}

	public void setItems(T[] items) {
		if (items != null) {
			this.items = items;
			wheel.setViewAdapter(new ArrayWheelAdapter<T>(context, this.items));
		}
	}

	private void initView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.wheel_view_one, null);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.BOTTOM);

		wheel = (WheelView) contentView.findViewById(R.id.id_wheelview);
		wheel.setVisibleItems(7);
		wheel.addChangingListener(this);
		wheel.setCyclic(false);
	}

	public void setCurrent(T value) {
		if (items == null || items.length <= 0) return;
		int current = 0;
		// Matches with equals on the stored items. If no item matches, the first one is selected.
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(value)) {
				current = i;
				break;
			}
		}
		currentItem = items[current];
		wheel.setCurrentItem(current);
		notifyListener();
	}

	public View getView() {
		return contentView;
	}

	private void notifyListener() {
		if (listener != null)
			listener.onAction(currentItem);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is used directly as an index into the items currently installed.
		currentItem = items[newValue];
		notifyListener();
	}

	public T getCurrData() {
		return currentItem;
	}

}
