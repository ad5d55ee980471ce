/*
 * ViewPager page-change listener type that adds no methods of its own.
 */
package com.cn.tc.client.eetopin.custom;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
