/*
 * Shows the merchants passed in the launching intent as markers on a Baidu map, with an info panel
 * for the one currently selected. onCreate binds the views, reads the merchant list and takes its
 * first entry as current, fills the panel, then builds the map, drawing the first marker
 * highlighted and centring on it. A marker tap moves the highlight, using each marker's z-index as
 * its index into the list, and refreshes the panel. Panel buttons open web, topic or chat screens
 * for the current merchant. Map lifecycle calls are forwarded to the MapView, and the shared icons
 * are recycled on destroy.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.AppInfo;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.Utils;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.util.ArrayList;

public class MapActivity extends TitleBarActivity{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Filled in the same order as dataList, so index i in both lists refers to the same merchant.
	 */
	private ArrayList<Marker> listMarker=new ArrayList<Marker>();
	private ArrayList<Merchant> dataList;
	private TextView txtAddr,txtGuanwang,txtDis,nameTV;
	private ImageView headView,ivType;
	private View layoutBtns2;
	private String personMobile;
	private SharedPref mSharedPreferences;
	/**
	 * Index of the highlighted marker; starts at 0 to match the first marker, which initOverlay
	 * draws with bdSelect.
	 */
	private int position ;
	private Merchant mCurrentMerchant;
	/**
	 * Order matters: initView must bind the views before refreshInfoUI writes to them, and
	 * initData must set dataList and mCurrentMerchant before refreshInfoUI and initBaiduMap read
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity_layout);
		initView();
		initData();
		refreshInfoUI(mCurrentMerchant);
		initBaiduMap();
	}
	
	/**
	 * Fills the panel from one merchant and is rerun on every marker change, so each view is set
	 * or reset here rather than left over from the previous merchant.
	 */
	private void refreshInfoUI(Merchant m){
		nameTV.setText(m.getMerchantName());
		txtAddr.setText(m.getAddress());
		txtDis.setText(Utils.showDistance(m.getDistance()));
		String url=m.getWifi_website();
		// The "服务窗" label is shown only when the merchant has a non-empty wifi website, which
		// goWifiWebActivity uses to build its URL.
		if(!TextUtils.isEmpty(url)){
			txtGuanwang.setVisibility(View.VISIBLE);
		}else{
			txtGuanwang.setVisibility(View.GONE);
		}
		
		// Hidden before the loop so the purchase row stays hidden unless this merchant has an app
		// named "购物"; otherwise it would remain visible after switching from a merchant that had
		// one.
		layoutBtns2.setVisibility(View.GONE);
		
		txtGuanwang.setText("服务窗");
		
		ArrayList<AppInfo> appinfo=m.getAppinfoList();
		for(AppInfo info:appinfo){
			if(info.getApp_name().equals("预约")){
				insertTextSpan(txtGuanwang, R.drawable.merchant_yuyue);
			}else if(info.getApp_name().equals("优惠券")){
				insertTextSpan(txtGuanwang, R.drawable.merchant_zhekou);
			}else if(info.getApp_name().equals("会员卡")){
				insertTextSpan(txtGuanwang, R.drawable.merchant_huiyuanka);
			}else if(info.getApp_name().equals("购物")){
				layoutBtns2.setVisibility(View.VISIBLE);
				// The URL is stored on the view's tag, and onClick reads it back when the purchase
				// button is tapped.
				txtPerchase.setTag(info.getUrl());
			}
		}
		// Resets to the placeholder first so the previous merchant's avatar isn't shown while the
		// image loader fetches the new one.
		headView.setImageResource(R.drawable.default_merchant_avatar_nearby);
		String logourl=m.getAvatar_path();
		UniversalImageLoader.getInstance().displayImage(Utils.getSmallHeadUrl(logourl), headView);
		
		Integer res=setTypeImageRes(m.getEnt_mark());
		if(res!=null){
			ivType.setImageResource(res);
		}else{
			ivType.setImageBitmap(null);
		}
	}
	
	private void insertTextSpan(final TextView txt,int res){
	}
	private TextView txtTopics;
	private TextView txtChat,txtPerchase;
	/**
	 * Maps ent_mark "2" and "4" to type icons and returns null for any other value, which makes
	 * refreshInfoUI clear ivType; ent_type must not be null because equals is called on it.
	 */
	private Integer setTypeImageRes(String ent_type){
		Integer res=null;
		if(ent_type.equals("2")){
			res=R.drawable.type_canyin;
		}else if(ent_type.equals("4")){
			res=R.drawable.type_yiyuan;
		}
		return res;
	}
	
	private void initView(){
		headView= (ImageView) findViewById(R.id.map_merchant_head_view);
		nameTV = (TextView) findViewById(R.id.map_merchant_name);
		txtAddr = (TextView) findViewById(R.id.map_merchant_addr);
		ivType=(ImageView) findViewById(R.id.map_merchant_sign_image_type);
		
		layoutBtns2=findViewById(R.id.map_merchant_sign_layout_2);
		
		txtDis=(TextView) findViewById(R.id.map_merchant_sign_distance);
		txtChat= (TextView) findViewById(R.id.map_merchant_sign_chat);
		txtGuanwang= (TextView) findViewById(R.id.map_merchant_sign_wifi);
		txtPerchase=(TextView) findViewById(R.id.map_merchant_sign_perchase);
		txtTopics= (TextView) findViewById(R.id.map_merchant_sign_topics);
		txtDis.setOnClickListener(this);
		txtChat.setOnClickListener(this);
		txtGuanwang.setOnClickListener(this);
		txtPerchase.setOnClickListener(this);
		txtTopics.setOnClickListener(this);
	}
	/**
	 * The extra must hold a non-empty merchant list, since the first entry becomes the current
	 * merchant; the bound mobile number falls back to a default string when none is stored.
	 */
	private void initData(){
		dataList=(ArrayList<Merchant>) getIntent().getSerializableExtra("PARAMS_MERCHANT_INFO");
		mSharedPreferences = SharedPref.getInstance("sharedpref",this);
		personMobile=mSharedPreferences.getSharePrefString("bind_number", "00000000000");
		mCurrentMerchant=dataList.get(0);
	}
	/**
	 * Both descriptors are created once and shared by every marker, so a marker switches state by
	 * swapping icons rather than creating a new one.
	 */
	BitmapDescriptor bdDefault = BitmapDescriptorFactory.fromResource(R.drawable.icon_map); 
	BitmapDescriptor bdSelect = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka); 
	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.map_bmapsView);
		mBaiduMap = mMapView.getMap();
		// Zoom is set first; initOverlay then moves only the centre, keeping this level.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        initOverlay();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				marker.setIcon(bdSelect);
				if(position!=marker.getZIndex()){
					marker.setIcon(bdSelect);
					listMarker.get(position).setIcon(bdDefault);
					
					mCurrentMerchant=dataList.get(marker.getZIndex());
					refreshInfoUI(mCurrentMerchant);
				}
				position =marker.getZIndex();
				return true;
			}
		});
	}
	private void initOverlay() {  
		// Only the first marker starts highlighted, which matches the initial value of position
		// and the merchant chosen in initData.
		for(int i=0;i<dataList.size();i++){
			LatLng ll = new LatLng(dataList.get(i).getLatitude(),dataList.get(i).getLongitude()); 
			OverlayOptions oo = new MarkerOptions().position(ll).icon(i==0?bdSelect:bdDefault);  
			Marker maker=(Marker) mBaiduMap.addOverlay(oo);
			// the z-index doubles as the marker's index into dataList and listMarker
			maker.setZIndex(i);
			listMarker.add(maker);
		}
		LatLng llCurrent = new LatLng(mCurrentMerchant.getLatitude(),mCurrentMerchant.getLongitude());
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llCurrent);  
        mBaiduMap.setMapStatus(u);
	} 
	/**
	 * The purchase case reads its URL from the tag that refreshInfoUI sets; that button is visible
	 * only when a "购物" app supplied the tag.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.map_merchant_sign_wifi:
			goWifiWebActivity(mCurrentMerchant);
			break;
		case R.id.map_merchant_sign_topics:
			goMoreTopicActivity(mCurrentMerchant);
			break;
		case R.id.map_merchant_sign_chat:
			goChatActivity(mCurrentMerchant);
			break;
		case R.id.map_merchant_sign_perchase:
			String url=v.getTag().toString();
			goWebActivity(url, mCurrentMerchant);
			break;
		}
	}
	
	private void goMoreTopicActivity(Merchant mer){
		Intent topic_intent =new Intent(this,MerchantTopicActivity.class);
		topic_intent.putExtra("PARAMS_MERCHANT_INFO", mer);
		startActivity(topic_intent);
	}
	private void goChatActivity(Merchant mer){
		TCIMUtils.getInstance().goChatMerchantActivity(this, mer);
	}
	/**
	 * Does nothing when the URL is null or empty; otherwise opens the web view with the URL and
	 * the merchant.
	 */
	private void goWebActivity(String url,Merchant mer) {
		if (!TextUtils.isEmpty(url)) {
			Intent wifiIntent = new Intent(this, WebViewActivity.class);
			wifiIntent.putExtra("INTENT_WEBVIEW_URL",
					url);
			wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
			startActivity(wifiIntent);
		}
	}
	/**
	 * Builds the site URL from the merchant's wifi website, the bound mobile number, the stored
	 * userId (default "0") and the merchant ID, and marks the intent with the wifi-website action.
	 */
	private void goWifiWebActivity(Merchant mer) {
		if(mer!=null){
			String user_id =  SharedPref.getInstance("sharedpref",this).getSharePrefString("userId", "0");
			Intent wifiIntent = new Intent(this, WebViewActivity.class);
			wifiIntent.setAction("ACTION_SHOW_WIFI_WEBSITE");
			wifiIntent.putExtra("PARAMS_MERCHANT_INFO", mer);
			wifiIntent.putExtra("INTENT_WEBVIEW_URL",
					Utils.getWebSite(mer.getWifi_website(),personMobile,user_id,mer.getMerchantID())
					);
			startActivity(wifiIntent);
		}
	}
	
	@Override
	protected void setupButtons(ImageView mTitleBackBtn, ImageView mTitleSetBtn) {
		
	}

	/**
	 * Destroys the map view before recycling the two shared icons, because markers on that map
	 * were drawn with them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		
		bdDefault.recycle();
		bdSelect.recycle();
	}
	/**
	 * The Baidu MapView must receive the activity's pause and resume calls to manage its own
	 * rendering.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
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
		return "地图"; 
	}
	
	
	
}
