/*
 * Shows the user's card: the formatted card number, a frozen or normal state read from shared
 * preferences, the balance, and a paged list of card records loaded from the server. Each load
 * posts the user id with the current page and a page size of 15, and parseRecords appends the
 * returned records to dataItems before updateListState pushes the whole list to the adapter.
 * Pulling up to load more works out the next page from how many items are already held. A
 * "wx_pay_refresh" broadcast and a new intent both reset to page 1, clear the list and reload it,
 * which also refreshes the balance.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ConsumerAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.DataItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TongceCardActivity extends TitleBarActivity{
	private TextView balanceView,noDataView,hintView,freezeView,cardNumView;
	private Button chargeButton;
	private ListView listView;
	private ArrayList<DataItem> dataItems;
	private ConsumerAdapter adapter;
	private String cardNo,userId;
	private ScrollView scrollView;
	private RefreshLayout refreshLayout;
	/**
	 * Last balance parsed from the server, passed on to the recharge screen.
	 */
	private float balance;
	private int page = 1;
	private int pageSize = 15;
	/**
	 * Card status from preferences; only 0 counts as normal, and the default -1 shows the card as
	 * frozen.
	 */
	private int cardStatus = -1;
	/**
	 * Lets updateListState scroll to the top only after the first load that reaches it.
	 */
	private boolean needScrollTop = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongce_card);
		// Views must be bound before initData, which sets the adapter and fills the card views.
		initView();
		registerPayReceiver();
		initData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(payRefreshReceiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		page = 1;
		// The adapter keeps showing the old rows until the next successful parse hands it the
		// refilled list.
		dataItems.clear();
		loadRecords();
	}

	private void initData() {
		userId = SharedPrefs.getInstance("sharedpref", this).getString("global_user_id", "");
		cardNo = SharedPrefs.getInstance("sharedpref", this).getString("TCCARD_NO", "");
		dataItems = new ArrayList<>();
		adapter = new ConsumerAdapter(this);
		listView.setAdapter(adapter);
		showCardInfo();
		initStub();
		loadRecords();
	}

	private void loadRecords(){
		// Runs both for the first page and for load-more; on success and on failure the refresh
		// layout's refresh and load-more indicators are stopped.
		HttpClient.sendRequest(this, RequestParams.tccardRecordParams(Configuration.HTTP_HOST + "index/tccardRecord", userId, page, pageSize), new ResponseCallback() {
			@Override
			public void onResponseFail(String message) {
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}

			@Override
			public void onResponseSuccess(String json) {
				parseRecords(json);
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
			}
		});
	}

	private void showCardInfo(){
		// Puts two spaces after each group of four characters, e.g. "1234567890" becomes "1234
		// 5678  90".
		String cardNum = cardNo.replaceAll("(.{4})", "$1  ");
		cardNumView.setText("卡号: " + cardNum);
		cardStatus = SharedPrefs.getInstance("sharedpref", this).getInt("TCCARD_STATUS", -1);
		if (cardStatus == 0){   // 正常
			freezeView.setVisibility(View.GONE);
			chargeButton.setEnabled(true);
			chargeButton.setBackgroundResource(R.drawable.corners_bg_main_btn);
		} else {                                            // 冻结
			freezeView.setVisibility(View.VISIBLE);
			chargeButton.setEnabled(false);
			chargeButton.setBackgroundResource(R.drawable.grey_round_background);
		}
	}
	
	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.tongce_card_pull_refresh_view);
		View parentView = LayoutInflater.from(this).inflate(R.layout.tongce_card_detail_layout, null);

		LinearLayout include = (LinearLayout) findViewById(R.id.tongce_card_include);//获取占位符，为从"R.layout.**"加载进来的界面的父容器控件
		include.addView(parentView);

		balanceView = (TextView) parentView.findViewById(R.id.tongce_card_balance);
		chargeButton = (Button) parentView.findViewById(R.id.tongce_card_chongzhi);
		listView = (ListView) parentView.findViewById(R.id.tongce_card_listView);
		hintView = (TextView) parentView.findViewById(R.id.tongce_card_hint);
		freezeView = (TextView) parentView.findViewById(R.id.tongce_card_freeze);
		noDataView = (TextView) parentView.findViewById(R.id.tongce_card_nodata);
		cardNumView = (TextView) parentView.findViewById(R.id.tongce_card_num);
		chargeButton.setOnClickListener(this);
		refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
		// Pull-down refresh is off, so only the load-more callback does any work.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// Next page is the number of full or partial pages held, plus one: 15 items give
				// (15+14)/15+1 = 2, and 20 items give (20+14)/15+1 = 3.
				page = (dataItems.size() + pageSize - 1) / pageSize + 1;
				loadRecords();
			}

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {

			}
		});
	}
	
	private void initStub() {

	}

	@Override
	protected String getTitleText() {
		return "余额";
	}

	@Override
	protected void setupButtons(ImageView rightIcon, ImageView backIcon) {
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
	}

	protected void parseRecords(String json){
		JSONObject jo = DecryptionUtils.transtoObject(json);
		if (jo == null){
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus js = JsonUtils.getStatus(jo);
		JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jo);
		if (js.getStatus_code() == 0){

			if (bizObj != null){
				// A missing balance field reads as 0 and is shown as "0.00".
				balance = (float) bizObj.optDouble("balance", 0);
				balanceView.setText(String.format("%.2f", balance));
				try {
					JSONArray ja = bizObj.getJSONArray("tccardRecord");
					// A missing array throws JSONException and is caught, so the list views keep
					// their previous state.
					if (ja != null){
						for (int i = 0; i < ja.length(); i++){
							JSONObject dataJo = ja.getJSONObject(i);
							DataItem d = new DataItem(dataJo.optString("title"), dataJo.optString("amount"), dataJo.optLong("gmt_created"));
							dataItems.add(d);
                        }
						updateListState(ja.length());
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		} else {
			EETOPINApplication.showToast2(js.getError_msg());
		}
	}

	private void updateListState(int num){
		adapter.setData(dataItems);
		if (dataItems.size() > 0){
			noDataView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
		}
		// A page shorter than pageSize shows the hint; e.g. 7 records returned shows it, and 15
		// hides it.
		if (num < pageSize){
			hintView.setVisibility(View.VISIBLE);
		}
		else {
			hintView.setVisibility(View.GONE);
		}
		if (needScrollTop) {                // 每次进入页面, 刷新一次后滚动置顶
			needScrollTop = false;
			// The scroll is posted 10 ms later rather than run at once, so it happens on a later
			// turn of the message loop after the adapter has been handed its data.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			}, 10);
		}
	}

	public void registerPayReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("wx_pay_refresh");
		// Registered with a permission string, so only senders holding that permission can deliver
		// the broadcast; onDestroy unregisters it.
		registerReceiver(payRefreshReceiver, intentFilter,"com.cn.tc.client.eetopin.mypermission",null);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tongce_card_chongzhi:
				if (cardNo == null){
					return;
				}
				Intent intent = new Intent(this, ChongzhiActivity.class);
				// The recharge screen receives the last parsed balance and the stored card number.
				intent.putExtra("balance", balance);
				intent.putExtra("card_no", cardNo);
				startActivity(intent);
				break;

		}
	}

	private BroadcastReceiver payRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("wx_pay_refresh")) {
				page = 1;
				dataItems.clear();
				loadRecords();
			}

		}
	};
}
