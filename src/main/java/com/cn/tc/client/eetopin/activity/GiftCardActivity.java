/*
 * Shows the user's gift cards in a paged list with pull-to-refresh and load-more, plus buttons
 * that open card binding and a spending-detail screen. Resuming, refreshing or loading more sets
 * pageNum and calls loadGiftCards, which requests that page for the userId read in initData. The
 * newest successful reply is parsed into giftCardItems and handed to the adapter by updateViews.
 * initViews must run before initData, because initData attaches the adapter to listView.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.GiftCardAdapter;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.entity.GiftCardItem;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.prefs.SharedPrefUtils;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppConstants;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftCardActivity extends TitleBarActivity{
	private RefreshLayout refreshLayout;
	private RelativeLayout noDataLayout,layoutBtn;
	private ListView listView;
	private Button bindButton, noDataBindButton;
	private TextView rightTitleText;
	private ArrayList<GiftCardItem> giftCardItems;
	private GiftCardAdapter adapter;
	private String userId;
	/**
	 * pageNum is the 1-based page asked for next; pageSize is sent with each request and also used
	 * to work out the next page in onLoadmore.
	 */
	private int pageNum = 1,pageSize = 10;
	// Counts the card requests made; only the response to the latest one is applied.
	private int requestSeq = 0;

	@Override
	protected void setupButtons(ImageView lBtnLeft, ImageView lBtnRight) {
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
		return "我的礼品卡";
	}
	
	@Override
	protected void setupExtraViews(ImageView lBtnLeft, ImageView lBtnRight,
			TextView rBtnRight) {
		super.setupExtraViews(lBtnLeft, lBtnRight, rBtnRight);
		lBtnLeft.setVisibility(View.VISIBLE);
		lBtnRight.setVisibility(View.INVISIBLE);
		rBtnRight.setBackgroundResource(R.color.transparent);
		rBtnRight.setTextColor(getResources().getColor(R.color.color_main));
		rBtnRight.setText("消费明细");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftcard);
		
		initViews();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads from page 1. parseGiftCards then clears the list
		// instead of appending to it.
		pageNum = 1;
		loadGiftCards();
	}
	
	private void initViews() {
		initRefreshLayout();
		rightTitleText = (TextView) findViewById(R.id.title_text_right);
		noDataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		noDataBindButton = (Button) findViewById(R.id.btn_nodata_bind);
		layoutBtn = (RelativeLayout) findViewById(R.id.layout_btn);
		listView = (ListView) findViewById(R.id.giftcard_listView);
		bindButton = (Button) findViewById(R.id.btn_bind);
		// All three views send clicks to this activity's onClick, which tells them apart by view
		// id.
		bindButton.setOnClickListener(this);
		noDataBindButton.setOnClickListener(this);
		rightTitleText.setOnClickListener(this);
	}
	
	private void initRefreshLayout() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    	refreshLayout.setEnableRefresh(true);
    	refreshLayout.setEnableLoadMore(true);
    	refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				//加载更多
				if(giftCardItems.size() <= 0) {
					pageNum = 1;
				} else {
					// Derives the next page from the number of items held. With 10 items,
					// (10-1)/10+2 gives 2; with 20 items, 19/10+2 gives 3.
					pageNum = ((giftCardItems.size() - 1) / pageSize) + 2;
				}
				loadGiftCards();
			}
			
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				//刷新
				pageNum = 1;
				loadGiftCards();
			}
		});
	}

	private void initData() {
		// Falls back to an empty string when no userId is stored; the value goes into every card
		// request URL.
		userId = SharedPrefUtils.getInstance("sharedpref", this).getString("userId", "");
		giftCardItems = new ArrayList<>();
		adapter = new GiftCardAdapter(this);
		listView.setAdapter(adapter);
	}

	//获取用户的礼品卡
	private void loadGiftCards() {
		String url = RequestParams.getPagedParams(AppConstants.BASE_URL + "giftCard/myCard", userId, pageNum, pageSize);
		// Increments before sending, so each callback keeps its own number. A reply that arrives
		// after a newer request was sent, such as a load-more answer landing after a refresh, then
		// fails the check and is dropped.
		final int seq = ++requestSeq;
		HttpClient.request(this, url, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				if(seq != requestSeq) {
					// A newer request has replaced this one and will update the list.
					return;
				}
				parseGiftCards(result);
				updateViews();
				// Both finish calls are made whichever gesture started the load, so any active
				// indicator stops.
				refreshLayout.finishLoadmore();
				refreshLayout.finishRefresh();
			}
			
			@Override
			public void onResponseFail(String errorMsg) {
				EETOPINApplication.showToast("网络错误,请下拉刷新重试");
				refreshLayout.finishLoadmore();
				refreshLayout.finishRefresh();
			}
		});
	}
	
	//解析数据
	private void parseGiftCards(String result) {
		JSONObject jsonObject = JsonUtils.parseJson(result);
		if(jsonObject == null) {
			EETOPINApplication.showToast("网络错误,请下拉刷新重试");
			return;
		}
		
		ApiResult apiResult = ResponseParser.parseResult(jsonObject);
		JSONArray jsonArray = ResponseParser.getDataArray(jsonObject);
		// A null data array or a nonzero code shows the server message and leaves the list as it
		// was. updateViews still runs afterwards and shows the old items.
		if(jsonArray == null || apiResult.getCode() != 0) {
			EETOPINApplication.showToast(apiResult.getMessage());
			return;
		}
		
		// Page 1 replaces the list; later pages append, so items stay in the order the pages were
		// received.
		if(pageNum == 1) {
			giftCardItems.clear();
		}
		for(int i = 0; i < jsonArray.length(); i++) {
			GiftCardItem giftCardItem = new GiftCardItem(jsonArray.optJSONObject(i));
			giftCardItems.add(giftCardItem);
		}
	}

	@Override
	public void onClick(View v) {
		// Passes the click to TitleBarActivity first, then handles this screen's own ids.
		super.onClick(v);
		switch (v.getId()) {
		//绑定礼品卡
		case R.id.btn_nodata_bind:
		case R.id.btn_bind:
			startActivity(new Intent(this, ScanGiftCardActivity.class));
			break;
		case R.id.title_text_right:
			startActivity(new Intent(this, ConsumptionDetailActivity.class));
			break;
		}
	}

	private void updateViews() {
		// An empty list shows the no-data layout, which has its own bind button, and hides the
		// bottom button area and the spending-detail text.
		if(giftCardItems.size() <= 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			layoutBtn.setVisibility(View.GONE);
			rightTitleText.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			layoutBtn.setVisibility(View.VISIBLE);
			rightTitleText.setVisibility(View.VISIBLE);
		}
		adapter.setData(giftCardItems);
	}
}
