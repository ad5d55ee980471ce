package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical gap between the rows of a RecyclerView, its height a dimension resource; the gap can
 * also go above the first row (top) and below the last row (bottom).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean top;
    private final boolean bottom;

    public SpaceItemDecoration(Context context, int spaceDimenRes, boolean top, boolean bottom) {
        this.space = context.getResources().getDimensionPixelSize(spaceDimenRes);
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.top = position == 0 ? (top ? space : 0) : space;
        outRect.bottom = position == count - 1 && bottom ? space : 0;
    }
}
