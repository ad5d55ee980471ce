/*
 * Shows a list of membership cards in which at most one row is expanded at a time, revealing two
 * grids of entries, content and service, fetched per card from a view-config endpoint. Grid
 * entries are cached in two maps keyed by the card's mark, and the fields contentDatalist and
 * serviceDatalist point at whichever cached lists were selected last, so initContentDataList or
 * initServiceDataList must run before either field is read. Tapping a row toggles its expansion,
 * starts a config request and posts the new state to the host Handler. Long-pressing reveals a
 * delete button that leads to an unbind request. Grid taps open a web page when the entry has a
 * URL, or a native screen otherwise.
 */
package com.cn.tc.client.eetopin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.HospitalHomepageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.MerchantItem;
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

/**
 * Data flows from refresh into datalist and then into getView, which rebuilds both grid adapters
 * for every row it binds; network callbacks later change the cached lists or datalist and call
 * notifyDataSetChanged to redraw.
 */
public class CardlistAdapter_old extends BaseAdapter {
	private Context context;
	private ArrayList<MembershipCardItem> datalist = new ArrayList<MembershipCardItem>();
	/**
	 * Index of the expanded row, or -1 when every row is collapsed; refresh resets it to 0, so the
	 * first card starts expanded.
	 */
	private int clickPosition = -1;
	private String global_user_id;
	private Handler mHandler;
	private String personMobile;
	private String user_id;
	
	/**
	 * Cache of content entries per card mark; two cards with the same mark share one list.
	 */
	private HashMap<String, ArrayList<HospitalHomepageItem>> contentMap;
	/**
	 * Points into contentMap at the list for the mark last passed to initContentDataList, so its
	 * meaning changes whenever another row is bound or clicked.
	 */
	private ArrayList<HospitalHomepageItem> contentDatalist;
	private HashMap<String, ArrayList<HospitalHomepageItem>> serviceMap;
	private ArrayList<HospitalHomepageItem> serviceDatalist;
	private ContentGridviewAdapter contentGridAdapter;
	private ServiceGridviewAdapter serviceGridAdapter;
	/**
	 * Both listeners receive the tapped grid cell index first and the card row position second.
	 */
	private CardItemClick onconItemClick;
	private CardItemClick onserItemClick;
	/**
	 * Holder of the row whose delete button is showing, so that a later long press on another row
	 * can hide it first; refresh clears it.
	 */
	private ViewHolder curVH;
	
	
	/**
	 * Pressable row backgrounds chosen cyclically by position; res_bg_hide holds the matching
	 * colours in the same order, so the two arrays must stay equal in length and order.
	 */
	int[] res_bg = new int[] { R.drawable.selector_bg_cardlist_item_blue,
			R.drawable.selector_bg_cardlist_item_yellow,
			R.drawable.selector_bg_cardlist_item_red,
			R.drawable.selector_bg_cardlist_item_purple,
			R.drawable.selector_bg_cardlist_item_green,
			R.drawable.selector_bg_cardlist_item_rosered };

	int[] res_bg_hide = new int[] { R.drawable.gridview_bg_blue,
			R.drawable.gridview_bg_yellow, R.drawable.gridview_bg_red,
			R.drawable.gridview_bg_purple, R.drawable.gridview_bg_green,
			R.drawable.gridview_bg_rosered };

	/**
	 * The Handler receives expansion messages from row clicks; initData reads the stored user
	 * values, so the context must be usable for SharedPref at construction time.
	 */
	public CardlistAdapter_old(Context context, Handler mHandler) {
		super();
		this.context = context;
		this.mHandler = mHandler;
		initData();
	}

	/**
	 * Reads three stored values with fallbacks: an empty global id, "-1" for the user id and a
	 * string of zeros for the bound mobile number when nothing has been saved.
	 */
	private void initData() {
		onconItemClick = new CardItemClick() {
			@Override
			public void onItemClick(int pos, int merposition) {
				doContentItemClick(pos, merposition);
			}
		};
		onserItemClick = new CardItemClick() {
			@Override
			public void onItemClick(int pos, int merposition) {
				doServiceItemClick(pos, merposition);
			}
		};
		contentMap = new HashMap<String, ArrayList<HospitalHomepageItem>>();
		serviceMap = new HashMap<String, ArrayList<HospitalHomepageItem>>();
		global_user_id = SharedPref.getInstance("sharedpref", context)
				.getSharePrefString("global_user_id", "");
		
		user_id = SharedPref
				.getInstance("sharedpref", context)
				.getSharePrefString("userId", "-1");
		personMobile = SharedPref.getInstance("sharedpref", context)
				.getSharePrefString("bind_number", "00000000000");
	}

