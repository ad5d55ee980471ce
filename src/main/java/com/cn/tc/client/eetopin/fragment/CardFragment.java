/*
 * Shows one membership card as a page. It reads the card and an index from the fragment arguments,
 * fills the name, points and status labels, colours the card by index, and fills two grids of
 * content and service entries. Tapping a grid entry routes by its title and url either to a web
 * page, with the card number or month appended for some titles, or to a local screen or a sign-in
 * request. Long-pressing the card asks whether to unbind it, and a successful unbind broadcasts a
 * refresh of the home card list.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.AllTopicListActivity;
import com.cn.tc.client.eetopin.activity.CardBillListActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ModifyRegistrationName;
import com.cn.tc.client.eetopin.activity.RecordListByBandActivity;
import com.cn.tc.client.eetopin.activity.ReportListByBandActivity;
import com.cn.tc.client.eetopin.activity.SanyeYuyueActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.activity.YuyueActivity;
import com.cn.tc.client.eetopin.adapter.ContentGridviewAdapter;
import com.cn.tc.client.eetopin.adapter.ServiceGridviewAdapter;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.HospitalHomepageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.interfaces.CardItemClick;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardFragment extends Fragment{

	/**
	 * Card shown on this page, taken from the "item" argument. Every label, grid tap and request
	 * reads it.
	 */
	private MembershipCardItem item_data;
	private FragmentActivity context;
	
	private RelativeLayout layout_carditem;
	private GridView contentGridview;
	private GridView serviceGridview;
    private ContentGridviewAdapter contentGridAdapter;
    private ServiceGridviewAdapter serviceGridAdapter;
    /**
     * Callbacks handed to the two grid adapters. They forward a tapped position to the content or
     * service handler.
     */
    private CardItemClick onconItemClick;
	private CardItemClick onserItemClick;
	private TextView ent_name;//所属商家
	private TextView txt_name;//真实姓名
	private TextView integral;//积分
	private TextView txt_status;//会员卡状态
	private TextView btnDel;
	/**
	 * Index passed in as "flag". It picks the card colour, goes to both grid adapters, and becomes
	 * the position argument of makeUnBindCard.
	 */
	private int flag;
	
	/**
	 * These three values are loaded from shared preferences in init. When unset, user_id falls
	 * back to "-1" and the mobile to a string of eleven zeros.
	 */
	private String global_user_id;
	private String user_id;
	private String personMobile;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.cardlist_item_layout, container, false);
		// The arguments must hold a Serializable "item" and an int "flag". A fragment created
		// without arguments fails here.
		Bundle bundle = getArguments();	
		item_data = (MembershipCardItem) bundle.getSerializable("item");
		flag = bundle.getInt("flag");
		context = getActivity();
		// initView runs first because it creates layout_carditem, which init then colours. init
		// also loads the ids that later taps and requests send.
		initView(v);
		init();
		return v;
	}
	
    private void init() {
		global_user_id = SharedPref.getInstance("sharedpref", context).getSharePrefString("global_user_id", "");
		user_id = SharedPref.getInstance("sharedpref", context).getSharePrefString("userId", "-1");
    	personMobile = SharedPref.getInstance("sharedpref", context).getSharePrefString("bind_number", "00000000000");
    	// The colour cycles every four cards: flag 0 is yellow, 1 blue, 2 red, 3 green, and 5 is
    	// blue again. A negative flag gives a negative remainder, matches no branch and keeps the
    	// layout's own background.
    	if (flag % 4 == 0) {
    		layout_carditem.setBackgroundResource(R.drawable.card_yellow_shape);
    	} else if (flag % 4 == 1) {
    		 layout_carditem.setBackgroundResource(R.drawable.card_blue_shape);
    	} else if (flag % 4 == 2) {
    		layout_carditem.setBackgroundResource(R.drawable.card_red_shape);
    	} else if (flag % 4 == 3) {
    		layout_carditem.setBackgroundResource(R.drawable.card_green_shape);
    	}
   	}
   	
	/**
	 * pos indexes the card's content list and must lie within it. An empty list ignores the tap.
	 */
	protected void doContentItemClick(int pos, int merpsotion) {
		ArrayList<HospitalHomepageItem> contentDatalist = item_data.getContentDatalist();
		if (contentDatalist.size() > 0) {
			HospitalHomepageItem item = contentDatalist.get(pos);
			if (item != null) {
				String url = item.getUrl();
				goLocalOrWebviewByUrl(item.getTitle(), url, item_data);
			}
		}
	}

	/**
	 * Empty urls are ignored. An http url opens in the web view, except the official-site title,
	 * which opens the merchant web view. Any other url is taken as a local action label.
	 */
	private void goLocalOrWebviewByUrl(String title, String url, MembershipCardItem item) {
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http")) {
				if (title.equals("预约")) {
					// The appended part begins with "&", so these urls are expected to carry a
					// query string already.
					url += "&crmno="+item.getCardid();
				} else if (title.equals("交易记录")) {
					// In March this appends "&crmno=" plus the card id and then "&month=3". The
					// month is not zero-padded.
					url += "&crmno="+item.getCardid()+"&month="+getMonth();
				} else if (title.equals("官网")) {
					goWifiWebActivity(url, item);
					return;
				}
				goWebviewActivity(url);
			} else {
				goLocalActivity(url, item);
			}
		}
	}

	/**
	 * The url here is a fixed Chinese action label, matched exactly. A label that matches no
	 * branch does nothing.
	 */
	private void goLocalActivity(String url, MembershipCardItem item) {
		if (url.equals("咨询")) {
			Merchant mer = new Merchant();
			mer.setMerchantID(item.getEnt_id());
			TCIMUtils.getInstance().goChatMerchantActivity(context, mer);
		} else if (url.equals("最新活动")) {//最新活动
			Intent int_activities = new Intent(context, AllTopicListActivity.class);
			int_activities.putExtra("ent_id", item.getEnt_id());
			int_activities.putExtra("left_btn_title", "首页");
			context.startActivity(int_activities);
		} else if (url.equals("检查单")) {//检查单
			Intent intent_report = new Intent(context, ReportListByBandActivity.class);
			intent_report.putExtra("card_data", item);
			intent_report.putExtra("left_btn_title", "首页");
			context.startActivity(intent_report);
		} else if (url.equals("账单")) {//账单
			Intent intent_bill = new Intent(context, CardBillListActivity.class);
			intent_bill.putExtra("card_data", item);
			intent_bill.putExtra("left_btn_title", "首页");
			context.startActivity(intent_bill);
		} else if (url.equals("电子病历")) {//电子病历
			Intent intent_records = new Intent(context, RecordListByBandActivity.class);
			intent_records.putExtra("card_data", item);
			intent_records.putExtra("from_card", true);
			intent_records.putExtra("left_btn_title", "首页");
			context.startActivity(intent_records);
		} else if (url.equals("排队叫号")) {//排队叫号
			Intent intent_queue = new Intent(context, ModifyRegistrationName.class);
			intent_queue.putExtra("ent_id", item.getEnt_id());
			intent_queue.putExtra("left_btn_title", "首页");
			context.startActivity(intent_queue);
		} else if (url.equals("签到")) {//签到
			makeSignRequest(item);
		} else if (url.equals("预约")) {//预约
			// Card host "1" opens one booking screen and "0" the other. Any other value opens
			// nothing.
			if (item.getCardhost().equals("1")) {
				Intent intent_sy_yuyue = new Intent();
				intent_sy_yuyue.putExtra("card_data", item);
				intent_sy_yuyue.setClass(context, SanyeYuyueActivity.class);
				intent_sy_yuyue.putExtra("left_btn_title", "首页");
				context.startActivity(intent_sy_yuyue);
			} else if (item.getCardhost().equals("0")) {
				Intent intent_yuyue = new Intent(context, YuyueActivity.class);
				intent_yuyue.putExtra("card_data", item);
				intent_yuyue.putExtra("left_btn_title", "首页");
				context.startActivity(intent_yuyue);
			}
		}
	}
	
	/**
	 * Sends the merchant id and name along with the url, which is first passed through
	 * Utils.getWebSite with the bound mobile and user id.
	 */
	private void goWifiWebActivity(String url, MembershipCardItem item) {
		Merchant mer = new Merchant();
		mer.setMerchantID(item.getEnt_id());
		mer.setMerchantName(item.getEnt_name());
		Intent wifiIntent = new Intent(context, WebViewActivity.class);
		wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
		wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
		wifiIntent.putExtra("left_btn_title", "首页");
		wifiIntent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile,user_id, null));
		context.startActivity(wifiIntent);
	}
	
	//跳转到WEBVIEW
	private void goWebviewActivity(String url) {
		// Same route as goWifiWebActivity, but with the other-website action and no merchant
		// extra.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
		intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile,user_id, null));
		intent.putExtra("left_btn_title", "首页");
		context.startActivity(intent);
	}
	
	/**
	 * Mirrors doContentItemClick for the service list. Both pass the whole card to
	 * goLocalOrWebviewByUrl.
	 */
	protected void doServiceItemClick(int pos, int merpsotion) {
		ArrayList<HospitalHomepageItem> serviceDatalist = item_data.getServiceDatalist();
		if (serviceDatalist.size() > 0) {
			HospitalHomepageItem item = serviceDatalist.get(pos);
			if (item != null) {
				String url = item.getUrl();
				goLocalOrWebviewByUrl(item.getTitle(), url, item_data);
			}
		}
	}

	private int getMonth() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
		int month = c.get(Calendar.MONTH)+1;
		return month;
	}
	
	private void initView(View convertView) {
		onconItemClick = new CardItemClick(){
			@Override
			public void onItemClick(int pos, int merposition) {
				doContentItemClick(pos, merposition);
			}
		};
		
		onserItemClick = new CardItemClick(){
			@Override
			public void onItemClick(int pos, int merposition) {
				doServiceItemClick(pos, merposition);
			}
		};
		
		btnDel = (TextView) convertView.findViewById(R.id.btn_del);
		layout_carditem = (RelativeLayout) convertView.findViewById(R.id.layout_carditem);
		contentGridview=(GridView)convertView.findViewById(R.id.content_gridview);
		serviceGridview=(GridView)convertView.findViewById(R.id.merchantservice_gridview);
    	contentGridAdapter = new ContentGridviewAdapter(getActivity());
    	contentGridview.setAdapter(contentGridAdapter);
    	contentGridAdapter.refresh(item_data.getContentDatalist());
    	// flag also goes to each adapter together with its listener.
    	contentGridAdapter.setListener(onconItemClick,flag);
    	serviceGridAdapter=new ServiceGridviewAdapter(getActivity());
    	serviceGridview.setAdapter(serviceGridAdapter);
    	serviceGridAdapter.refresh(item_data.getServiceDatalist());
    	serviceGridAdapter.setListener(onserItemClick,flag);
    	ent_name = (TextView) convertView.findViewById(R.id.txt_entname);
    	txt_name = (TextView) convertView.findViewById(R.id.txt_name);
    	txt_status = (TextView) convertView.findViewById(R.id.txt_status);
    	integral = (TextView) convertView.findViewById(R.id.txt_integral);
    	ent_name.setText(item_data.getEnt_name());
    	txt_name.setText(item_data.getName());
    	// Shows the stored points, for example "120积分". praseSignJson rewrites this label after a
    	// sign-in.
    	integral.setText(item_data.getIntegral()+"积分");
    	// Returning true consumes the long press, so no normal click follows the dialog.
    	layout_carditem.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				showDelDiloag();
				return true;
			}
		});
    	
    	// Status codes "2" to "5" map to cancelled, frozen, expired and void labels. Any other
    	// code leaves the label blank.
    	String status = item_data.getVipStatus();
        if (status.equals("2")) {
        	txt_status.setText("已注销");
        } else if (status.equals("3")) {
        	txt_status.setText("已冻结");
        } else if (status.equals("4")) {
        	txt_status.setText("已过期");
        } else if (status.equals("5")) {
        	txt_status.setText("已作废");
        } else {
        	txt_status.setText("");
        }
    }
	
	protected void showDelDiloag() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("是否要把该卡从列表中删除？\n（删除后可重新绑定）");
		// The positive button is labelled "否" (no) and only closes the dialog. The negative
		// button, "是" (yes), performs the unbind.
		builder.setPositiveButton("否", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("是", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						makeUnBindCard(flag);
					}
				});
		builder.create().show();
	}

	/**
	 * Posts the global user id, card id and bound mobile to the UnBindCard endpoint. A failed
	 * response triggers nothing here.
	 */
	protected void makeUnBindCard(final int position) {
		String url = Configuration.HTTP_HOST + "Integral/UnBindCard";
		HashMap<String, String> params = JsonParam.getUnBindCard(global_user_id, item_data.getCardid(), personMobile);
		RequestUtils.CreatePostRequest(context, url, params, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				praseUnBindJson(response, position);
			}
			
			@Override
			public void onResponseFail(String response) {
				
			}
		});
	}

	/**
	 * A response that cannot be turned into an object shows a network-error toast. Status code 0
	 * broadcasts ACTION_REFRESH_HOME_CARDLIST so the card list can reload. Any other code shows
	 * the server's error message.
	 */
	protected void praseUnBindJson(String response, int position) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if(jsonObj == null){
			EETOPINApplication.showToast("网络错误！");
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if(jsonStauts.getStatus_code() == 0){
				Intent intent = new Intent();
				intent.setAction("ACTION_REFRESH_HOME_CARDLIST");
				context.sendBroadcast(intent);
			} else {
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
	}
	
    //签到
    private void makeSignRequest(final MembershipCardItem item_data) {
		// Sends the global user id, the card's merchant id and the card id. The card is final so
		// the response callback can reach it.
		String url = Configuration.HTTP_HOST + "ViewConfig/ViewSign";
		HashMap<String,String> params = JsonParam.getSignParam(global_user_id, item_data.getEnt_id(), item_data.getCardid());
		RequestUtils.CreatePostRequest(context, url, params, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				praseSignJson(response,item_data);
			}
			
			@Override
			public void onResponseFail(String response) {
				
			}
		});
	}
    
	/**
	 * On success, reads score from the first business object, shows it through the sign_hint
	 * format, and adds it to the card's stored points for the label. For example, a stored "120"
	 * plus score 5 shows "125积分".
	 */
	protected void praseSignJson(String response, MembershipCardItem item_data) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if(jsonStauts.getStatus_code() == 0){
				JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
				if (biz != null && biz.length() > 0) {
					// optInt gives 0 when the first object has no score, and then the label shows
					// the stored points unchanged.
					int score = biz.optJSONObject(0).optInt("score");
					EETOPINApplication.showToast(String.format(context.getString(R.string.sign_hint), score));
					int tmp = Integer.valueOf(item_data.getIntegral()).intValue();
					integral.setText((tmp + score) + "积分");
				}
			} else {
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
	}
}
