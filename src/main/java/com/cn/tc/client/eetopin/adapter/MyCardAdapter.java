/*
 * Holds its own copy of the cards, refilled by setData, and draws each one as a name and
 * card-number row from item_my_card. A recycled view is reused, but its two TextViews are looked
 * up with findViewById on every bind because no holder is cached.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MyCard;

import java.util.ArrayList;

/**
 * Rows of the card packet (我的卡包): each card's name and number.
 */
public class MyCardAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<MyCard> cards = new ArrayList<>();

    public MyCardAdapter(Context context) {
        this.context = context;
    }

    /** Copies the cards into the adapter's own list and redraws. */
    public void setData(ArrayList<MyCard> data) {
        // Clearing before adding makes each call replace the rows, and a null argument empties the
        // list.
        cards.clear();
        if (data != null) {
            cards.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and false takes layout params from the list without
            // attaching the row, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_card, parent, false);
        }
        MyCard card = cards.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(card.getName());
        ((TextView) convertView.findViewById(R.id.tv_card_no)).setText(card.getCard_no());
        return convertView;
    }
}