	/**
	 * Looks up the content list for a key, creating and caching an empty one on the first miss, so
	 * contentDatalist is never null afterwards.
	 */
	private void initContentDataList(String key) {
		contentDatalist = contentMap.get(key);
		if (contentDatalist == null) {
			contentDatalist = new ArrayList<HospitalHomepageItem>();
			contentMap.put(key, contentDatalist);
		}
	}
	private void initServiceDataList(String key) {
		serviceDatalist = serviceMap.get(key);
		if (serviceDatalist == null) {
			serviceDatalist = new ArrayList<HospitalHomepageItem>();
			serviceMap.put(key, serviceDatalist);
		}
	}
	/**
	 * A null list is ignored and keeps the current data; otherwise the data is replaced, the first
	 * row is marked expanded and its config is requested without a progress bar, because no row
	 * view exists yet.
	 */
	public void refresh(ArrayList<MembershipCardItem> lst) {
		if (lst != null) {
			clickPosition = 0;
			curVH = null;
			datalist.clear();
			datalist.addAll(lst);
			notifyDataSetChanged();
			if (datalist.size() > 0)
				makeGetConfigRequest(clickPosition, null);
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
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Binds one card row by recycling the ViewHolder stored as the tag, filling the texts and
	 * status, building both grids from the cached lists for the card's mark, then applying
	 * colours, expansion state and the click handlers.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MembershipCardItem item = datalist.get(position);
		ViewHolder vh = null;
		if (null == convertView) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cardlist_item_layout, null);
			vh.name = (TextView) convertView.findViewById(R.id.txt_name);
			vh.ent_name = (TextView) convertView
					.findViewById(R.id.txt_entname);
			vh.txt_status = (TextView) convertView
					.findViewById(R.id.txt_status);
			vh.divider = convertView.findViewById(R.id.item_divider);
			vh.integral = (TextView) convertView
					.findViewById(R.id.txt_integral);
			vh.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout_carditem);
			vh.layout_hide = (LinearLayout) convertView
					.findViewById(R.id.layout_hide);
			vh.contentGridview = (GridView) convertView
					.findViewById(R.id.content_gridview);
			vh.serviceGridview = (GridView) convertView
					.findViewById(R.id.merchantservice_gridview);
			vh.card_progress = (ProgressBar) vh.layout_hide
					.findViewById(R.id.card_progress);
			vh.btn_del = (TextView) convertView.findViewById(R.id.btn_del);
			vh.txt_hint = (TextView) convertView
					.findViewById(R.id.txt_hint);

			// The holder is also set on the clickable layout because the click handlers receive
			// that layout as v and read their holder from its tag.
			convertView.setTag(vh);
			vh.layout.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.name.setText(item.getName());
		vh.ent_name.setText(item.getEnt_name());
		vh.integral.setText(item.getIntegral());
		// Status codes 2 to 5 map to fixed labels; any other code leaves the label blank.
		String status = item.getVipStatus();
		if (status.equals("2"))
			vh.txt_status.setText("已注销");
		else if (status.equals("3"))
			vh.txt_status.setText("已冻结");
		else if (status.equals("4"))
			vh.txt_status.setText("已过期");
		else if (status.equals("5"))
			vh.txt_status.setText("已作废");
		else
			vh.txt_status.setText("");

		// Every bind resets to the normal state with the delete button hidden, so a recycled view
		// never carries a visible delete button onto another card.
		vh.btn_del.setVisibility(View.GONE);
		vh.txt_hint.setVisibility(View.VISIBLE);
		vh.integral.setVisibility(View.VISIBLE);

