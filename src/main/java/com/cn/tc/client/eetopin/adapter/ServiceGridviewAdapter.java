package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

/**
 * Icon grid of a membership card's "附加服务" panel; cells and clicks work as in the content grid.
 */
public class ServiceGridviewAdapter extends ContentGridviewAdapter {

	public ServiceGridviewAdapter(Context context) {
		super(context);
	}
}
