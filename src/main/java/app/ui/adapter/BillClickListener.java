/*
 * Click handler holding a bill holder and its bound position. On click it reads the adapter's
 * current listener, does nothing if it is null, and otherwise passes the position.
 */
package app.ui.adapter;

import android.view.View;

public final class BillClickListener implements View.OnClickListener {

    public final BillAdapter.BillViewHolder holder;
    public final int position;

    public BillClickListener(BillAdapter.BillViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BillAdapter.OnItemClickListener listener = holder.getAdapter().listener;
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