		// Picks the cached list for this card's mark; it is empty until a config response for that
		// mark has been parsed.
		initContentDataList(item.getMark());
		contentGridAdapter = new ContentGridviewAdapter(context);
		vh.contentGridview.setAdapter(contentGridAdapter);
		// The row position is handed to the grid adapter so that its callbacks can report which
		// card the tapped cell belongs to.
		contentGridAdapter.setListener(onconItemClick::onItemClick, position);
		contentGridAdapter.refresh(contentDatalist);
		
		initServiceDataList(item.getMark());
		serviceGridAdapter = new ServiceGridviewAdapter(context);
		vh.serviceGridview.setAdapter(serviceGridAdapter);
		serviceGridAdapter.setListener(onserItemClick::onItemClick, position);
		serviceGridAdapter.refresh(serviceDatalist);
		
		// Colours are set before the selected state so that the selector background reflects
		// setSelected below.
		updateUI(position, vh);
		if (clickPosition == position){
			vh.layout_hide.setVisibility(View.VISIBLE);
			vh.divider.setVisibility(View.GONE);
			vh.layout.setSelected(true);
		}else{
			vh.layout_hide.setVisibility(View.GONE);
			vh.divider.setVisibility(View.VISIBLE);
			vh.layout.setSelected(false);
		}
		vh.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Height stays 0 when the tapped row was already expanded and now collapses.
				int itemheight = 0;
				if (clickPosition == position){
					clickPosition = -1;
				}
				else {
					// Bottom edge of the tapped row within its parent, for example top 300 plus
					// height 120 gives 420.
					itemheight = v.getHeight() + v.getTop();
					clickPosition = position;
					ViewHolder vh = (ViewHolder) v.getTag();
					if (vh != null)
						makeGetConfigRequest(position, vh.card_progress);
				}
				// Redraws every row so that the previously expanded row collapses and this one
				// expands.
				notifyDataSetChanged();

