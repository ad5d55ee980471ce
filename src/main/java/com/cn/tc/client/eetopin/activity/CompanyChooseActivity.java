/*
 * Lets the user pick which company (enterprise) to work in and writes that choice into shared
 * preferences. The intent action picks the mode: from login, the list arrives in the intent and
 * the title bar is hidden; from settings, the title bar is shown and the list is fetched from the
 * server. A fetched list is parsed into the companies field and shown through a Handler message
 * that updates the count text and the adapter. Tapping an unlocked company stores its fields,
 * clears cached user and trend data, zeroes the message counters, returns RESULT_OK and finishes;
 * in login mode it also starts push work and opens MainActivity first.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.CompanyAdapter;
import com.cn.tc.client.eetopin.db.TrendCache;
import com.cn.tc.client.eetopin.db.UserInfoStore;
import com.cn.tc.client.eetopin.custom.LoadingDialog2;
import com.cn.tc.client.eetopin.entity.Company;
import com.cn.tc.client.eetopin.entity.CompanyList;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.push.PushConfig;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyChooseActivity extends TitleBarActivity implements
		AdapterView.OnItemClickListener {

	private ListView companyListView;
	private TextView companyCountText;
	private View titleBar;
	/**
	 * Backs the adapter and onItemClick positions; it is replaced as a whole on each load and
	 * never left null after a load.
	 */
	private ArrayList<Company> companies;
	private CompanyAdapter companyAdapter;
	private String action;
	private SharedPrefs sharedPrefs;
	private LoadingDialog2 loadingDialog;
	private String userId;

	/**
	 * Created while the activity is constructed, so messages run on the main thread; what == 0 is
	 * the only message handled, and it shows the current companies list and its size.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				companyCountText.setText(String.format(
						getString(R.string.company_choose_hint),
						companies.size()));
				companyAdapter.setData(companies);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_choose_activity_layout);
		// Must be set before initView, which reads "ent_name" from it for the title.
		sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
		loadingDialog = LoadingDialog2.create(this);
		action = getIntent().getAction();
		initView();
		initData();
	}

	private void loadCompanyList() {

		HttpClient.get(this,
				RequestParams.companyListUrl(Configuration.HTTP_HOST + "user/entList",
				userId), new ResponseCallback() {

					@Override
					public void onResponseFail(String arg1) {
						Log.e("CompanyChooseActivity", "getCompanyList fail");
					}

					@Override
					public void onResponseSuccess(String data) {
						onCompanyListResponse(data);
						Log.d("CompanyChooseActivity", "getCompanyList success");
					}
				});
	}

	protected void onCompanyListResponse(String data) {
		// A null body, or any non-zero status, is ignored: no message is sent and the screen keeps
		// its empty list.
		if (data != null) {
			JSONObject json = DecryptionUtils.transtoObject(data);
			JSONStatus statusCode = JsonUtils.getStatus(json);
			JSONArray jArray = JsonUtils.getBIZOBJ_JSONArray(json);
			if (statusCode.getStatus_code() == 0) {
				parseCompanies(jArray);
				Message msg = new Message();
				msg.what = 0;
				messageHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * A null list from CompanyList is replaced by an empty one, so the handler shows a count of 0
	 * instead of failing.
	 */
	private void parseCompanies(JSONArray jArray) {
		CompanyList entList = new CompanyList(jArray);
		companies = entList.getCompanyList();
		if (companies == null) {
			companies = new ArrayList<Company>();
		}
	}

	private void initData() {
		sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
		userId = sharedPrefs.getString("userId", "");
		companyAdapter = new CompanyAdapter(this);
		companyListView.setAdapter(companyAdapter);
		// Any action other than the two handled here loads no data and leaves companies null.
		if (action.equalsIgnoreCase("ACTION_SELECT_COMPANY_FROM_LOGIN")) {
			titleBar.setVisibility(View.GONE);
			companies = (ArrayList<Company>) getIntent().getSerializableExtra(
					"INTENT_COMPANY_LIST");
			if (companies == null) {
				companies = new ArrayList<Company>();
			}
			companyCountText.setText(String.format(
					getString(R.string.company_choose_hint), companies.size()));
			companyAdapter.setData(companies);
		} else if (action
				.equalsIgnoreCase("ACTION_SELECT_COMPANY_FROM_SETTING")) {
			titleBar.setVisibility(View.VISIBLE);
			companies = new ArrayList<Company>();
			loadCompanyList();
		}
	}

	private void initView() {
		companyCountText = (TextView) findViewById(R.id.company_choose_text);
		titleBar = findViewById(R.id.title_bar);
		companyListView = (ListView) findViewById(R.id.company_choose_listview);
		companyListView.setOnItemClickListener(this);

		String entName = sharedPrefs.getString("ent_name", "");
		// The title comes from the stored company name rather than from getTitleText, which
		// returns an empty string.
		titleView.setText(entName);
	}

	private void finishSelection() {
	}

	@Override
	protected void onLeftClick() {
		this.finish();
	}

	@Override
	protected void setupButtons(ImageView leftImg, ImageView rightImg) {

	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected String getTitleText() {

		return "";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// These caches are cleared on every tap, before the lock check, so they are also cleared
		// when a locked company is tapped.
		UserInfoStore.getInstance(this).clear();
		EETOPINApplication.getInstance().getExpandData().clear();
		Company company = companies.get(position);
		
		// A value of 1 marks the company as locked: a toast is shown and the screen stays open
		// with nothing stored.
		if (company.getIs_lock() ==1) {
			Toast.makeText(this, getResources().getString(R.string.lock), Toast.LENGTH_SHORT).show();
		}else{
			// Later screens read the active company from these keys, so each field of the chosen
			// company overwrites the previous one's.
			sharedPrefs.putString("ent_id", company.getEnt_id());
			sharedPrefs.putString("ent_name", company.getEnt_name());
			sharedPrefs.putString("dept_id", company.getDept_id());
			sharedPrefs.putString("pris", company.getPris());
			sharedPrefs.putString("companyUserName", company.getName());
			sharedPrefs.putString("user_account", company.getUser_account());
			sharedPrefs.putString("mobile_phone", company.getMobile_phone());
			sharedPrefs.putString("global_ent_id", company.getGlobal_ent_id());
			UserInfoStore.getInstance(this).clear();
			TrendCache.getInstance(this).clear();
			// The five MSG_NEW_* counters are reset so counts from the previous company do not
			// carry over.
			sharedPrefs.putInt("MSG_NEW_AT_COUNT", 0);
			sharedPrefs.putInt("MSG_NEW_COMMENT_COUNT", 0);
			sharedPrefs.putInt("MSG_NEW_ZAN_COUNT", 0);
			sharedPrefs.putInt("MSG_NEW_ATTENTION_COUNT", 0);
			sharedPrefs.putInt("MSG_NEW_NOTICE_COUNT", 0);
			finishSelection();
			// Set before any branch so that a caller started for a result, such as settings, sees
			// RESULT_OK.
			setResult(RESULT_OK);
			if (action.equalsIgnoreCase("ACTION_SELECT_COMPANY_FROM_LOGIN")) {
				// Only in login mode are push work and the main screen started here; in settings
				// mode the screen just finishes back to its caller.
				PushManager.startWork(this, 0,
						PushConfig.getMetaValue(CompanyChooseActivity.this, "api_key"));
				startActivity(new Intent(this, MainActivity.class));
			}
			finish();
		}
	}
}
