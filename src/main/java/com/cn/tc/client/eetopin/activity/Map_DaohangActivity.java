/*
 * Shows a destination on a Baidu map and finds the device's location. From there it either draws a
 * driving, transit or walking route to the destination, or passes the trip to an external
 * navigation app. onCreate must run initView, initData and initMap in that order, because initMap
 * places the marker at the destination set by initData and searches use the progress dialog made
 * in initView. The location listener fills currentLocation and currentCity; searchRoute and the
 * navigation launchers restart location and return while currentLocation is still null. Route
 * results arrive through the OnGetRoutePlanResultListener callbacks, and a Handler delays app
 * launches and closes the progress dialog.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.DrawableCenterTextView;
import com.cn.tc.client.eetopin.overlay.AppState;
import com.cn.tc.client.eetopin.overlay.TransitRouteOverlay;
import com.cn.tc.client.eetopin.overlay.WalkingRouteOverlay;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.mellanix.base.utils.LogUtils;

import org.apache.http.util.TextUtils;

/**
 * The activity is its own radio-button listener and route-plan result listener; clicks on the
 * route and navigate buttons arrive through the overridden onClick.
 */
public class Map_DaohangActivity extends TitleBarActivity implements CompoundButton.OnCheckedChangeListener,OnGetRoutePlanResultListener{
	private MapView mapView;
	private BaiduMap baiduMap;
	private RadioButton driveRadio,busRadio,walkRadio;
	private String logTag = "Map_DaohangActivity";
	private View buttonLayout;
	private ProgressDialog progressDialog;
	/**
	 * Handler message codes, handled in handleMessage; each is posted with a delay rather than
	 * acted on at once.
	 */
	private final int MSG_DISMISS_PROGRESS = 0,MSG_START_BAIDU_NAVI = 1,MSG_START_BAIDU_WEB_NAVI = 2,
			MSG_START_AMAP_NAVI=3,MSG_CLICK_ROUTE_BUTTON = 4;
	/**
	 * The current coordinates are rewritten on every location callback, even a failed one; the
	 * destination pair is set once in initData.
	 */
	private double currentLatitude,
	currentLongitude,destLatitude,destLongitude;
	/**
	 * City of the last location callback; transit search is refused while it is empty or null.
	 */
	private String currentCity;
	private final int MODE_DRIVING = 1,MODE_TRANSIT = 2,MODE_WALKING = 3;
	/**
	 * Driving is the default mode; onCheckedChanged sets the mode before every call to
	 * searchRoute.
	 */
	private int routeMode = MODE_DRIVING;
	private RoutePlanSearch routePlanSearch;
	/**
	 * Stays null until a callback reports a nonzero latitude; it guards every search and
	 * navigation path.
	 */
	private BDLocation currentLocation;
	private DrawableCenterTextView routeButton,navigateButton;
	private LocationClient locationClient;
	/**
	 * One bitmap shared by every marker that addMarker creates.
	 */
	private BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_map);
	
	/**
	 * Adds a new overlay on each call. searchRoute clears the map, so the failure paths call this
	 * again to bring the destination marker back.
	 */
	private void addMarker(double destLatitude,double destLongitude){
		LatLng position = new LatLng(destLatitude,destLongitude);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(position).icon(markerIcon);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
	}
	
	/**
	 * Recentres the map without changing the zoom level set in initMap.
	 */
	private void moveMapCenter(double destLatitude,double destLongitude){
		LatLng position = new LatLng(destLatitude,destLongitude);
		MapStatusUpdate thisLatLng=MapStatusUpdateFactory.newLatLng(position);
		baiduMap.setMapStatus(thisLatLng);
	}
	
	/**
	 * Created during field initialisation on the UI thread, so every delayed message runs there
	 * and may touch views and dialogs.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DISMISS_PROGRESS:
				progressDialog.dismiss();
				break;
			case MSG_START_BAIDU_NAVI:
				openBaiduNavi(false);
				break;
			case MSG_START_BAIDU_WEB_NAVI:
				openBaiduNavi(true);
				break;
			case MSG_START_AMAP_NAVI:
				openAmapNavi();
				break;
			case MSG_CLICK_ROUTE_BUTTON:
				onClick(routeButton);
				break;
			}
		}
	};
	
	/**
	 * Passing true opens the web navigation page and false opens the installed Baidu Map app. Both
	 * start at the last fix and end at the destination.
	 */
	private void openBaiduNavi(boolean isWebNavi){
		if (currentLocation == null) {
			locationClient.start();
			return;
		}
		NaviParaOption naviParaOption = new NaviParaOption();
		LatLng mStartLatLng = new LatLng(currentLocation.getLatitude(),
				currentLocation.getLongitude());
		LatLng mEndLatLng = new LatLng(destLatitude,
				destLongitude);
		
		naviParaOption.startPoint(mStartLatLng);  
		naviParaOption.endPoint(mEndLatLng);  
		naviParaOption.startName("从这里开始");  
		naviParaOption.endName("到这里结束");
		try {
			if (isWebNavi) {
				BaiduMapNavigation.openWebBaiduMapNavi(naviParaOption,
						Map_DaohangActivity.this);
			} else {
				BaiduMapNavigation.openBaiduMapNavi(naviParaOption,
						Map_DaohangActivity.this);
			}
			
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			
			// Shown when the installed Baidu Map app cannot navigate; both buttons only close the
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低!");
			builder.setTitle("提示");

			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
			EETOPINApplication.showToast2("调用百度地图出错，可能您尚未安装百度地图!！");
		}
	}
	
	private void openAmapNavi(){
		try {
			// The destination doubles are joined into the URI in their default string form, for
			// example lat=30.2 and lon=120.1.
			String uri = "androidamap://navi?sourceApplication=appname&poiname=fangheng&dev=1&style=2&lat="+destLatitude+"&lon="+destLongitude;
						
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(uri));
			// Limiting the intent to this package makes startActivity throw when that app is
			// absent; the catch below then shows a toast.
			intent.setPackage("com.autonavi.minimap");
			startActivity(intent);
		} catch (Exception e) {
			
			e.printStackTrace();
			EETOPINApplication.showToast2("调用高德地图出错，可能您尚未安装高德地图!");
		}
	}
	
	/**
	 * Zooms the map to level 14, then starts location with one-second scans in bd09ll coordinates,
	 * the same system the map uses. Finally it centres on and marks the destination, and registers
	 * this activity for route results.
	 */
	private void initMap(){
		mapView = (MapView) findViewById(R.id.map_bmapsView);
		baiduMap = mapView.getMap();
		
		
		// 改变地图的显示倍数
		float zoom = 14.0f;
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
		baiduMap.setMapStatus(mapStatusUpdate);
		
		baiduMap.setMyLocationEnabled(true);
		
		
		try {
			locationClient = new LocationClient(this);
		} catch (Exception e) {
			// Rethrows as an unchecked exception so a failing location client ends onCreate
			// instead of leaving the field null.
			throw new RuntimeException(e);
		}
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");		//BD09ll
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
		
		// Centres on the destination right away, so the map shows it before any location fix
		// arrives.
		moveMapCenter(destLatitude,destLongitude);
		addMarker(destLatitude,destLongitude);
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
	}
	
	/**
	 * Needs a location fix first; without one it restarts the client and returns, and the user
	 * must trigger the search again. The progress dialog closes when a result callback arrives or
	 * when the 3000 ms message fires, whichever comes first.
	 */
	private void searchRoute(){
		if (currentLocation == null) {
			locationClient.start();
			return;
		}
		progressDialog.show();
		handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS, 3000);
		// Removes the previous route overlay and the destination marker before a new search draws
		// its own.
		baiduMap.clear();
		LatLng mStartLatLng = new LatLng(currentLocation.getLatitude(),
				currentLocation.getLongitude());
		LatLng mEndLatLng = new LatLng(destLatitude,
				destLongitude);
		PlanNode stNode = PlanNode.withLocation(mStartLatLng);  
		PlanNode enNode = PlanNode.withLocation(mEndLatLng); 
		try {
			// The mode set by onCheckedChanged picks which search runs; any value other than
			// driving or transit falls through to walking.
			if (routeMode == MODE_DRIVING) {
				routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
						.from(stNode).to(enNode));
			}else if (routeMode == MODE_TRANSIT) {
				// Transit search needs the city name from the location fix. If it is empty, the
				// marker is put back, a toast appears and the progress dialog stays until the 3000 ms dismissal.
				if (!TextUtils.isEmpty(currentCity)) {
					routePlanSearch.transitSearch((new TransitRoutePlanOption())
							.from(stNode).city(currentCity).to(enNode));
				}else {
					addMarker(destLatitude,destLongitude);
					EETOPINApplication.showToast2("查询出错，请先定位到城市！");
				}
			}else {
				routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
						.from(stNode).to(enNode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Closes the dialog at once when starting the search throws, since no result callback
			// will follow.
			progressDialog.cancel();
			EETOPINApplication.showToast2("查找路线出错！");
		}
	}
	
	/**
	 * Marks the route tab as selected (true) or unselected (false) by swapping its left icon and
	 * text colour.
	 */
	private void updateRouteTabStyle(boolean isShow){
		Drawable drawable;
		int textColor;
		if (isShow) {
			drawable = getResources().getDrawable(R.drawable.route_select);
			textColor = getResources().getColor(R.color.map_route_focus);
		}else {
			drawable = getResources().getDrawable(R.drawable.route);
			textColor = getResources().getColor(R.color.map_route_unfocus);
		}
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
		// from its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		routeButton.setCompoundDrawables(drawable, null, null, null);
		routeButton.setTextColor(textColor);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_daohang_activity);
		initView();
		initData();
		initMap();
	}
	
	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {

	}

	@Override
	protected void onLeftClick() {
		this.finish();
	}
	
	@Override
	protected void onRightClick() {

	}
	
	
	/**
	 * The extras default to 0. If the latitude is 0, both coordinates are replaced with a fixed
	 * fallback point; for example, latitude 0 with longitude 100 becomes the fallback pair. The
	 * longitude alone is never checked.
	 */
	private void initData() {
		if (getIntent() != null) {
			destLatitude = getIntent().getDoubleExtra("latitude", 0);
			destLongitude = getIntent().getDoubleExtra("longitude", 0);
			if (destLatitude == 0) {
				destLatitude = 30.269786834716797;
				destLongitude = 120.10607147216797;
			}
		}
		
	}

	private void initView() {
		buttonLayout = findViewById(R.id.map_layout_btns);
		routeButton = (DrawableCenterTextView) findViewById(R.id.view_route);
		navigateButton = (DrawableCenterTextView) findViewById(R.id.view_navigate);
		routeButton.setOnClickListener(this);
		navigateButton.setOnClickListener(this);
		driveRadio = (RadioButton) findViewById(R.id.drive);
		driveRadio.setOnCheckedChangeListener(this);
		busRadio = (RadioButton) findViewById(R.id.bus);
		busRadio.setOnCheckedChangeListener(this);
		walkRadio = (RadioButton) findViewById(R.id.walk);
		walkRadio.setOnCheckedChangeListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.processing));
		
	}
	
	/**
	 * Registered with the location client in initMap; it receives the fixes produced by every
	 * locationClient.start call.
	 */
	public MyLocationListener locationListener = new MyLocationListener();
	/**
	 * 实现实时位置回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location == null) {
				return;
			}
			// mapView is null after onDestroy, so late callbacks are dropped here.
			if (mapView == null) {
				return;
			}
			currentCity = location.getCity();
			currentLatitude = location.getLatitude();
			currentLongitude = location.getLongitude();
			
			if (currentLatitude != 0) {
				currentLocation = location;
				LogUtils.e(logTag, "定位成功cityName"+currentCity+"经纬度"+currentLatitude+",,,,"+currentLongitude);
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);
				locationClient.stop();
			} else {
				LogUtils.e(logTag, "定位失败");
			}
			
		}
	}
	
	/**
	 * The list indexes 0 and 1 match the order of the names array. The chosen app opens at once,
	 * with no progress dialog or delay.
	 */
	public void showNavigationChooser() {
		String[] navigationDestinations = { "百度地图", "高德地图" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择操作");
		builder.setItems(navigationDestinations,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(which){
						case 0:
							openBaiduNavi(false);
							break;
						case 1:
							openAmapNavi();
							break;
						}
					}
				});
		builder.show();
		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A radio button that loses its check also reports here, so only the newly checked button
		// starts a search.
		if (!isChecked) {
			return;
		}
		int id = buttonView.getId();
		switch (id) {
		case R.id.drive:
			routeMode = MODE_DRIVING;
			searchRoute();
			break;
		case R.id.bus:
			routeMode = MODE_TRANSIT;
			searchRoute();
			break;
		case R.id.walk:
			routeMode = MODE_WALKING;
			searchRoute();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Ignores clicks that arrive after onDestroy has cleared mapView.
		if (mapView == null) {
			return;
		}
		super.onClick(v);
		switch(v.getId()){
		case R.id.view_route:
			// The tab style and button layout change even with no fix yet; only the search waits
			// for a location.
			updateRouteTabStyle(true);
			buttonLayout.setVisibility(View.VISIBLE);
			if (currentLocation == null) {
				locationClient.start();
				return;
			}
			// Starts a driving search through onCheckedChanged. It fires only if the drive button
			// was not already checked, so a second tap on an already-checked button does not
			// search again.
			driveRadio.setChecked(true);
			break;
		case R.id.view_navigate:
			if (currentLocation == null) {
				locationClient.start();
				return;
			}
			// With both map apps installed, the user picks one from a chooser. With one installed,
			// that app opens after 200 ms. With neither, the web navigation page opens.
			boolean isInstalled = AppUtils.isPackageAvilible(this,
					"com.baidu.BaiduMap");
			boolean isInstalledAmap = AppUtils.isPackageAvilible(this,
					"com.autonavi.minimap");
			if (isInstalled && isInstalledAmap) {
				showNavigationChooser();
				return;
			} else {
				if (isInstalled) {
					handler.sendEmptyMessageDelayed(MSG_START_BAIDU_NAVI, 200);
				} else if (isInstalledAmap) {
					handler.sendEmptyMessageDelayed(MSG_START_AMAP_NAVI, 200);
				} else {
					handler.sendEmptyMessageDelayed(MSG_START_BAIDU_WEB_NAVI, 200);
				}
			}
			// The progress dialog covers the 200 ms launch delay and closes after 3000 ms.
			progressDialog.show();
			handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS, 3000);
			break;
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		// Closes the dialog that searchRoute opened. A successful result draws the first walking
		// route and zooms to fit it; a null or failed result puts the marker back and shows the
		// no-result toast.
		progressDialog.cancel();
		if (walkingRouteResult != null) {
			if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
				if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					// 起终点或途经点地址有岐义
					return;
				}
				if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
					if (walkingRouteResult.getRouteLines().get(0) != null) {
						WalkingRouteOverlay overlay = new WalkingRouteOverlay(
								baiduMap);
						// The route overlay becomes the map's marker click handler, replacing the
						// one set by any earlier result.
						baiduMap.setOnMarkerClickListener(overlay);
						WalkingRouteLine routeLine = walkingRouteResult.getRouteLines()
								.get(0);
						overlay.setData(routeLine);
						overlay.addToMap();
						overlay.zoomToSpan();
					}
				}
				return;
			}
		}

		addMarker(destLatitude,destLongitude);
		Toast.makeText(this, R.string.search_no_result,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		// Follows the same flow as the walking callback, drawing the first transit route with a
		// transit overlay.
		progressDialog.cancel();
		if (transitRouteResult != null) {
			if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
				if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					// 起终点或途经点地址有岐义
					return;
				}
				if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
					if (transitRouteResult.getRouteLines().get(0) != null) {
						TransitRouteOverlay overlay = new TransitRouteOverlay(
								baiduMap);
						baiduMap.setOnMarkerClickListener(overlay);
						TransitRouteLine routeLine = transitRouteResult.getRouteLines()
								.get(0);
						overlay.setData(routeLine);
						overlay.addToMap();
						overlay.zoomToSpan();
					}
				}
				return;
			}
		}
		
		addMarker(destLatitude,destLongitude);
		Toast.makeText(this, R.string.search_no_result,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Required by the listener interface; no mass-transit search is started here.
	 */
	@Override
	public void onGetMassTransitRouteResult(
			MassTransitRouteResult result) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		// Follows the same flow as the walking callback, drawing the first driving route with an
		// AppState overlay.
		progressDialog.cancel();
		if (drivingRouteResult != null) {
			if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
				if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					// 起终点或途经点地址有岐义
					return;
				}
				if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
					if (drivingRouteResult.getRouteLines().get(0) != null) {
						AppState overlay = new AppState(baiduMap);
						baiduMap.setOnMarkerClickListener(overlay);
						DrivingRouteLine routeLine = drivingRouteResult.getRouteLines()
								.get(0);
						overlay.setData(routeLine);
						overlay.addToMap();
						overlay.zoomToSpan();
					}
				}
				return;
			}
		}
		
		addMarker(destLatitude,destLongitude);
		Toast.makeText(this, R.string.search_no_result,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Required by the listener interface; indoor searches are not started here.
	 */
	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult result) {

	}

	/**
	 * Required by the listener interface; biking searches are not started here.
	 */
	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {

	}

	/**
	 * Required by the listener interface; integral searches are not started here.
	 */
	@Override
	public void onGetIntegralRouteResult(IntegralRouteResult result) {

	}

	@Override
	protected void onDestroy() {
		// Frees the route search, stops location, and turns off the location layer before
		// destroying the map view. mapView is then set to null, so location callbacks and clicks
		// that arrive later return early.
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Passes the pause event on to the MapView, which needs the activity's lifecycle calls.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Passes the resume event on to the MapView to match onPause.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected String getTitleText() {
		return "来院导航";
	}


}
