/*
 * Click handler tied to a card holder and its bound position. On click it takes the adapter's
 * fragment as the OnItemClickListener and, when that is set, passes it the position.
 */
package app.ui.adapter;

import android.view.View;

public final class CardItemClickListener implements View.OnClickListener {

    public final CardConfigAdapter.CardConfigViewHolder holder;
    public final int position;

    public CardItemClickListener(CardConfigAdapter.CardConfigViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CardConfigAdapter.OnItemClickListener listener = holder.getAdapter().fragment;
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
