/*
 * Shows one registration record, passed in as the serializable extra "data", as read-only text
 * views. initView binds the views and must run before initData, which fills them. The price gets
 * separately styled currency parts, and the status text decides its own color and whether the
 * notice appears. The title-bar hooks only close the screen from the left button.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.RegistrationRecord;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;

/**
 * 预约详情
 */
public class CJRegistrationDetailActivity extends TitleBarActivity {

	private TextView hospitalNameView;
	private TextView phoneView;
	private TextView idCardView;
	private TextView officeNameView;
	private TextView timeView;
	private TextView typeNameView;
	private TextView queueNoView;
	private TextView nameView;
	private TextView priceView;
	private TextView statusView;
	private TextView doctorView;
	private TextView noticeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cj_registration_detail);
		initView();
		initData();
	}
	private void initData() {
		// The record is read without a null check, so the caller must put the "data" extra.
		RegistrationRecord record  = (RegistrationRecord) getIntent().getSerializableExtra("data");
		hospitalNameView.setText(record.getHospital_name());
		phoneView.setText(record.getMobile());
		idCardView.setText(record.getId_card());
		officeNameView.setText(record.getOffice_name());
		// The pattern gives the date as yyyy-MM-dd followed by the short weekday name (E) in
		// brackets.
		timeView.setText(TimeUtils.FormatTimeFormS(record.getTime(), "yyyy-MM-dd (E)"));
		typeNameView.setText(record.getItme_name());
		nameView.setText(record.getName());
		queueNoView.setText(record.getQueue_no());
				
		// If the price formats as "12.50", money is "¥ 12.50"; the first span styles the "¥" at
		// index 0, the second styles ".50" from the decimal point to the end, and the integer part
		// keeps the view's normal style.
		String money = "¥ " + AppUtils.numberFormat(record.getPrice());
		SpannableStringBuilder builder = new SpannableStringBuilder(money);
		//"¥"格式设置
		builder.setSpan(new TextAppearanceSpan(this, R.style.RMBStyle14), 
				money.indexOf("¥"), 
				money.indexOf("¥")+1, 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//"."右格式设置
		builder.setSpan(new TextAppearanceSpan(this, R.style.RMBStyle14),
				money.indexOf("."), money.length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		priceView.setText(builder);
		// Appending "" makes a null status display as "null" instead of passing null to setText.
		statusView.setText(record.getStatus()+"");
		
		//如果状态为挂号成功则为字体颜色为橙色否则则显示灰色
		if("挂号成功".equals(record.getStatus())){
			// Only the exact status "挂号成功" gets the orange color; any other status is gray.
			statusView.setTextColor(getResources().getColor(R.color.color_FF943D));
		}else{
			statusView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
		}
		// The doctor row is hidden when the record has no doctor name.
		if(!TextUtils.isEmpty(record.getDoctor_name())){
			findViewById(R.id.layout_doctor).setVisibility(View.VISIBLE);
			doctorView.setText(record.getDoctor_name());
		}else{
			findViewById(R.id.layout_doctor).setVisibility(View.GONE);
		}
		// A status containing "退号" hides the notice; otherwise the record's notice text is shown.
		if(record.getStatus().contains("退号")){
			noticeView.setVisibility(View.GONE);
		}else{
			noticeView.setVisibility(View.VISIBLE);
			noticeView.setText(record.getNotice());
		}
		
	}
	private void initView() {
		hospitalNameView = (TextView)findViewById(R.id.tv_hospital_name);
		phoneView = (TextView)findViewById(R.id.tv_phone);
		idCardView = (TextView)findViewById(R.id.tv_id_card);
		officeNameView = (TextView)findViewById(R.id.tv_office_name);
		timeView = (TextView)findViewById(R.id.tv_time);
		typeNameView = (TextView)findViewById(R.id.tv_type_name);
		queueNoView = (TextView)findViewById(R.id.tv_queue_no);
		nameView = (TextView)findViewById(R.id.tv_name);
		priceView = (TextView)findViewById(R.id.tv_price);
		statusView = (TextView)findViewById(R.id.tv_status);
		doctorView = (TextView)findViewById(R.id.tv_doctor);
		noticeView = (TextView)findViewById(R.id.tv_notice);
	}

	@Override
	protected String getTitleText() {
		return "挂号详情";
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
		
	}

	@Override
	protected void onLeftClick() {
		finish();
	}


	@Override
	protected void onRightClick() {
		
	}

}