				// Tell the host which item is expanded and where its bottom edge lies
				Message msg = new Message();
				// The message carries the expanded index, or -1 after a collapse, together with
				// the computed bottom edge.
				msg.what = 1;
				Bundle b = new Bundle();
				b.putInt("item", clickPosition);
				b.putInt("height", itemheight);
				msg.setData(b);
				mHandler.sendMessage(msg);
			}

		});

		// A long press first hides the delete button on any row that shows it, then shows it on
		// the pressed row, so at most one delete button is visible.
		vh.layout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (curVH != null)
					showDelUI(false);
				ViewHolder vh = (ViewHolder) v.getTag();
				if (vh != null) {
					curVH = vh;
					showDelUI(true);
				}
				// Returning true consumes the long press, so no normal click fires for the same
				// gesture.
				return true;
			}
		});

		vh.btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUnBindDlg(position);
			}
		});
		return convertView;
	}

	/**
	 * Toggles the delete button against the hint and points on the tracked row only; it does
	 * nothing while curVH is null.
	 */
	protected void showDelUI(boolean isshow) {
		if (curVH != null) {
			curVH.btn_del.setVisibility(isshow ? View.VISIBLE : View.GONE);
			curVH.txt_hint.setVisibility(isshow ? View.GONE : View.VISIBLE);
			curVH.integral.setVisibility(!isshow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Asks for confirmation in a custom dialog; only the yes button starts the unbind request, and
	 * both buttons dismiss the dialog.
	 */
	protected void showUnBindDlg(final int position) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_dlg_unbindcard, null);
		final AlertDialog dlg = new AlertDialog.Builder(context)
				.setView(view).create();
		Button btnYes = (Button) view.findViewById(R.id.dlg_btn_yes);
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				makeUnBindCard(position);
			}
		});
		Button btnNo = (Button) view.findViewById(R.id.dlg_btn_no);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/**
	 * The card is captured here rather than its position, because datalist may change before the
	 * response arrives.
	 */
	protected void makeUnBindCard(final int position) {
		final MembershipCardItem item = datalist.get(position);
		String url = Configuration.HTTP_HOST + "Integral/UnBindCard";
		HashMap<String, String> params = JsonParam.getUnBindCard(global_user_id,
				item.getCardid(), personMobile);

		RequestUtils.CreatePostRequest(context, url,
				params, new RequestResultListener() {
					@Override
					public void onResponseSuccess(String result) {
						// The card's current index is looked up again when the response arrives;
						// it is -1 if the card is no longer in the list.
						praseUnBindJson(result, datalist.indexOf(item));
					}

					@Override
					public void onResponseFail(String result) {
					}

				});
	}

	/**
	 * Removes the row only when the status code is 0; a null parse result shows a network error
	 * toast, and other codes show the server's error message.
	 */
	protected void praseUnBindJson(String result, int position) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(result);
		if (jsonObj == null)
			EETOPINApplication.showToast("网络错误！");
		else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				// The guard skips the removal when indexOf returned -1, but the list is still
				// redrawn.
				if (position >= 0)
					datalist.remove(position);
				notifyDataSetChanged();
			} else
				EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}

	/**
	 * Requests the grid configuration for one card using its enterprise id and mark; the optional
	 * bar is shown while the request runs and hidden again on success or failure.
	 */
	protected void makeGetConfigRequest(final int position,
			final ProgressBar bar) {
		if (bar != null)
			bar.setVisibility(View.VISIBLE);
		final MembershipCardItem item = datalist.get(position);
		String url = Configuration.HTTP_HOST + "ViewConfig/Viewlist";
		HashMap<String, String> params = JsonParam.getViewConfig(item.getEnt_id(),
				item.getMark(), "1");

		RequestUtils.CreatePostRequest(context, url, params,
				new RequestResultListener() {
					@Override
					public void onResponseSuccess(String result) {
						// The target lists are selected again here because getView or clicks on
						// other rows may have repointed the shared fields while the request was
						// running; praseConfigJson then fills whatever these calls selected.
						initContentDataList(item.getMark());
						initServiceDataList(item.getMark());
						praseConfigJson(result);
						if (bar != null)
							bar.setVisibility(View.GONE);
					}

					@Override
					public void onResponseFail(String result) {
						if (bar != null)
							bar.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * Rebuilds the selected content and service lists from the response; the old entries are
	 * cleared only when the status is 0 and the array is present, so a failed or empty response
	 * keeps the cached entries.
	 */
	protected void praseConfigJson(String result) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(result);
		if (jsonObj == null)
			EETOPINApplication.showToast("网络错误！");
		else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				JSONArray jsonarray = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
				if (jsonarray != null) {
					contentDatalist.clear();
					serviceDatalist.clear();
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jobj = jsonarray.optJSONObject(i);
						if (jobj != null) {
							// Each group object holds a type and a list: type 0 fills the content
							// grid, type 1 fills the service grid, and any other type or a missing
							// list is skipped.
							int type = jobj.optInt("type");
							JSONArray arry = jobj.optJSONArray("list");
							if (arry != null) {
								if (type == 0) {
									for (int m = 0; m < arry.length(); m++) {
										HospitalHomepageItem datas = new HospitalHomepageItem(
												arry.optJSONObject(m));
										contentDatalist.add(datas);
									}
								} else if (type == 1) {
									for (int n = 0; n < arry.length(); n++) {
										HospitalHomepageItem bandData = new HospitalHomepageItem(
												arry.optJSONObject(n));
										serviceDatalist.add(bandData);
									}
								}
							}
						}
					}
					// Redraws all rows so that the next getView builds the grids from the
					// refreshed lists.
					notifyDataSetChanged();
				}
			} else
				EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}


	/**
	 * Caches the child views of one row so that rebinding does not repeat the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView name;
		TextView ent_name;
		TextView txt_status;
		TextView integral;
		View divider;
		LinearLayout layout_hide;
		RelativeLayout layout;
		ProgressBar card_progress;
		TextView btn_del;
		TextView txt_hint;

		GridView contentGridview;
		GridView serviceGridview;
	}
	
	
	/**
	 * Picks the colour by position modulo 6, for example position 7 gives index 1, the second
	 * colour in both arrays, so the colours repeat every six rows.
	 */
	private void updateUI(int position, ViewHolder vh) {
		vh.layout.setBackgroundResource(res_bg[position % 6]);
		vh.layout_hide.setBackgroundResource(res_bg_hide[position % 6]);
	}
	
	/**
	 * Callback from the grid adapters carrying the tapped cell index and the card row position.
	 */
	public interface CardItemClick {
		public void onItemClick(int pos, int merposition);
	}
	
	/**
	 * Dispatches a service grid tap on the entry's image resource; most cases open the entry URL
	 * in a web view when it is non-empty and fall back to a native screen, while the transaction
	 * case always builds a web URL.
	 */
	protected void doServiceItemClick(int pos, int merpsotion) {
		MembershipCardItem item_data = datalist.get(merpsotion);
		initServiceDataList(item_data.getMark());
		// The service list is taken from the cache for the tapped card's mark, so a card whose
		// config has not arrived yet has an empty list and the tap does nothing.
		if (serviceDatalist.size() > 0){
			HospitalHomepageItem item = serviceDatalist.get(pos);
			if (item != null){
				String url = item.getUrl();
				switch(item.getImage()){
					case R.drawable.gridview_appoint_icon://预约
						if (!TextUtils.isEmpty(url)) {
							 // The card id is appended as a query parameter, so the stored URL is
							 // expected to contain a query already.
							 url = item.getUrl() + "&crmno=" + item_data.getCardid();
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
							context.startActivity(intent);
						}else{
							// Cards whose enterprise name contains this text go to a separate
							// booking screen that receives only the card; every other card also
							// passes the enterprise id.
							if(item_data.getEnt_name().contains("三叶")){
								Intent intent_sy_yuyue = new Intent();
								intent_sy_yuyue.putExtra("card_data", item_data);
								intent_sy_yuyue.setClass(context, SanyeYuyueActivity.class);
								context.startActivity(intent_sy_yuyue);
							}else{
								Intent intent_yuyue = new Intent(context, YuyueActivity.class);
								intent_yuyue.putExtra("ent_id", item_data.getEnt_id());
								intent_yuyue.putExtra("card_data", datalist.get(merpsotion));
								context.startActivity(intent_yuyue);
							}
						}
						break;
					case R.drawable.gridview_bills_icon://缴费
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
							context.startActivity(intent);
						}else{
							Intent intent_bill = new Intent(context, CardBillListActivity.class);
							intent_bill.putExtra("card_data", datalist.get(merpsotion));
							context.startActivity(intent_bill);
						}
						break;
					case R.drawable.gridview_checklist_icon://检查单
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
							context.startActivity(intent);
						}else{
							Intent intent_report = new Intent(context, ReportListByBandActivity.class);
							intent_report.putExtra("card_data",item_data);
							context.startActivity(intent_report);
						}
						break;
					case R.drawable.gridview_jiaoyi_icon://交易记录
						// Always opens a web view, adding the card id and the current month as
						// query parameters, even when the stored URL is empty.
						url= item.getUrl() + "&crmno=" + item_data.getCardid() + "&month=" + getMonth();
						Intent intent_jiaoyi = new Intent(context, WebViewActivity.class);
						intent_jiaoyi.setAction("ACTION_SHOW_OTHER_WEBSITE");
						intent_jiaoyi.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
						context.startActivity(intent_jiaoyi);
						break;
					case R.drawable.gridview_paidui_icon://排队
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
							context.startActivity(intent);
						}else{
							Intent intent_queue = new Intent(context,ModifyRegistrationName.class);
							intent_queue.putExtra("ent_id", item_data.getEnt_id());
							context.startActivity(intent_queue);
						}
						break;
					case R.drawable.gridview_records_icon://记录
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
							context.startActivity(intent);
						}else{
							Intent intent_records = new Intent(context, RecordListByBandActivity.class);
							intent_records.putExtra("card_data", datalist.get(merpsotion));
							intent_records.putExtra("left_btn_title", "首页");
							context.startActivity(intent_records);
						}
						break;
					case R.drawable.gridview_sign_icon://签到
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
							context.startActivity(intent);
						}else{
							makeSignRequest(item_data);
						}
						break;
					case R.drawable.gridview_website_icon://官网(WiFi)
						goWifiWebActivity(url, merpsotion);
						break;
					default:
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
							context.startActivity(intent);
						}
						break;
				}
				
			}
		}
	}
	
	
	/**
	 * Calendar months start at 0, so 1 is added; in March Calendar.MONTH is 2 and this returns 3.
	 */
	private int getMonth() {
		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH) + 1;
		return month;
	}
	
	/**
	 * Posts a sign-in for the card with the global user id, enterprise id and card id; a failed
	 * request produces no feedback.
	 */
	private void makeSignRequest(final MembershipCardItem item_data) {
		String url = Configuration.HTTP_HOST + "ViewConfig/ViewSign";// 签到
		HashMap<String, String> params = JsonParam.getSignParam(global_user_id,
				item_data.getEnt_id(), item_data.getCardid());
		RequestUtils.CreatePostRequest(context, url, params,
				new RequestResultListener() {
					@Override
					public void onResponseSuccess(String result) {
						praseSignJson(result, item_data);
					}

					@Override
					public void onResponseFail(String result) {
					}

				});
	}
	
	/**
	 * On success reads the score from the first result object, shows it in a toast and adds it to
	 * the card's points text, for example "120" with score 5 becomes "125", then redraws the row.
	 */
	protected void praseSignJson(String result,
			final MembershipCardItem item_data) {
		JSONObject jsonObj = DecryptionUtils.transtoObject(result);
		if (jsonObj == null)
			EETOPINApplication.showToast("网络错误！");
		else {
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObj);
				if (array != null && array.length() > 0) {
					int score = array.optJSONObject(0).optInt("score");
					EETOPINApplication.showToast(String.format(
							context.getString(R.string.sign_hint),
							score));
					// Parsing assumes the points text holds a plain integer.
					int integral = Integer.valueOf(item_data.getIntegral())
							+ score;
					item_data.setIntegral(integral + "");
					CardlistAdapter_old.this.notifyDataSetChanged();
				}
			} else
				EETOPINApplication.showToast(jsonStauts.getError_msg());
		}
	}
	
	/**
	 * Opens the web view in its WiFi-site mode, passing a merchant object built from the card's
	 * enterprise id and name together with the wrapped URL.
	 */
	private void goWifiWebActivity(String url, int merpsotion) {
		Merchant  mer = new Merchant();
		mer.setMerchantID(datalist.get(merpsotion).getEnt_id());
		mer.setMerchantName(datalist.get(merpsotion).getEnt_name());
		Intent wifiIntent = new Intent(context, WebViewActivity.class);
		wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
		wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
		wifiIntent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(url, personMobile, user_id, null));
		context.startActivity(wifiIntent);
	}
	
	

	/**
	 * Handles a content grid tap in the same way as service taps: the entry is found in the cached
	 * list for the card's mark and dispatched on its image, with web pages preferred when a URL is
	 * present and activities or chat used otherwise.
	 */
	protected void doContentItemClick(int pos, int merpsotion) {
		MembershipCardItem item_data = datalist.get(merpsotion);
		initContentDataList(item_data.getMark());
		if (contentDatalist.size() > 0){
			HospitalHomepageItem item = contentDatalist.get(pos);
			if (item != null){
				switch(item.getImage()){
					case R.drawable.gridview_activities_icon://活动
						if (!TextUtils.isEmpty(item.getUrl())) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(item.getUrl(), personMobile, user_id, null));
							context.startActivity(intent);
						}else{
							Intent int_activities = new Intent(context,AllTopicListActivity.class);
							int_activities.putExtra("ent_id", datalist.get(merpsotion).getEnt_id());
							context.startActivity(int_activities);
						}
						break;
					case R.drawable.gridview_chat_icon://聊天
						if (!TextUtils.isEmpty(item.getUrl())) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(item.getUrl(), personMobile, user_id, null));
							context.startActivity(intent);
						}else{
							MerchantItem mer = new MerchantItem();
							mer.setMerchant_id(datalist.get(merpsotion).getEnt_id());
							TCIMUtils.getInstance().goChatMerchantActivity(context, mer);
						}
						break;
						
					case R.drawable.gridview_mall_icon://商城
						Intent intent_mall = new Intent(context, WebViewActivity.class);
						intent_mall.setAction("ACTION_SHOW_OTHER_WEBSITE");
						intent_mall.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(item.getUrl(), personMobile, user_id, null));
						context.startActivity(intent_mall);
						break;
					default:
						if (!TextUtils.isEmpty(item.getUrl())) {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
							intent.putExtra("INTENT_WEBVIEW_URL", Utils.getWebSite(item.getUrl(), personMobile, user_id, null));
							context.startActivity(intent);
						}
						break;
				}
			}
		}
	}
	
}
