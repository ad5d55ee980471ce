/*
 * Shows a pull-to-refresh list of medical bills for the membership card passed in the "card_data"
 * intent extra. onCreate wires the views and adapter first. initData then reads the stored user
 * id, builds a time window ending now, and posts it with the card's enterprise id and holder name
 * to Medical/List. praseJson decodes the reply and refills billList in place, and refreshUI
 * toggles the no-data text; errors reach the user as toasts through the handler. Pulling down
 * empties the list and reruns initData, and tapping a row opens MyBillDetailActivity for that
 * bill.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MyBillAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.Bill;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyBillActivity extends TitleBarActivity{
	
	private TextView	 nodataTxt;		
	private MyBillActivity context;
	private PullToRefreshListView pullToRefresh;
	private MyBillAdapter adapter;
	private SharedPref mSharedPreferences;
	private long start_time,end_time;
	private String mobile_uid,ent_id,user_name;
	
	private MembershipCardItem mCard;
	/**
	 * The same list object is handed to MyBillAdapter, so it is only cleared and refilled, never
	 * reassigned.
	 */
	private List<Bill> billList=new ArrayList<Bill>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_mybill);
		context=this;
		initView();
		initData();
	}

	private void initData() {
		mSharedPreferences=SharedPref.getInstance("sharedpref", this);
		mobile_uid=mSharedPreferences.getSharePrefString("id", "0");
		mCard=(MembershipCardItem) getIntent().getSerializableExtra("card_data");
		// Without a card no request is sent: message 3 only stops the refresh indicator. ent_id
		// and user_name keep their previous values, which are null on first launch.
		if (mCard == null) {
			handler.sendEmptyMessage(3);
			return;
		}
		end_time=System.currentTimeMillis();
		// The time is converted to seconds, 366 days (31,622,400 s) are subtracted, and the result
		// is converted back, so start_time falls on a whole second. For end_time 1,700,000,000,500
		// ms it becomes 1,668,377,600,000. Math.max keeps it at least 2.
		start_time=Math.max((end_time/1000-3600*24*366)*1000, 2);
		ent_id=mCard.getEnt_id();
		user_name=mCard.getCardholder();
		// An empty cardholder name falls back to the user name stored in shared preferences.
		if (TextUtils.isEmpty(user_name)) {
			user_name=mSharedPreferences.getSharePrefString("USER_NAME", "");
		}
		pullToRefresh.getRefreshableView().setSelection(2);
		String url=Configuration.HTTP_HOST+"Medical/List";
		HashMap<String, String> params=JsonParam.getMedicalList(mobile_uid,String.valueOf(start_time), String.valueOf(end_time), ent_id, user_name);
		RequestUtils.CreatePostRequest(this, url, params, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				// The list is rebuilt before the refresh header is dismissed.
				praseJson(response);
				pullToRefresh.onRefreshComplete();
			}
			
			@Override
			public void onResponseFail(String response) {
				// A failed request only stops the refresh indicator, so after a pull-down the list
				// stays empty.
				pullToRefresh.onRefreshComplete();
				
			}
		});
	}

	
	/**
	 * An undecodable reply or a non-zero status posts message 0 with the toast text. Status 0 with
	 * a business array replaces the list, while status 0 without an array leaves the list and the
	 * no-data text as they were.
	 */
	protected void praseJson(String response) {
		JSONObject jsonObj=DecryptionUtils.transtoObject(response);
		if (null==jsonObj) {
			Message msg=handler.obtainMessage();
			msg.what=0;
			msg.obj="网络错误！";
			handler.sendMessage(msg);
			return;
		}
		JSONStatus jsonStauts=JsonUtils.getStatus(jsonObj);
		if (jsonStauts.getStatus_code()==0) {
			JSONArray biz=JsonUtils.getBIZOBJ_JSONArray(jsonObj);
			if (biz!=null) {
				getListFromArray(biz);				
				refreshUI();
			}
		}else {
			Message msg=handler.obtainMessage();
			msg.what=0;
			msg.obj=jsonStauts.getError_msg();
			handler.sendMessage(msg);
		}
		
	}
	
	private void refreshUI() {
		if (billList != null && billList.size() > 0) {
			nodataTxt.setVisibility(View.GONE);
		} else {
			nodataTxt.setVisibility(View.VISIBLE);
		}		
		adapter.notifyDataSetChanged();
	}	
	/**
	 * Elements that are not JSON objects are skipped, so the list can end up shorter than the
	 * array; an empty array leaves the list empty.
	 */
	private void getListFromArray(JSONArray biz) {
		if (billList!=null) {
			billList.clear();
		}
		if (biz.length()>0) {
			for (int i = 0; i < biz.length(); i++) {
				Bill data;
				try {
					data = new Bill(biz.getJSONObject(i));
					billList.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		
	}

	private void initView() {
		nodataTxt=(TextView) findViewById(R.id.bill_no_data_txt);
		pullToRefresh=(PullToRefreshListView) findViewById(R.id.notice_listview);
		// Only the pull-down gesture is enabled, and it triggers onPullDownToRefresh below.
		pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		initRefreshListView();
		
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {		
				// The list is emptied here and the adapter notified; a successful response refills it.
				billList.clear();
				adapter.notifyDataSetChanged();
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}			
		});
		adapter=new MyBillAdapter(context, billList);
		pullToRefresh.setAdapter(adapter);
		pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Intent intent=new Intent();
				// Positions are offset by one because the pull-to-refresh list puts its loading
				// header at position 0; tapping position 1 opens billList.get(0).
				intent.putExtra("medical_id", billList.get(arg2-1).getMedical_id());
				// The title takes the first ten characters of the trimmed time, so a time shorter
				// than ten characters throws StringIndexOutOfBoundsException.
				intent.putExtra("title", billList.get(arg2-1).getTime().trim().substring(0,10)+"账单");
				intent.setClass(MyBillActivity.this, MyBillDetailActivity.class);
				startActivity(intent);
			}
		});
	}
	public void initRefreshListView() {
		// The (true, false) proxy sets the header labels shown when pulling down; the (false,
		// true) proxy below sets the footer labels.
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在拉");// 刷新时
		startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示					
		// 设置上拉刷新文本
		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
				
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
		return "我的账单";
	}

	@Override
	protected void setupButtons(ImageView titleLeft, ImageView titleRight) {
		titleLeft.setVisibility(View.VISIBLE);
		titleRight.setVisibility(View.INVISIBLE);
	}
	
	// 0: show toast, 3: finish refreshing
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				EETOPINApplication.showToast((String)msg.obj);
				break;
			case 3:
				 pullToRefresh.onRefreshComplete();
				break;
			default:
				break;
			}
		}
		
	};

}
