/*
 * Home screen for the Cunji card. It reads the card held by EETOPINApplication and shows the name,
 * spaced card number and balance. It fills a grid with at most the first three grid entries and a
 * list with every list entry. Taps in either place pass the entry's icon name to handleAction,
 * which opens the matching screen; recharge and quick payment first check the status that
 * updateCardStatus parses. A broadcast receiver registered in onCreate and removed in onDestroy
 * refreshes the balance and status when ACTION_CJCARD_FRESH arrives.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.CardGridAdapter;
import com.cn.tc.client.eetopin.adapter.CardListAdapter;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.CunjiCardConfigItem;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.listener.OnCardClickListener;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import java.util.ArrayList;

/**
 * 存济卡首页
 *
 */
public class CunjiCardActivity extends TitleBarActivity {

	private TextView nameView;
	private TextView cardNumView;
	private TextView moneyView;
	private NoScrollGridView gridView;
	private ListView listView;
	private CardGridAdapter gridAdapter;
	private OnCardClickListener gridClickListener;
	private CardListAdapter listAdapter;
	/**
	 * Holds at most three entries, copied in loadCardData; grid click positions index into it.
	 */
	private ArrayList<CunjiCardConfigItem> gridItems = new ArrayList<>();
	/**
	 * Handed to CardListAdapter at construction, so entries added later show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<CunjiCardConfigItem> listItems = new ArrayList<>();
	private SharedPrefs prefs;

	private CunjishipCardItem cardItem; // 卡数据

	private CunjiReceiver receiver; // 定义接收器
	//卡片状态：0正常，2密码输错锁定，3冻结
	private int cardStatus = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cunjicard);
		// Views and adapters must exist before loadCardData fills them.
		initViews();
		loadCardData();

		registerFreshReceiver();
	}

	/** 注册接收器 */
	private void registerFreshReceiver() {
		receiver = new CunjiReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_CJCARD_FRESH");
		// Registered for the activity's whole lifetime; onDestroy unregisters this same instance,
		// so the two calls must stay paired.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void loadCardData() {
		prefs = SharedPrefs.getInstance("sharedpref", CunjiCardActivity.this);
		cardItem = EETOPINApplication.getInstance().getCunjiCard();
		ArrayList<CunjiCardConfigItem> items = cardItem.getCjGridViewDatalist();
		ArrayList<CunjiCardConfigItem> subList = cardItem.getCjListviewDatalist();

		// Caps the grid at three entries: with five items only indexes 0 to 2 are copied, and with
		// two items both are.
		if (items.size() > 3) {
			for (int i = 0; i < 3; i++) {
				gridItems.add(items.get(i));
			}
		} else {
			for (int i = 0; i < items.size(); i++) {
				gridItems.add(items.get(i));
			}
		}
		gridAdapter.setData(gridItems);
		listItems.addAll(subList);
		// The adapter already holds listItems, so it only needs a change notice, unlike the grid
		// adapter, which is given its list through setData.
		listAdapter.notifyDataSetChanged();

		String name = cardItem.getName();

		nameView.setText(cardItem.getName());
		if (!TextUtils.isEmpty(name)) {
			nameView.setText(name);
		}
		String cardNum = cardItem.getCardNo();
		if (!TextUtils.isEmpty(cardNum)) {
			// Adds two spaces after every four characters: 6222333344445555 becomes "6222  3333
			// 4444  5555  ", with a trailing pair whenever the length is a multiple of four.
			cardNum = cardNum.replaceAll("(.{4})", "$1  ");
			cardNumView.setText(cardNum);
		}
		double money = cardItem.getBalance();
		showMoney(money);
		updateCardStatus();
	}

	private void updateCardStatus() {
		// Maps the text codes "0" to "3" to ints. Any other value leaves cardStatus unchanged,
		// which is -1 on first load.
		if(cardItem.getStatus().equals("0")) {
			cardStatus = 0;
		} else if(cardItem.getStatus().equals("1")) {
			cardStatus = 1;
		} else if(cardItem.getStatus().equals("2")) {
			cardStatus = 2;
		} else if(cardItem.getStatus().equals("3")) {
			cardStatus = 3;
		}
	}

