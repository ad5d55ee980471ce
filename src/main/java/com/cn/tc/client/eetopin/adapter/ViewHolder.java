/*
 * Package-level holder of one ImageView, named icon, for row views.
 */
package com.cn.tc.client.eetopin.adapter;

import android.widget.ImageView;

class ViewHolder
{
    ImageView icon;
}
