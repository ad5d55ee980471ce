package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.View;

import com.cn.tc.client.eetopin.entity.WithDrawCashItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

/**
 * Withdrawal records: amount, Alipay account and time. A record still waiting (status "0") shows
 * a "撤回" text that hands its position to the screen's revoke listener; a revoked one (status
 * "3", set by the screen) shows "已撤回".
 */
public class WithdrawCashAdapter extends TextRowAdapter<WithDrawCashItem> {
	private OnRevokeListener onRevokeListener;

	public WithdrawCashAdapter(Context context) {
		super(context);
	}

	public void setOnRevokeListener(OnRevokeListener listener) {
		this.onRevokeListener = listener;
	}

	@Override
	protected void bindRow(RowHolder holder, WithDrawCashItem item, final int position) {
		holder.showIcon(null);
		holder.title.setText("¥" + item.getAmount());
		// The server's time is in seconds.
		holder.subtitle.setText(item.getAli_account() + "  "
				+ TimeUtils.FormatTimeFormS(item.getTime(), "yyyy-MM-dd HH:mm"));
		holder.extra.setOnClickListener(null);
		holder.extra.setClickable(false);
		if ("0".equals(item.getStatus())) {
			holder.extra.setText("撤回");
			holder.extra.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onRevokeListener != null) {
						onRevokeListener.onRevokeClick(position);
					}
				}
			});
		} else if ("3".equals(item.getStatus())) {
			holder.extra.setText("已撤回");
		} else {
			holder.extra.setText("");
		}
	}

	/** Told which record's revoke text was tapped. */
	public interface OnRevokeListener {
		void onRevokeClick(int position);
	}
}
