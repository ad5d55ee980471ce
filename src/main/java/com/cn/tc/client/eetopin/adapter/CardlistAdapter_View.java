/*
 * Shows the user's cards as a vertical stack and routes taps on a card's function items to the
 * matching screen. In the stack, only the tapped card and the last card are shown at full measured
 * height; every other card is cut to a 50dp strip. Each tap updates clickPosition, rebinds all
 * rows and sends a message to the Handler given to the constructor. Function items go to
 * doConfigItemClick. For Cunji cards it checks the card status and dispatches by icon name. For
 * membership cards it opens the item's URL in a web view, or treats the URL as a label for a local
 * screen or the sign-in request.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.AllTopicListActivity;
import com.cn.tc.client.eetopin.activity.CardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiAcctountSettingActivity;
import com.cn.tc.client.eetopin.activity.CunjiCardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiCardChangePasswordActivity;
import com.cn.tc.client.eetopin.activity.CunjiRechargeActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ModifyRegistrationName;
import com.cn.tc.client.eetopin.activity.ModifyUserNameActivity;
import com.cn.tc.client.eetopin.activity.RecordListByBandActivity;
import com.cn.tc.client.eetopin.activity.ReportListByBandActivity;
import com.cn.tc.client.eetopin.activity.SanyeYuyueActivity;
import com.cn.tc.client.eetopin.activity.ScanMedicalPayActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.activity.YuyueActivity;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CardView;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.BaseCardItem;
import com.cn.tc.client.eetopin.entity.CardConfigItem;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.entity.Merchant;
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

public class CardlistAdapter_View extends BaseRefreshAdapter<BaseCardItem> {
	
	/** 用于记录点击事件的位置 */
	private int clickPosition = -1;
	/**
	 * Cleared together with clickPosition whenever a new list arrives.
	 */
	private ViewHolder curVH;
    /**
     * Gets a what=1 message with "position" and "height" on every card tap; it is used without a
     * null check, so the constructor must be given a non-null handler.
     */
    private Handler mHandler;
    private String global_user_id, user_id, personMobile;
    
    /**
     * W and H are the same zero-size UNSPECIFIED spec, so measure() lets a card report its full
     * natural height without a parent limit.
     */
    private final int W = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private final int H = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    int[] COLORS = { Color.parseColor("#00cb92"), Color.parseColor("#ff388a"), Color.parseColor("#3299f9"),
            Color.parseColor("#ffa900") };
	
	public CardlistAdapter_View(Context context, Handler handler) {
	    super(context);
		mHandler = handler;
		initData();
	}

	/**
	 * Reads the ids and bound phone number from the "sharedpref" file once; the sign request and
	 * web page URLs use these cached values, so later preference changes are not picked up.
	 */
	private void initData() {
        global_user_id = SharedPref.getInstance("sharedpref", context).getSharePrefString("global_user_id", "");
        user_id = SharedPref.getInstance("sharedpref", context).getSharePrefString("userId", "-1");
        personMobile = SharedPref.getInstance("sharedpref", context).getSharePrefString("bind_number", "00000000000");
	}

	   /**
	    * A null list is ignored and the old rows and expansion stay. Otherwise the expanded index
	    * is reset first, so an old position cannot expand a different card in the new list.
	    */
	   public void refresh(ArrayList<BaseCardItem> datalist) {
	       if (datalist != null) {
	            clickPosition = -1;
    	        curVH = null;
    		    super.refresh(datalist);
	       }
		}
	   
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    BaseCardItem item = datalist.get(position);

		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_cardadapter_view, null);
			vh.item_cardview = (CardView) convertView.findViewById(R.id.item_cardview);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// The second argument counts from the end of the list: with 4 cards, position 0 gets 3 and
		// position 3 gets 0. The flag is true only for the expanded card.
		vh.item_cardview.showCardAt(item, datalist.size() - 1 - position, position == clickPosition);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.item_cardview.getLayoutParams();
		
		// The tapped card and the bottom card are measured and given their natural height. All
		// others keep only a 50dp strip. The params object is changed in place on every bind, so a
		// recycled view never keeps an old height.
		if (position == clickPosition || position == datalist.size() - 1) {
		    vh.item_cardview.measure(W, H);
		    params.height = vh.item_cardview.getMeasuredHeight(); // 点击的卡片和最后一张卡片展开
		} else {
		    params.height = Utils.dp2px(context, 50.0f);
		}
		
		// A new listener is set on every bind so the captured position matches the row the view
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int itemheight = 0;
				// Tapping the expanded card again collapses it and reports position -1 with height
				// 0.
				if (clickPosition == position) {
					clickPosition = -1;
				} else {
					// Bottom edge of the tapped row inside its parent, e.g. top 300 plus height
					// 150 gives 450.
					itemheight = (v.getHeight() + v.getTop());
					clickPosition = position; 
				}

				// Rebinds all rows with the new clickPosition before the handler is told, so the
				// expanded and collapsed heights change together.
				notifyDataSetChanged();

				// 通知handler当前点击的位置和高度
				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
	            b.putInt("position", clickPosition);
	            b.putInt("height", itemheight);
	            msg.setData(b);
				mHandler.sendMessage(msg);
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		CardView item_cardview;
	}

	/**
	 * The radius comes from a dimension resource. setCornerRadii takes 8 values as x/y pairs in
	 * the order top-left, top-right, bottom-right, bottom-left, so corners_two rounds only the top
	 * two corners and leaves the bottom square.
	 */
	private GradientDrawable createShape(boolean iscorner_four, int fillColor) {

		// 圆角半径
		int roundRadius = context.getResources().getDimensionPixelSize(R.dimen.card_corners_padding);

		float[] fs = { roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius,
				roundRadius };// 4个角的大小
		float[] corners_two = { roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0 };// 只有上方两个角为圆角

		float[] corners = (iscorner_four ? fs : corners_two);
		GradientDrawable gd = new GradientDrawable();// 创建drawable

		int color = fillColor;
		gd.setColor(color);
		gd.setCornerRadii(corners);

		return gd;
	}

	public interface CardItemClick {
		public void onItemClick(int position, int height);
	}

	/**
	 * Calendar.MONTH is zero-based, so adding 1 gives 1–12 (January gives 1). The result goes into
	 * the transaction record URL.
	 */
	private int getMonth() {
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH) + 1;

		return month;
	}

	/**
	 * Posts global_user_id, the card's ent id and card id to HTTP_HOST + "ViewConfig/ViewSign". A
	 * failed request is dropped without any message.
	 */
	private void makeSignRequest(final MembershipCardItem item_data) {
		String url = new StringBuilder(String.valueOf(Configuration.HTTP_HOST)).append("ViewConfig/ViewSign").toString();
		HashMap<String, String> params = JsonParam.getSignParam(global_user_id, item_data.getEnt_id(), item_data.getCardid());

		RequestUtils.CreatePostRequest(context, url, params, new RequestResultListener() {
			@Override
			public void onResponseSuccess(String response) {
				praseSignJson(response, item_data);
			}

			@Override
			public void onResponseFail(String response) {

			}
		});
	}

	/**
	 * A response that cannot be parsed gives a network error toast. A status of 0 with a non-empty
	 * array reports the earned score and adds it to the card. Any other status shows the server's
	 * error message.
	 */
	protected void praseSignJson(String response, MembershipCardItem item_data) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast("网络错误！");
		} else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				JSONArray biz = JsonUtils.getBIZOBJ_JSONArray(jsonObj);

				if (biz != null && biz.length() > 0) {
					// optInt gives 0 when "score" is missing, so the card's points stay the same.
					int score = biz.optJSONObject(0).optInt("score");
					EETOPINApplication.showToast(String.format(context.getString(R.string.sign_hint), score));

					// 本地更新积分
					item_data.setIntegral(new StringBuilder(String.valueOf((Integer.valueOf(item_data.getIntegral()) + score))).toString());
					
					// Rebinds the rows so the card shows its new points.
					notifyDataSetChanged();
				}

			} else {
				EETOPINApplication.showToast(jsonStauts.getError_msg());
			}
		}
	}

	/**
	 * 存集卡功能项的页面跳转
	 * @param card
	 * @param item
	 */
	private void goLocalActivityCunji(CunjishipCardItem card, CardConfigItem item) {
		String iconName = item.getIconName();

		// Dispatch uses exact icon names. An unknown name does nothing.
		if (iconName.equals("recharge")) {
			// 充值
		    if (card.getStatus().equals("2")) {
		        showStatus("今天已连续五次输错密码，账号被锁定，请明天再试！");
            } else if (card.getStatus().equals("3")) {
                showStatus("您的卡已冻结，不能充值");
            } else if (card.getStatus().equals("0")) {
                Intent intent = new Intent();
                intent.setClass(context, CunjiRechargeActivity.class);
                intent.putExtra("left_btn_title", "首页");
                context.startActivity(intent);
            }
		} else if (iconName.equals("electronic_case")) {
			// 电子病历，未设置姓名时先去设置姓名
			String user_name = SharedPref.getInstance(context).getSharePrefString("USER_NAME", "");
            Intent intent;
	        // With no stored user name, the name page opens first with goToRecordList set, instead
	        // of the record list.
	        if (TextUtils.isEmpty(user_name)) {
				EETOPINApplication.showToast("请先设置姓名！");
				intent = new Intent(context, ModifyUserNameActivity.class);
				intent.putExtra("goToRecordList", true);
	        } else {
              intent = new Intent(context, RecordListByBandActivity.class);
	        }
			
			intent.putExtra("left_btn_title", "首页");
			context.startActivity(intent);
		} else if (iconName.equals("zjpay")) {
            // Same status gate as recharge before scan payment opens with from_cunji set.
            if (card.getStatus().equals("2")) {
                showStatus("今天已连续五次输错密码，账号被锁定，请明天再试！");
            } else if (card.getStatus().equals("3")) {
                showStatus("您的卡已冻结，不能充值");
            } else if (card.getStatus().equals("0")) {
                Intent intent = new Intent(context, ScanMedicalPayActivity.class);
                intent.putExtra("left_btn_title", "首页");
                // 存集的扫医保缴费标识
                intent.putExtra("from_cunji", true);
                context.startActivity(intent);
            }
        } else if (iconName.equals("bill")) {
            // 存集的账单
            Intent intent = new Intent(context, CunjiCardBillListActivity.class);
            intent.putExtra("left_btn_title", "首页");
            context.startActivity(intent);
        } else if (iconName.equals("person")) {
            // 个人中心
            context.startActivity(new Intent(context, CunjiAcctountSettingActivity.class));
        } else if (iconName.equals("update_pwd")) {
            // 存集修改密码
            Intent intent = new Intent(context, CunjiCardChangePasswordActivity.class);
            context.startActivity(intent);
        }
	}

	/**
	 * Every card that is not a CunjishipCardItem is cast to MembershipCardItem, so any other
	 * BaseCardItem subtype would throw ClassCastException here.
	 */
	protected void doConfigItemClick(BaseCardItem card, CardConfigItem item) {
		if (card instanceof CunjishipCardItem) {
		    goLocalActivityCunji((CunjishipCardItem)card, item);
		} else {
			goLocalActivityCard((MembershipCardItem)card, item);
		}
	}
	
	private void goLocalActivityCard(MembershipCardItem card, CardConfigItem item) {
        String url = item.getUrl();
        String iconName = item.getIconName();
        
        // A null or empty URL does nothing. A value starting with "http" opens in a web view. Any
        // other value is a label handled by goLocalActivity.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                if (iconName.equals("yuyue")) {
                    // Parameters are appended with "&", so the configured URL must already have a
                    // query part; e.g. card 88 in March gives "...&crmno=88&month=3" for the
                    // transaction record item.
                    url += "&crmno=" + card.getCardid();
                } else if (iconName.equals("jiaoyijilu")) {
                    url += "&crmno=" + card.getCardid() + "&month=" + getMonth();
                } else if (iconName.equals("guanwang")) {
                    goWifiWebActivity(url, card);
                    // Returns so the wifi page is not followed by a second, plain web view.
                    return;
                }
                
                goWebviewActivity(url);
            } else {
                goLocalActivity(url, card);
            }
        }
	}

	/**
	 * 会员卡功能项的页面跳转
	 * @param url
	 * @param item
	 */
	private void goLocalActivity(String url, MembershipCardItem item) {
		// The URL here is a fixed Chinese label, matched exactly. A label that matches nothing
		// does nothing.
		if (url.equals("咨询")) {
			Merchant mer = new Merchant();
			mer.setMerchantID(item.getEnt_id());
			TCIMUtils.getInstance().goChatMerchantActivity(context, mer);
		} else if (url.equals("最新活动")) {
			Intent int_activities = new Intent(context, AllTopicListActivity.class);
			int_activities.putExtra("ent_id", item.getEnt_id());
			int_activities.putExtra("left_btn_title", "首页");
			context.startActivity(int_activities);
		} else if (url.equals("检查单")) {
			Intent intent_report = new Intent(context, ReportListByBandActivity.class);
			intent_report.putExtra("card_data", item);
			intent_report.putExtra("left_btn_title", "首页");
			context.startActivity(intent_report);
		} else if (url.equals("账单")) {
			Intent intent_bill = new Intent(context, CardBillListActivity.class);
			intent_bill.putExtra("card_data", item);
			intent_bill.putExtra("left_btn_title", "首页");
			context.startActivity(intent_bill);
		} else if (url.equals("电子病历")) {
			Intent intent_records = new Intent(context, RecordListByBandActivity.class);
			intent_records.putExtra("card_data", item);
			intent_records.putExtra("from_card", true);
			intent_records.putExtra("left_btn_title", "首页");
			context.startActivity(intent_records);
		} else if (url.equals("排队叫号")) {
			Intent intent_queue = new Intent(context, ModifyRegistrationName.class);
        	intent_queue.putExtra("ent_id", item.getEnt_id());
        	intent_queue.putExtra("left_btn_title", "首页");
        	context.startActivity(intent_queue);
        } else if (url.equals("签到")) {
			makeSignRequest(item);
        } else if (url.equals("预约")) {
            // Card host "1" and "0" open different booking screens. Any other value does nothing.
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
	 * WiFi
	 * @param url
	 * @param item
	 */
	private void goWifiWebActivity(String url, final MembershipCardItem item) {
		// The merchant id and name are passed to the web view together with the URL.
		Merchant mer = new Merchant();
		mer.setMerchantID(item.getEnt_id());
		mer.setMerchantName(item.getEnt_name());
		
		Intent wifiIntent = new Intent(context, WebViewActivity.class);
		wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
		wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
		wifiIntent.putExtra("left_btn_title", "首页");
		// Utils.getWebSite builds the final address from the URL, the bound phone number and the
		// cached user id.
		wifiIntent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
		context.startActivity(wifiIntent);
	}
	
	private void goWebviewActivity(String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
		intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
		intent.putExtra("left_btn_title", "首页");
		context.startActivity(intent);
	}
	
	/**
	 * Shows a one-button dialog whose only action is to close it.
	 */
	private void showStatus(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(msg);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
