package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom share sheet of a topic: a grid of targets (position 0 WeChat Moments, 1 WeChat
 * friends, 2 Weibo) whose taps go to the caller's item listener, and a cancel line.
 */
public class SelectPicPopupWindow extends PopupWindow {
    private static final String[] TITLES = {"微信朋友圈", "微信好友", "微博"};
    private static final int[] ICONS = {R.drawable.icon_share_weixin_pyq, R.drawable.icon_share_weixin_haoyou,
            R.drawable.icon_share_sina};

    public SelectPicPopupWindow(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        GridView grid = new GridView(context);
        grid.setNumColumns(TITLES.length);
        grid.setAdapter(adapter(context));
        grid.setOnItemClickListener(itemClickListener);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static SimpleAdapter adapter(Context context) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("icon", ICONS[i]);
            item.put("title", TITLES[i]);
            items.add(item);
        }
        return new SimpleAdapter(context, items, R.layout.item_share, new String[]{"icon", "title"},
                new int[]{R.id.iv_logo, R.id.tv_title});
    }
}
