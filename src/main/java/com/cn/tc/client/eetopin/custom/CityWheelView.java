/*
 * Shows province, city and district wheels that cascade, with data from CityDataManager held in a
 * province array and two maps from zone code to child arrays. A background load starts at
 * construction. initWithCode loads the same data synchronously, fills the wheels, selects the
 * entry matching a zone code and reports it. Turning the province wheel rebuilds the city wheel
 * and then the district wheel. Turning the city wheel rebuilds only the district wheel. Every
 * change sends the joined visible names to the ActionCallback, and the chosen items stay readable
 * through the getters.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ActionCallback;
import com.cn.tc.client.eetopin.db.CityDataManager;
import com.cn.tc.client.eetopin.entity.CityItem;
import com.cn.tc.client.eetopin.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 城市数据选择控件，必须有数据缓存
 * 可以选择显示省不显示市，其中如果只显示一个市，则不更新 e.getZoneCode().equals(currProvince.getZoneCode());
 *
 */
public class CityWheelView extends RelativeLayout implements
		kankan.wheel.widget.OnWheelChangedListener {

	/**
	 * 将要弹出的选择框的工作对象实例
	 */
	public static CityWheelView instance;

	private View contentView;
	private Context context;
	private ActionCallback listener;

	// 省，市，县的WheelVIew控件
	private WheelView provinceWheel, cityWheel, districtWheel;

	// 省、市、县、数据集合
	private CityItem[] provinces;
	/**
	 * Both maps are keyed by zone code, not display name.
	 */
	private Map<String, CityItem[]> citiesByProvince;
	private Map<String, CityItem[]> districtsByCity;

	// 当前选中的省、市、县
	private CityItem currProvince, currCity, currDistrict;

	/**
	 * Boxed flags set by setHideFlags, then unboxed in getStr to leave a level's name out of the
	 * reported text.
	 */
	private Boolean hideProvince,hideCity,hideDistrict;

	public CityWheelView(Context context) {
		super(context);
		this.context = context;
		initViews();
		// All three wheels are visible by default; this call also starts the background data load.
		setHideFlags(false, false, false);
	}

	/**
	 * Only the application context of the first caller is kept. Later calls return the view built
	 * with it, whatever Context they pass.
	 */
	public static CityWheelView getInstance(Context c) {
		if (instance == null) {
			instance = new CityWheelView(c.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 参数顺序是省市县
	 * 
	 * @param s1
	 * @param s2
	 * @param s3
	 */
	private void setHideFlags(Boolean s1, Boolean s2, Boolean s3) {
		this.hideProvince = s1;
		this.hideCity = s2;
		this.hideDistrict = s3;
		if (this.hideProvince)
			provinceWheel.setVisibility(View.GONE);
		else
			provinceWheel.setVisibility(View.VISIBLE);

		if (this.hideCity)
			cityWheel.setVisibility(View.GONE);
		else
			cityWheel.setVisibility(View.VISIBLE);

		if (this.hideDistrict)
			districtWheel.setVisibility(View.GONE);
		else
			districtWheel.setVisibility(View.VISIBLE);

		// The maps must exist before loadDataAsync runs, because loadAllData writes into them
		// without checking for null.
		if (citiesByProvince == null)
			citiesByProvince = new HashMap<String, CityItem[]>();
		if (districtsByCity == null)
			districtsByCity = new HashMap<String, CityItem[]>();

		// An empty array, not null, so loadAllData's length check still treats the data as not
		// loaded.
		if (provinces == null)
			provinces = new CityItem[] {};

		// 线程中初始化数据
		loadDataAsync();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// Layout inflated with no parent and then added with full width and wrapped height; the
		// setGravity call after it places that content at the bottom.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.wheel_view_city, null);
		addView(contentView, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.BOTTOM);

		provinceWheel = (WheelView) contentView.findViewById(R.id.id_province);
		cityWheel = (WheelView) contentView.findViewById(R.id.id_city);
		districtWheel = (WheelView) contentView.findViewById(R.id.id_district);

		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);

		// One listener handles all three wheels; onChanged tells them apart by comparing the wheel
		// reference.
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
	}

	public void initWithCode(String zoneCode, ActionCallback listener) {
		this.listener = listener;
		// synchronized on this, so if the background load is still running this call waits for it;
		// the length guard inside then skips a second load.
		loadAllData();
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<CityItem>(context,
				provinces));
		// Fills the city and district wheels from whatever province is current before selectByCode
		// moves the three wheels.
		updateDistricts();

		selectByCode(zoneCode);
		notifyListener();
	}

	public View getView() {
		return contentView;
	}

	/**
	 * 通过ZoneCode来选择省市县
	 * 
	 * @param zoneCode
	 *            (110/110 1101/110100/110101 110101 110101001/110101000/110101008)
	 */
	private void selectByCode(String zoneCode) {

		// Any level that is not matched keeps index 0, so it falls back to the first entry.
		int pIndex = 0, cIndex = 0, dIndex = 0;

		// With no data loaded, the selection and the wheels are left as they are.
		if (provinces == null || provinces.length <= 0
				|| citiesByProvince == null || citiesByProvince.size() <= 0
				|| districtsByCity == null || districtsByCity.size() <= 0)
			return;

		if (!TextUtils.isEmpty(zoneCode) && zoneCode.length() > 0) {
			// Only lengths 3 and 9 are searched; for any other length all three indexes stay 0.
			if (zoneCode.length() == 3) {
				for (int i = 0; i < provinces.length; i++) {
					if (provinces[i].getZoneCode().equals(zoneCode.substring(0, 3))) {
						pIndex = i;
						currProvince = provinces[0];
						break;
					}
				}
			} else if (zoneCode.length() == 9) {

				// A 9-character code is split by prefix: for "110101001" the province is matched
				// on "110", the city on "110101" and the district on the full code.
				for (int i = 0; i < provinces.length; i++) {
					CityItem p = provinces[i];
					if (p.getZoneCode().equals(zoneCode.substring(0, 3))) {
						pIndex = i;
						currProvince = p;
						break;
					}
				}

				// This lookup has an array for every province because loadAllData stores a
				// placeholder city when a province has none.
				for (int i = 0; i < citiesByProvince.get(currProvince.getZoneCode()).length; i++) {
					CityItem c = citiesByProvince.get(currProvince.getZoneCode())[i];
					if (c.getZoneCode().equals(zoneCode.substring(0, 6))) {
						cIndex = i;
						currCity = c;
						break;
					}
				}

				for (int i = 0; i < districtsByCity.get(currCity.getZoneCode()).length; i++) {
					CityItem d = districtsByCity.get(currCity.getZoneCode())[i];
					if (d.getZoneCode().equals(zoneCode.substring(0, 9))) {
						dIndex = i;
						currDistrict = d;
						break;
					}
				}
			}
		}
		// The final items always come from the indexes, so the assignments made inside the loops
		// are replaced here.
		currProvince = provinces[pIndex];
		currCity = citiesByProvince.get(currProvince.getZoneCode())[cIndex];
		currDistrict = districtsByCity.get(currCity.getZoneCode())[dIndex];

		provinceWheel.setCurrentItem(pIndex);
		cityWheel.setCurrentItem(cIndex);
		districtWheel.setCurrentItem(dIndex);
	}

	/**
	 * 改变监听
	 */
	private void notifyListener() {
		if (listener != null)
			listener.onAction(getStr());
	}

	/**
	 * Joins names with no separator. The city and district are left out when their zone code
	 * equals the province's, which is the case for the placeholder that updateCities builds with
	 * the province code.
	 */
	private String getStr() {
		StringBuilder sb = new StringBuilder();
		if (!hideProvince && currProvince != null)
			sb.append(currProvince.getName());

		if (!hideCity && currCity != null
				&& !currCity.getZoneCode().equals(currProvince.getZoneCode()))
			sb.append(currCity.getName());

		if (!hideDistrict && currDistrict != null
				&& !currDistrict.getZoneCode().equals(currProvince.getZoneCode()))
			sb.append(currDistrict.getName());
		return sb.toString();
	}

	/**
	 * 异步加载全部数据
	 */
	private void loadDataAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long t1 = System.currentTimeMillis();
				loadAllData();
				long t2 = System.currentTimeMillis();
				LogUtil.log("", "shc initDataFirstTime time=" + (t2 - t1));
			}
		}).start();
	}

	// 加载工作
	public synchronized void loadAllData() {
		// Loads only once, when the province array is still empty. Every province ends up with at
		// least one city and every city with at least one district, because an empty list gets a
		// CityItem built from its parent.
		if (provinces == null || provinces.length <= 0) {
			ArrayList<CityItem> plist = CityDataManager
					.getInstance(context).getProvinces();
			provinces = new CityItem[plist.size()];
			for (int i = 0; i < plist.size(); i++) {
				provinces[i] = plist.get(i);
				ArrayList<CityItem> clist = CityDataManager
						.getInstance(context).getCities(plist.get(i).getZoneCode());
				if (clist.size() <= 0)
					clist.add(new CityItem(provinces[i]));

				CityItem[] cities = new CityItem[clist.size()];
				for (int j = 0; j < clist.size(); j++) {
					cities[j] = clist.get(j);
					ArrayList<CityItem> dlist = CityDataManager
							.getInstance(context).getDistricts(clist.get(j).getZoneCode());
					if (dlist.size() <= 0)
						dlist.add(new CityItem(cities[j]));

					CityItem[] dts = new CityItem[dlist.size()];
					for (int k = 0; k < dlist.size(); k++) {
						dts[k] = dlist.get(k);
					}
					// Districts are keyed by the city's zone code, and cities by the province's
					// zone code below.
					districtsByCity.put(cities[j].getZoneCode(), dts);
				}
				citiesByProvince.put(plist.get(i).getZoneCode(), cities);
			}
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateDistricts();
		} else if (wheel == cityWheel) {
			updateCities();
		} else if (wheel == districtWheel) {
			// newValue is an index into the current city's district array, which updateCities
			// installed as this wheel's adapter.
			currDistrict = districtsByCity.get(currCity.getZoneCode())[newValue];
		}
		// Runs after every wheel move, including each cascade step, so the callback always gets
		// the updated text.
		notifyListener();
	}

	/**
	 * 更新城市
	 */
	private void updateCities() {
		if (citiesByProvince == null || citiesByProvince.size() <= 0)
			return;
		// The city index is read from the city wheel; updateDistricts sets it to 0 first when the
		// province changes.
		CityItem[] ci = citiesByProvince.get(currProvince.getZoneCode());
		if (ci != null && ci.length > 0)
			currCity = ci[cityWheel.getCurrentItem()];
		else {
			currCity = new CityItem();
			currCity.setZoneCode(currProvince.getZoneCode());
			currCity.setName("");
		}

		CityItem[] ad = districtsByCity.get(currCity.getZoneCode());
		if (ad == null)
			ad = new CityItem[] {};
		districtWheel.setViewAdapter(new ArrayWheelAdapter<CityItem>(
				context, ad));
		// Each time the city changes, the district wheel goes back to its first entry, and
		// currDistrict is set to match it.
		districtWheel.setCurrentItem(0);
		if (ad.length > 0)
			currDistrict = ad[0];
		else {
			currDistrict = new CityItem();
			currDistrict.setZoneCode(currCity.getZoneCode());
			currDistrict.setName("");
		}
	}

	/**
	 * 更新县级别
	 */
	private void updateDistricts() {
		if (provinces == null || provinces.length <= 0)
			return;
		// The province is read from the wheel position, so it follows the province wheel.
		int pCurrent = provinceWheel.getCurrentItem();
		currProvince = provinces[pCurrent];

		CityItem[] cities = citiesByProvince.get(currProvince.getZoneCode());
		if (cities == null) {
			cities = new CityItem[] {};
		}
		cityWheel
				.setViewAdapter(new ArrayWheelAdapter<CityItem>(context,
						cities));
		// Reset before updateCities reads the city wheel's current index, so that index is always
		// valid for the new array.
		cityWheel.setCurrentItem(0);
		updateCities();
	}

	public CityItem getCurrProvice() {
		return currProvince;
	}

	public CityItem getCurrCity() {
		return currCity;
	}

	public CityItem getCurrDistrict() {
		return currDistrict;
	}

}
