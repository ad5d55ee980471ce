/*
 * Shows one office's doctor, or its general clinic, with a header for the name, title, photo and
 * campus, a list of schedules and a footer with an introduction. The office bean, doctor id and
 * campus come in the intent, and loadSchedule fetches the schedule on start and on each
 * pull-to-refresh. parseHomepage turns the reply into a DoctorHomepageBean, which bindDoctorInfo
 * spreads over the views and the adapter. Tapping a schedule splits its numbers into morning and
 * afternoon groups, which are kept in numGroups with matching labels in pickerItems. Choosing a
 * number in the picker opens SubmitAppointmentMessageActivity with that number, the doctor id, the
 * office, the campus and the formatted cost.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.adapter.DoctorScheduleAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.widget.RoundImageView;
import com.cn.tc.client.eetopin.entity.AppointmentYuanQuBean;
import com.cn.tc.client.eetopin.entity.DataPickViewBean;
import com.cn.tc.client.eetopin.entity.DoctorHomepageBean;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 医生主页
 *
 */

public class DoctorHomePageActivity extends TitleBarActivity implements
		DoctorScheduleAdapter.OnScheduleClickListener {



	private ListView listView;
	private RoundImageView doctorImage;
	private TextView doctorName;
	private TextView yuanQuView;
	private TextView introView;
	private DoctorScheduleAdapter scheduleAdapter;
	private SmartRefreshLayout refreshLayout;
	private DoctorHomepageBean homepage;
	private Gson gson = new Gson();
	private String parentHospitalId;
	private String officeId;
	private String yuanQu;
	/**
	 * Shared with scheduleAdapter at creation; bindDoctorInfo later swaps in the server's list,
	 * and onScheduleClick indexes into whichever list is current.
	 */
	private List<DoctorHomepageBean.ScheduleBean> schedules = new ArrayList<>();
	/**
	 * Second picker level, where each inner list is the numbers of one half-day and lines up by
	 * index with pickerItems.
	 */
	private List<List<DoctorHomepageBean.ScheduleBean.NumListBean>> numGroups = new ArrayList<>();
	private OptionsPickerView pickerView;
	private List<DataPickViewBean> pickerItems;
	private String doctorId;
	private String officeName;
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	private String cost;
	private AppointmentYuanQuBean.OfficeBean office;

	@Override
	protected void setupButtons(ImageView left, ImageView right) {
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
		return "医生主页";
	}

	/**
	 * The doctorId is sent only when it is non-empty, so a request without it asks for the office
	 * schedule alone.
	 */
	private void loadSchedule() {
		String url = Configuration.HTTP_HOST + "AppointmentHold/GetDoctorSchedule";
		HashMap<String, String> params = new HashMap<>();
		params.put("parentHospitalId", parentHospitalId);
		params.put("officeId", officeId);
		if(!TextUtils.isEmpty(doctorId)){
			params.put("doctorId", doctorId);
		}
		CommonParams.addCommonParams(params);
		// The activity itself is passed on every call, including pull-to-refresh.
		HttpClient.sendRequest(this, url, params, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String responseStr) {
				parseHomepage(responseStr);
				refreshLayout.finishRefresh();
			}

			@Override
			public void onResponseFail(String responseStr) {
				refreshLayout.finishRefresh();
			}
		});
	}

	private void parseHomepage(String json){
		JSONObject jsonObject = DecryptionUtils.transtoObject(json);
		if (jsonObject == null) {
			EETOPINApplication.showMessage("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		if (status.getStatus_code() == 0){
			try{
				// Only the "bizobj" field is parsed, and any exception here, including one thrown
				// inside bindDoctorInfo, is logged and leaves the earlier data on screen.
				homepage = gson.fromJson(jsonObject.optString("bizobj"),new TypeToken<DoctorHomepageBean>(){}.getType());
				bindDoctorInfo();
			}catch (Exception e){
				LogUtils.e("DoctorHomePage",e.getMessage());
			}
		}else{
			EETOPINApplication.showMessage( status.getError_msg());
		}
	}

	private void bindDoctorInfo(){
		if (homepage != null){
			DoctorHomepageBean.BaseInfoBean baseInfo = homepage.getBaseInfo();
			if (baseInfo != null){
				// An empty doctor name is shown as the general clinic, with fixed text in place of
				// the doctor's own details.
				if (!TextUtils.isEmpty(baseInfo.getDoctorName())) {
					doctorName.setText(baseInfo.getDoctorName() + " " + baseInfo.getTitle());
					scheduleAdapter.setClinicName(officeName +" 专家门诊");
					introView.setText(baseInfo.getIntroduction());
				} else {
					doctorName.setText("普通医生");
					scheduleAdapter.setClinicName(officeName +" 普通门诊");
					introView.setText("由初级、中级职称的医生负责的普通门诊");
				}
				// The cost is parsed as a double and given two decimals, e.g. "12.5" becomes "¥
				// 12.50"; a value that cannot be parsed throws into parseHomepage's catch.
				cost = "¥ " + priceFormat.format(Double.valueOf(baseInfo.getRegisterCost()));
				scheduleAdapter.setCost(baseInfo.getRegisterCost());
				if (!TextUtils.isEmpty(baseInfo.getDoctorImage()))
					Glide.with(this)
							.load(baseInfo.getDoctorImage())
							.into(doctorImage);
				yuanQuView.setText(yuanQu);
			}
			// The field now refers to the server's list, which is what later taps index into.
			List<DoctorHomepageBean.ScheduleBean> sss = homepage.getSchedule();
			schedules =sss;
			scheduleAdapter.setData(schedules);

		}
	}

	//分上下午展示
	private void showPicker(){
		// With no half-day group there is nothing to pick, so no picker is built.
		if (numGroups == null || numGroups.size() < 1){
			return;
		}
		pickerView = new OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// 返回的分别是三个级别的选中位置
				if (options1 >= 0 &&options1 <= 1 &&option2 >= 0 && option2 <= numGroups.get(options1).size()) {// 点击了选项
					DoctorHomepageBean.ScheduleBean.NumListBean numListBean = numGroups.get(options1).get(option2);
					Intent intent = new Intent(DoctorHomePageActivity.this, SubmitAppointmentMessageActivity.class);
					intent.putExtra("numListBean", numListBean);
					intent.putExtra("doctorId",doctorId);
					intent.putExtra("officeBean",office);
					intent.putExtra("yuanQu",yuanQu);
					intent.putExtra("cost",cost);
					startActivity(intent);
				}
			}
		}).setSubmitColor(Color.parseColor("#A545E6"))
				.setCancelColor(Color.parseColor("#666666"))
				.setSubCalSize(14).setContentTextSize(23).setTitleBgColor(Color.WHITE).setSelectOptions(0, 0, 0).
				setLayoutRes(R.layout.custom_pickerview_options, null).
				isDialog(true).build();
		if (numGroups.size() > 0) {
			// Labels form the first level and numGroups the second, so the two lists must stay the
			// same length and in the same order.
			pickerView.setPicker(pickerItems, numGroups);
		}
		pickerView.setSelectOptions(0);
		pickerView.show();
	}

	private void initData(){
		// The officeBean extra is required, because its getters are called directly below.
		office = (AppointmentYuanQuBean.OfficeBean) getIntent().getSerializableExtra("officeBean");
		doctorId = getIntent().getStringExtra("doctorId");
		parentHospitalId = office.getParentHospitalId();
		officeId = office.getRegOfficeId();
		yuanQu = getIntent().getStringExtra("yuanQu");
		officeName = office.getOfficeName();
		pickerItems = new ArrayList<>();
		// The fetch starts here, after initView, so the callbacks find the views and the adapter
		// ready.
		loadSchedule();
	}

	private void initView() {

		listView = (ListView) findViewById(R.id.doctor_listview);
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_doctor_homepage, null);
		doctorImage = (RoundImageView) headerView.findViewById(R.id.doctor_img);
		doctorName = (TextView) headerView.findViewById(R.id.doctor_name);
		yuanQuView = (TextView) headerView.findViewById(R.id.doctor_yuanqu);

		View footerView = LayoutInflater.from(this).inflate(R.layout.footer_doctor_homepage, null);
		introView = (TextView) footerView.findViewById(R.id.tv_intro);

		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		scheduleAdapter = new DoctorScheduleAdapter(this, schedules, this);
		listView.setDivider(null);
		listView.setAdapter(scheduleAdapter);

		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		// Load-more is off because the schedule comes in one request.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				loadSchedule();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_homepage);
		initView();
		initData();
	}


	@Override
	public void onScheduleClick(int index) {
		// Splits the chosen schedule's numbers by half-day: flag "1" goes to the morning and any
		// other value to the afternoon. With flags 1, 1 and 2 you get groups [[a, b], [c]] and
		// labels morning and afternoon. With only flag 2 you get one group, labelled afternoon, at
		// index 0.
		DoctorHomepageBean.ScheduleBean scheduleBean = schedules.get(index);
		List<DoctorHomepageBean.ScheduleBean.NumListBean> numList = scheduleBean.getNumList();
		List<DoctorHomepageBean.ScheduleBean.NumListBean> firstHalf = new ArrayList<>();//上午
		List<DoctorHomepageBean.ScheduleBean.NumListBean> secondnHalf = new ArrayList<>();//下午
		for(DoctorHomepageBean.ScheduleBean.NumListBean itemBean : numList){
			if (itemBean.getAmpmFlag().equals("1")){
				firstHalf.add(itemBean);
			}else{
				secondnHalf.add(itemBean);
			}
		}
		// Both lists are cleared together so that earlier picks cannot linger and the labels stay
		// aligned with the groups.
		numGroups.clear();
		pickerItems.clear();
		if(firstHalf.size() >0){
			numGroups.add(firstHalf);
			DataPickViewBean dataPickViewBean = new DataPickViewBean("上午");
			pickerItems.add(dataPickViewBean);
		}
		if(secondnHalf.size() > 0){
			numGroups.add(secondnHalf);
			DataPickViewBean dataPickViewBean = new DataPickViewBean("下午");
			pickerItems.add(dataPickViewBean);
		}
		showPicker();
	}

}
