/*
 * Shows membership cards in a list and lets the user set, for each card, how many points to
 * exchange, in steps of 100 or 1000. Each row has four step buttons, and each button gets a touch
 * listener. On a press the listener applies one step at once, then keeps applying it through its
 * own Handler while the button is held. Every step goes through doWhileTouch. It reads the card's
 * balance and rate, limits the new amount, stores it on the MembershipCardItem and in the row's
 * text, then tells the hosting context through UpdateButtonInterface.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.interfaces.UpdateButtonInterface;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;

/**
 * 积分兑换Adapter
 */
public class IntegralExchangeAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	private UpdateButtonInterface update;

	/** 数据集合 */
	private ArrayList<MembershipCardItem> datalist = new ArrayList<MembershipCardItem>();

	/**
	 * @param context
	 *            必须实现 UpdateButtonInterface
	 */
	public IntegralExchangeAdapter(Context context) {
		this.context = context;
		// The cast runs at construction, so a context that does not implement
		// UpdateButtonInterface fails here with a ClassCastException.
		update = (UpdateButtonInterface) context;
	}

	/**
	 * 刷新数据集合
	 * 
	 * @param datalist
	 *            数据集合
	 */
	public void refresh(ArrayList<MembershipCardItem> datalist) {
		// A null list is ignored and keeps the current rows. Otherwise the items are copied into
		// the adapter's own list, so later changes to the caller's list only show after another
		// refresh.
		if (datalist != null) {
			this.datalist.clear();
			this.datalist.addAll(datalist);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are recycled through the ViewHolder tag, so every field below is set again
		// from the item on each bind.
		MembershipCardItem cardItem = datalist.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.integral_exchange_item_layout, null);
			viewHolder.ent_name = (TextView) convertView
					.findViewById(R.id.txt_entname);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewHolder.card_integral = (TextView) convertView
					.findViewById(R.id.txt_integral);
			viewHolder.proportion = (TextView) convertView
					.findViewById(R.id.txt_proportion);
			viewHolder.btnSubThousand = (TextView) convertView
					.findViewById(R.id.sub_thousand);
			viewHolder.btnAddThousand = (TextView) convertView
					.findViewById(R.id.add_thousand);
			viewHolder.btnSubHundred = (TextView) convertView
					.findViewById(R.id.sub_hundred);
			viewHolder.btnAddHundred = (TextView) convertView
					.findViewById(R.id.add_hundred);
			viewHolder.jiwai_integral = (TextView) convertView
					.findViewById(R.id.jiwai_integral);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The exchange amount is read from the item, not from the view, so a recycled row shows
		// the amount of the card it now displays.
		int jiwai = cardItem.getJiwai_integral();
		viewHolder.jiwai_integral.setText(jiwai + "");
		viewHolder.ent_name.setText(checkString(cardItem.getEnt_name()));
		viewHolder.name.setText(checkString(cardItem.getName()));
		viewHolder.card_integral.setText(cardItem.getIntegral());
		viewHolder.proportion.setText(String.format(
				context.getResources().getString(R.string.exchange_integral_hint),
				cardItem.getProportion()));
		// New listeners are built on every bind, so each one holds the holder and item of the card
		// the row currently shows.
		viewHolder.btnSubThousand.setOnTouchListener(new MyTouchListener(viewHolder, cardItem));
		viewHolder.btnAddThousand.setOnTouchListener(new MyTouchListener(viewHolder, cardItem));
		viewHolder.btnSubHundred.setOnTouchListener(new MyTouchListener(viewHolder, cardItem));
		viewHolder.btnAddHundred.setOnTouchListener(new MyTouchListener(viewHolder, cardItem));
		return convertView;
	}
	
	/**
	 * 检查字符串长度
	 * 
	 * @param content
	 * @return
	 */
	private String checkString(String content) {
		// Strings longer than six characters are cut to their first five plus "...". For example,
		// a 7-character name shows 5 characters and "...", while a 6-character name is left as it
		// is. Null or empty input is returned unchanged.
		if (!TextUtils.isEmpty(content) && content.length() > 6) {
			return content.substring(0, 5) + "...";
		} else {
			return content;
		}
	}
	
	/**
	 * Static, so it is shared by every adapter and listener. It is used only to log the time
	 * between steps.
	 */
	private static long curTime = 0; 

	/**
	 * 按所按按钮增减兑换积分，增加时不得超过卡内积分按兑换率可兑换的上限
	 */
	private void doWhileTouch(View v, ViewHolder viewHolder, MembershipCardItem cardItem) {
		if (cardItem != null) {
			long tmp = System.currentTimeMillis();
			Log.d("", "shc touch event="+(tmp-curTime));
			curTime = tmp;
			// Balance and rate are stored as strings, so a non-numeric value makes parseInt throw
			// here.
			int integral = Integer.parseInt(cardItem.getIntegral());
			int pro = Integer.parseInt(cardItem.getProportion());
			int jiwai_intergral = cardItem.getJiwai_integral();
			switch (v.getId()) {
			case R.id.add_thousand: {
				// The cost of the amount, amount*pro/100 with integer division, must stay within
				// the balance. Example: balance 5000, pro 200, amount 2000. Adding 1000 gives
				// 3000*200/100=6000 > 5000, so the amount stays 2000. Adding 100 gives
				// 2100*2=4200, so it becomes 2100.
				if ((jiwai_intergral + 1000) * pro / 100 <= integral) {
					jiwai_intergral += 1000;
				}
				break;
			}
			case R.id.add_hundred: {
				if ((jiwai_intergral + 100) * pro / 100 <= integral) {
					jiwai_intergral += 100;
				}
				break;
			}
			case R.id.sub_thousand: {
				// Subtracting only happens when the full step fits, so the amount never goes below
				// zero.
				if (jiwai_intergral >= 1000) {
					jiwai_intergral -= 1000;
				}
				break;
			}
			case R.id.sub_hundred: {
				if (jiwai_intergral >= 100) {
					jiwai_intergral -= 100;
				}
				break;
			}
			default:
				break;
			}
			// The text, the item and the callback are updated on every step, even when the limits
			// left the amount unchanged.
			viewHolder.jiwai_integral.setText(jiwai_intergral + "");
			cardItem.setJiwai_integral(jiwai_intergral);
			update.updateButton();
		}
	}
	
	class MyTouchListener implements View.OnTouchListener {
		
		private MembershipCardItem cardItem;
		private ViewHolder viewHolder;
		private MyHandler handler;
		
		public MyTouchListener(ViewHolder viewHolder, MembershipCardItem cardItem) {
			this.viewHolder = viewHolder;
			this.cardItem = cardItem;
			handler = new MyHandler();
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_DOWN is a press. It takes one step at once, then repeats every 500 ms until any
			// action other than a move cancels it.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Resets the shared timestamp so the first logged interval starts at the press.
				curTime = System.currentTimeMillis();
				doWhileTouch(v, viewHolder, cardItem);
				// The handler keeps the pressed view because its id decides which step each repeat
				// applies.
				handler.set(v, viewHolder, cardItem);
				handler.sendEmptyMessageDelayed(0, 500);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// keep repeating while the finger moves
			} else {
				// handleMessage reschedules itself, so removing the pending message is what ends
				// the repeat loop.
				handler.removeMessages(0);
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
		
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built the listener, which is the thread calling getView.
	 */
	private class MyHandler extends Handler{
		ViewHolder viewHolder;
		MembershipCardItem cardItem;
		View v;
		
		public void set(View v, ViewHolder viewHolder, MembershipCardItem cardItem) {
			this.viewHolder = viewHolder;
			this.cardItem = cardItem;
			this.v = v;
		}
		@Override
		public void handleMessage(Message msg) {
			doWhileTouch(v, viewHolder, cardItem);
			// Each repeat schedules the next one 500 ms later, and the chain continues until
			// removeMessages(0) clears it.
			sendEmptyMessageDelayed(0, 500);
			super.handleMessage(msg);
		}
	}

	class ViewHolder {
		private TextView ent_name;
		private TextView name;
		private TextView card_integral;
		private TextView proportion;
		private TextView btnSubHundred;
		private TextView btnAddHundred;
		private TextView btnSubThousand;
		private TextView btnAddThousand;
		private TextView jiwai_integral;
	}

}