	private void showMoney(double money) {
		// Two decimals after a yuan sign: 12.5 shows as ¥12.50.
		moneyView.setText("¥" + String.format("%.2f", money));
	}

	private void initViews() {
		gridClickListener = new OnCardClickListener() {
			@Override
			public void onCardClick(int position, int id) {
				onGridItemClick(position, id);
			}
		};
		nameView = (TextView) findViewById(R.id.tv_name);
		cardNumView = (TextView) findViewById(R.id.tv_cardnum);
		moneyView = (TextView) findViewById(R.id.tv_money);

		gridView = (NoScrollGridView) findViewById(R.id.content_gridview);
		listView = (ListView) findViewById(R.id.listview);
		gridAdapter = new CardGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridAdapter.setOnCardClickListener(gridClickListener);

		listAdapter = new CardListAdapter(this, listItems);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CunjiCardConfigItem configItem = listItems.get(position);
				if (configItem != null) {
					handleAction(configItem.getIconName());
				}
			}
		});
		
	}

	protected void onGridItemClick(int position, int id) {
		// The position comes from the grid adapter and indexes gridItems, the same three-or-fewer
		// list that adapter was given.
		CunjiCardConfigItem configItem = gridItems.get(position);
		if (configItem != null) {
			handleAction(configItem.getIconName());
		}
	}

	/**
	 * Dispatches on the icon name; an unknown name does nothing.
	 */
	private void handleAction(String action) {
		if (action.equals("recharge")) {          //卡充值
			// Only status 0 opens recharge. Statuses 2 and 3 explain the refusal in a dialog, and
			// 1 or the initial -1 do nothing. The card is passed as a Serializable under "item".
			if (cardStatus == 2) {
				showDialog("今天已连续五次输错密码，账号被锁定，请明天再试！");
			} else if (cardStatus == 3) {
				showDialog("您的卡已冻结，不能充值");
			} else if (cardStatus == 0) {
				Intent intent = new Intent();
				intent.setClass(CunjiCardActivity.this, CunjiRechargeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", cardItem);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if(action.equals("electronic_case")) {  //电子病历
			startActivity(new Intent(this, RecordListByBandActivity.class));
		} else if(action.equals("zjpay")) {   //快捷消费
			if (cardStatus == 2) {
				showDialog("今天已连续五次输错密码，账号被锁定，请明天再试！");
			} else if (cardStatus == 3) {
				showDialog("您的卡已冻结，不能充值");
			} else if (cardStatus == 0) {
				// Uses the same status gate as recharge; the extra marks the pay screen as opened
				// from this card.
				Intent intent = new Intent(this, ScanMedicalPayActivity.class);
				intent.putExtra("from_cunji", true);
				startActivity(intent);
			}
		} else if(action.equals("bill")) {    //交易账单
			startActivity(new Intent(this, CunjiCardBillListActivity.class));

		} else if(action.equals("person")) {
			startActivity(new Intent(this, CunjiAcctountSettingActivity.class));

		} else if(action.equals("update_pwd")) {
			startActivity(new Intent(this, CunjiCardChangePasswordActivity.class));
		}
	}

	private void showDialog(String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void setupButtons(ImageView leftView, ImageView rightView) {
		
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		
	}

	@Override
	protected String getTitleText() {
		return "存济卡";
	}


	/**
	 * 监听存济卡数据更新广播
	 */
	public class CunjiReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the card but refreshes only the balance and status; the name, number, grid
			// and list keep their first-loaded values.
			if (intent.getAction().equals("ACTION_CJCARD_FRESH")) {
				cardItem = EETOPINApplication.getInstance().getCunjiCard();
				cardItem.setStatus(cardItem.getStatus());
				cardItem.setBalance(cardItem.getBalance());
				showMoney(cardItem.getBalance());
				updateCardStatus();
			}
		}
	}
	
}
