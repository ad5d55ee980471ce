/*
 * Lists the user's gift-card spending records from giftCard/getFlowList, 10 per page, with a
 * NoDataView shown when the list is empty. onCreate sets self, builds the views and an adapter
 * that receives the items list, reads the user id and loads page 1. Pulling down reloads page 1,
 * and pulling up asks AppUtils.getCurPage for the next page based on the current item count.
 * parseFlowList clears items on page 1, appends the new rows and refreshes the views. Error texts
 * go through the handler as toasts.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.ConsumptionDetailAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.ConsumptionDetailItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 消费明细
 * 
 */
public class ConsumptionDetailActivity extends TitleBarActivity{
	/**
	 * Set in onCreate before initView, which passes it to the adapter; reversing that order would
	 * give the adapter null.
	 */
	private ConsumptionDetailActivity self;
	private RefreshLayout refreshLayout;
	private NoDataView noDataView;
	
	private ConsumptionDetailAdapter adapter;
	
	/**
	 * Handed to the adapter once in initView; later pages are added to this list in place, and
	 * refreshView only calls notifyDataSetChanged.
	 */
	private List<ConsumptionDetailItem> items = new ArrayList<ConsumptionDetailItem>();
	
	private int pageNo = 1,pageSize = 10;
	private String userId;

	/**
	 * Built with the no-argument constructor during construction, so it uses the Looper of the
	 * thread creating the activity. Message 0 shows msg.obj as a toast, and message 3 stops the
	 * pull-down refresh.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String text = (String) msg.obj;
				EETOPINApplication.showToast2(text);
				break;
			case 3:
				refreshLayout.finishRefresh();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each element is parsed in its own try, so a malformed entry is logged and skipped while the
	 * rest are still added.
	 */
	private void addItems(JSONArray obj){
		if(obj!=null&&obj.length()>0){
			for(int i=0;i<obj.length();i++){
				try {
					ConsumptionDetailItem item = new ConsumptionDetailItem(obj.getJSONObject(i));
					items.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	private void initRefresh(){
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
 
		refreshLayout.setEnableRefresh(true);//是否开启下拉刷新功能
		
		refreshLayout.setEnableLoadMore(true);//是否开启上拉加载功能
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			// Page 1 tells parseFlowList to clear items before adding.
			@Override
			public void onRefresh(RefreshLayout refreshlayout) { 
				//下拉刷新
				pageNo = 1;
				loadFlowList();
			}
			
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				//上拉刷新
				pageNo = AppUtils.getCurPage(items.size(), pageSize);
				loadFlowList();
			}
		});
	}
	private void loadFlowList() {
		// pageNo and pageSize are passed as strings; both callbacks stop the refresh and load-more
		// animations.
		HttpClient.post(this, Configuration.HTTP_HOST+"giftCard/getFlowList", 
				RequestParams.flowListParams(userId, pageNo+"", pageSize+""),
				new ResponseCallback() {
					@Override
					public void onResponseSuccess(String dataString) {
						parseFlowList(dataString);
						refreshLayout.finishRefresh();//结束下拉刷新
						refreshLayout.finishLoadmore();//结束上拉加载
					}
					
					@Override
					public void onResponseFail(String response) {
						refreshLayout.finishRefresh();//结束下拉刷新
						refreshLayout.finishLoadmore();//结束上拉加载
					}
				});
	}

	private void refreshView(){
		// The empty-state view is shown when no items are held, for example after page 1 comes
		// back empty.
		if(items!=null&&items.size()>0){
			noDataView.setVisibility(View.GONE);
		}else{
			noDataView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	private void initData() {
		// This screen reads "userId" from the "sharedpref" file, with an empty string when it is
		// absent.
		userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "");
	}

	private void initView() {
		noDataView = (NoDataView) findViewById(R.id.nodata);
		// Sets the text and icon shown when there are no records.
		noDataView.setEmptyState("还没有消费明细诶", R.drawable.icon_no_zd);
		ListView lv = (ListView) findViewById(R.id.flow_listview);
		initRefresh();
		adapter = new ConsumptionDetailAdapter(self, items);
		lv.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumption_list);
		self = this;
		initView();
		initData();
		loadFlowList();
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
		return "消费明细";
	}

	@Override
	protected void setupButtons(ImageView left, ImageView right) {
		
	}
	
	/**
	 * A null biz array changes nothing on screen; an empty array on page 1 clears the list and
	 * shows the empty-state view.
	 */
	protected void parseFlowList(String dataString){
		JSONObject response = DecryptionUtils.transtoObject(dataString);
		if(response == null){
			Message message=handler.obtainMessage();
			message.what=0;
			message.obj="网络错误！";
			handler.sendMessage(message);
			return;
		}
		
		JSONStatus jsonStatus = JsonUtils.getStatus(response);
		if(jsonStatus.getStatus_code() == 0){
			JSONArray object = JsonUtils.getBIZOBJ_JSONArray(response);
			if(object!=null){
				if(pageNo==1){
					items.clear();
				}
				addItems(object);
				refreshView();
			}
		}else{
			// Server errors are routed through message 0 so the toast is shown from the handler.
			Message message=handler.obtainMessage();
			message.what=0;
			message.obj=jsonStatus.getError_msg();
			handler.sendMessage(message);
		}
	}
}
