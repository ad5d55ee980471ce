/*
 * Shows one implant archive for a patient. onCreate wires the views, then reads the patient,
 * archiveId and hospitalId from the launching intent. It binds two RecyclerView adapters to the
 * shared implantBeans and planBeans lists, then requests implant/detail with the two ids.
 * handleDetail decodes the reply, fills the summary section through showArchive, and appends
 * parsed implants and recheck plans to those lists before notifying the adapters. A section is
 * hidden when it has nothing to show, and tapping an implant opens SpecificDetailActivity with
 * that implant's id and the hospital id.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.ImplantApater;
import com.cn.tc.client.eetopin.adapter.RecheckPlanAdapter;
import com.cn.tc.client.eetopin.entity.ArchivesImplantBean;
import com.cn.tc.client.eetopin.entity.ArchivesRecheckPlan;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImplantDetailActivity extends TitleBarActivity {

	private Patient patient;
	private TextView nameText;  //就诊人姓名
	private TextView archiveNoText; //归档编号
	private LinearLayout implantNoLayout;
	private TextView implantNoText;  //种植编码
	private LinearLayout overallLayout; //总体治疗信息
	private LinearLayout dateLayout;
	private LinearLayout toothBitLayout;
	private LinearLayout repairLayout;
	private LinearLayout costLayout;
	private TextView dateText;
	private TextView toothBitText;
	private TextView repairText;
	private TextView costText;
	private LinearLayout implantListLayout; //种植体列表
	private LinearLayout planLayout; //复查计划
	private String archiveId;
	private String hospitalId;
	/**
	 * Shared with implantAdapter, which is built on this same list in initData, so handleDetail
	 * only adds to it and then calls notifyDataSetChanged.
	 */
	private ArrayList<ArchivesImplantBean> implantBeans = new ArrayList<ArchivesImplantBean>();
	private ArrayList<ArchivesRecheckPlan> planBeans = new ArrayList<ArchivesRecheckPlan>();
	private RecyclerView implantRecycler;
	private RecyclerView planRecycler;
	private ImplantApater implantAdapter;
	private RecheckPlanAdapter planAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_implant_detail);
		// initView must run first because initData writes to nameText and the two RecyclerViews,
		// and loadDetail needs the ids that initData reads from the intent.
		initView();
		initData();
		loadDetail();
	}

	private void loadDetail() {
		// The reply goes to handleDetail on success; a failed request leaves the screen as laid
		// out, with no message.
		HttpClient.request(this, Configuration.HTTP_HOST + "implant/detail", RequestParams.implantDetail(archiveId, hospitalId),
				new ResponseCallback() {

					@Override
					public void onResponseSuccess(String responseString) {
						handleDetail(responseString);
					}

					@Override
					public void onResponseFail(String responseString) {
					}
				});
	}


	/**
	 * Fills the summary from the archives object; a null archive leaves the archive and implant
	 * numbers untouched and, since all five values stay empty, hides the whole overall section.
	 */
	private void showArchive(JSONObject archive) {
		String date = "";
		String endDate = "";
		String toothBit = "";
		String repairName = "";
		String totalCost = "";
		if (archive != null) {
			archiveNoText.setText(archive.optString("archiveNo"));
			// The implant-number row is shown only when implantNo is non-empty.
			if (TextUtils.isEmpty(archive.optString("implantNo"))) {
				implantNoLayout.setVisibility(View.GONE);
			} else {
				implantNoLayout.setVisibility(View.VISIBLE);
				implantNoText.setText(archive.optString("implantNo"));
			}

			// optLong yields 0 for a missing key and 0 is treated as no date, so only nonzero
			// timestamps are formatted.
			date = archive.optLong("beginDate") == 0 ? "" : TimeUtils.FormatTimeFormS(archive.optLong("beginDate"), "yyyy-MM-dd");
			endDate = archive.optLong("endDate") == 0 ? "" :  TimeUtils.FormatTimeFormS(archive.optLong("endDate"), "yyyy-MM-dd");
			toothBit = archive.optString("toothBit");
			repairName = archive.optString("repairationName");
			totalCost = archive.optString("totalCost");
		}
		boolean displayOverall = true;
		// The overall block shows if any one of the five values is non-empty; its rows are then
		// shown or hidden one by one below.
		if (TextUtils.isEmpty(date) && TextUtils.isEmpty(endDate) && TextUtils.isEmpty(toothBit)
				&& TextUtils.isEmpty(repairName) && TextUtils.isEmpty(totalCost)) {
			displayOverall = false;
			overallLayout.setVisibility(View.GONE);
		} else {
			overallLayout.setVisibility(View.VISIBLE);
		}
		if (displayOverall) {
			if (TextUtils.isEmpty(date) && TextUtils.isEmpty(endDate)) {
				dateLayout.setVisibility(View.GONE);
			} else {
				dateLayout.setVisibility(View.VISIBLE);
				// The range is built from both ends even if one is empty, so with only an end date
				// the text begins with 至.
				dateText.setText(date + "至" + endDate);
			}
			if (TextUtils.isEmpty(toothBit)) {
				toothBitLayout.setVisibility(View.GONE);
			} else {
				toothBitLayout.setVisibility(View.VISIBLE);
				// only semicolon-separated values are shown, with the trailing separator dropped
				String shownToothBit = "";
				// Example: "11;12;" becomes "11,12," and then "11,12"; only one trailing comma is
				// removed, so "11;;" shows as "11,".
				if (toothBit.indexOf(";") != -1) {
					shownToothBit = toothBit.replaceAll(";", ",");
					if (shownToothBit.endsWith(",")) {
						shownToothBit = shownToothBit.substring(0,shownToothBit.length()-1);
					}


				}
				toothBitText.setText(shownToothBit);
			}


			if (TextUtils.isEmpty(repairName)) {
				repairLayout.setVisibility(View.GONE);
			} else {
				repairLayout.setVisibility(View.VISIBLE);
				repairText.setText(repairName);
			}
			if (TextUtils.isEmpty(totalCost)) {
				costLayout.setVisibility(View.GONE);
			} else {
				costLayout.setVisibility(View.VISIBLE);
				//金额
				costText.setText(String.format(getString(R.string.cash_detail_amount), AppUtils.getMoney(totalCost)));
			}
		}

	}
	   /**
	    * Reads the three intent extras; archiveId and hospitalId feed both the detail request and
	    * the implant tap handler.
	    */
	   private void initData(){
		   patient= (Patient) getIntent().getSerializableExtra("patient");
		   archiveId=getIntent().getStringExtra("archiveId");
		   hospitalId=getIntent().getStringExtra("hospitalId");
		   if(patient!=null){
			   nameText.setText(patient.getPatient_name());
		   }
		   // The adapter reports a tap as an Object; only an Integer inside the list bounds starts
		   // SpecificDetailActivity, and other values are ignored.
		   implantAdapter=new ImplantApater(this, implantBeans, new ItemClickCallback() {
			   @Override
			   public void callback(Object o) {
				   if (!(o instanceof Integer)) {
					   return;
				   }
				   int position = (int) o;
				   if (position < 0 || position >= implantBeans.size()) {
					   return;
				   }
				   Intent intent = new Intent(ImplantDetailActivity.this, SpecificDetailActivity.class);
				   intent.putExtra("implantId", implantBeans.get(position).getImplantId());
				   intent.putExtra("hospitalId",hospitalId);
				   startActivity(intent);
			   }
		   });
		   // planAdapter gets no click handler, so plan rows only display.
		   planAdapter=new RecheckPlanAdapter(this,planBeans);
		   // 种植体信息 列表
		   LinearLayoutManager layoutManager=new LinearLayoutManager(this);
		   layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		   implantRecycler.setLayoutManager(layoutManager);
		   implantRecycler.setAdapter(implantAdapter);
		   // 复查计划
		   planRecycler.setLayoutManager(new LinearLayoutManager(this));
		   planRecycler.setAdapter(planAdapter);

	   }
	    /**
	     * Looks up every view field; it must run before initData and before any reply reaches
	     * showArchive or handleDetail.
	     */
	    private void initView() {
			nameText=(TextView) findViewById(R.id.name);
			archiveNoText=findViewById(R.id.tv_archiveNo);
			implantNoText=findViewById(R.id.tv_implantNo);
			overallLayout=findViewById(R.id.overall);
			dateLayout=findViewById(R.id.layout_date);
			toothBitLayout=findViewById(R.id.layout_toothBit);
			repairLayout=findViewById(R.id.layout_repairationName);
			costLayout=findViewById(R.id.layout_totalCost);
			dateText=findViewById(R.id.tv_date);
			toothBitText=findViewById(R.id.tv_toothBit);
			repairText=findViewById(R.id.tv_repairationName);
			costText=findViewById(R.id.tv_totalCost);
			implantRecycler=findViewById(R.id.rv_implantlist);
			planRecycler=findViewById(R.id.rv_planlist);
			implantListLayout=findViewById(R.id.layout_implantlist);
			planLayout=findViewById(R.id.layout_plan);
		   implantNoLayout=findViewById(R.id.layout_implantNo);
	   }

	@Override
	protected void setupButtons(ImageView ivLeft, ImageView ivRight) {
	}

	@Override
	protected void onLeftClick() {
		// The left title-bar button closes this screen.
		finish();

	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected String getTitleText() {
		return "种植档案";
	}

	/**
	 * Status code 0 means success; any other code shows the server's error message and leaves
	 * every section as it was.
	 */
	protected void handleDetail(String responseString) {
		// A reply that DecryptionUtils cannot turn into a JSON object shows a network error toast
		// and stops here.
		JSONObject data_jsonObj = DecryptionUtils.transtoObject(responseString);
		if (data_jsonObj == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus jsonStatus = JsonUtils.getStatus(data_jsonObj);
		JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(data_jsonObj);
		if (jsonStatus.getStatus_code() == 0) {
			JSONObject archiveJsonObj=bizobj.optJSONObject("archives");
			showArchive(archiveJsonObj);

			// Each entry is wrapped in an ArchivesImplantBean and appended without clearing first;
			// loadDetail is called only from onCreate, so the list starts empty.
			JSONArray implantJsonArr=bizobj.optJSONArray("archivesImplantList");
			if (implantJsonArr != null) {
				for (int i = 0; i < implantJsonArr.length(); i++) {
					ArchivesImplantBean bean = new ArchivesImplantBean(implantJsonArr.optJSONObject(i));
							implantBeans.add(bean);
				}
			}
			// The implant section is hidden when nothing was parsed, whether the array was absent
			// or empty.
			if(implantBeans==null||implantBeans.size()==0){
				implantListLayout.setVisibility(View.GONE);
			}else{
				implantListLayout.setVisibility(View.VISIBLE);
				implantAdapter.notifyDataSetChanged();
			}

			// Recheck plans come from archivesRecheckPlanDetailDtoList and follow the same pattern
			// as the implants: append, then hide the section if empty or notify the adapter.
			JSONArray planJsonArr=bizobj.optJSONArray("archivesRecheckPlanDetailDtoList");
			if (planJsonArr != null) {
				for (int i = 0; i < planJsonArr.length(); i++) {
					ArchivesRecheckPlan plan = new ArchivesRecheckPlan(planJsonArr.optJSONObject(i));
					planBeans.add(plan);
				}
			}
			if(planBeans==null||planBeans.size()==0){
				planLayout.setVisibility(View.GONE);
			}else{
				planLayout.setVisibility(View.VISIBLE);
				planAdapter.notifyDataSetChanged();
			}

		} else {
			EETOPINApplication.showToast2(jsonStatus.getError_msg());
		}

	}

}
