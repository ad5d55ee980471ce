package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.widget.ScrollView;

import com.cn.tc.client.eetopin.callback.ItemActionListener;
import com.cn.tc.client.eetopin.interfaces.OperationListener;

import java.util.ArrayList;

/**
 * The avatar grid of a trend or topic (who praised or forwarded it), drawn by
 * {@link HeadAdapter}; taps go to an {@link ItemActionListener}.
 */
public class AvatarGridAdapter extends HeadAdapter {

    public AvatarGridAdapter(Context context, ArrayList<String> avatars, final ItemActionListener listener,
                             ScrollView scrollView) {
        super(context, avatars, new OperationListener() {
            @Override
            public void itemClick(int position) {
                listener.onItemClick(position);
            }

            @Override
            public void itemLongClick(Object obj) {
                listener.onItemLongClick(obj);
            }
        }, scrollView);
    }

    /** Shows this list of avatar urls ("more" is the expand cell). */
    public void setAvatars(ArrayList<String> avatars) {
        refresh(avatars);
    }
}
