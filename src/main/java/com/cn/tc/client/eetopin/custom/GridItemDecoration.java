package com.cn.tc.client.eetopin.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount; //列数

    private int spacing;//间距

    private boolean includeEdge;//是否包含边界

    public GridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        final int column = position % spanCount;//当前item为第几列
        if (includeEdge) {
            // Each column's left and right add up to spacing, and neighbouring columns share each
            // gap. For 3 columns and 30: (30,10), (20,20), (10,30), so every gap is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) outRect.top = spacing;//第一行设置顶部间距
            outRect.bottom = spacing;
        } else {
            // Outer edges get 0. For 3 columns and 30: (0,20), (10,10), (20,0), so inner gaps are
            // 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // The first row is found by position, which assumes every item takes one span.
            if (position >= spanCount) {
                outRect.top = spacing;//第2行向下的item设置顶部间距
            }
        }
    }
}
