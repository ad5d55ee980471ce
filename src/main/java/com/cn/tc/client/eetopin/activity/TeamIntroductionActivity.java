/*
 * Lists a merchant's teams page by page and opens DoctorDetailActivity for a tapped team. onCreate
 * inflates the layout, wires the list and the refresh layout, reads the merchant from the intent,
 * then fetches page one. Each fetch appends the parsed TeamItems to teamItems, which is then
 * handed to the adapter and decides whether the empty-state text shows. Pull-to-refresh clears the
 * list first, while load-more works out the next page number from how many items are held.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.TeamAdapter;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.TeamItem;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamIntroductionActivity extends TitleBarActivity {
	private TextView			noDataText;
	private TeamAdapter			adapter;
	/**
	 * Click positions index this list, which is also what refreshTeamList hands to the adapter.
	 */
	private ArrayList<TeamItem>	teamItems;
	private SharedPrefs			prefs;
	private String				userId;
	private Merchant merchant;
	private RefreshLayout refreshLayout;
	/**
	 * pageNo is recomputed before every refresh or load-more, and pageSize is both sent with it
	 * and used in that computation.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private ListView listView;

	private void initRefreshLayout() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		// Refresh ends up enabled, because the later call sets it back to true.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				pageNo = 1;
				// The list must be cleared first because parseTeams only ever appends.
				teamItems.clear();
				loadTeams(false);
			}

			@Override public void onLoadMore(RefreshLayout refreshLayout) {
				if (teamItems.size() <= 0) {
					pageNo = 1;
				} else {
					// Asks for the page after the one holding the last item: with pageSize 10, 10
					// items give 9/10+2 = 2, and 15 items give 14/10+2 = 3.
					pageNo = (teamItems.size() -1) / pageSize + 2;
				}
				loadTeams(false);
			}
		});
	}

	private void initData() {
		prefs = SharedPrefs.getPrefs("sharedpref", this);
		userId = prefs.getString("global_user_id", "");


		teamItems = new ArrayList<TeamItem>();

		// merchant may be absent, in which case requests and clicks use "0" as the merchant id.
		merchant = (Merchant) getIntent().getSerializableExtra("merchant");

	}

	@Override protected void onRightClick() {
		//
	}

	@Override protected void onLeftClick() {
		finish();
	}

	@Override protected String getTitleText() {
		return "团队介绍";
	}

	@Override protected void setupButtons(ImageView leftButton, ImageView rightButton) {
		//
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.team_introduction);

		this.initView();

		this.initData();

		// The first load passes true, so the activity is given to HttpClient as context; refresh
		// and load-more pass false and give it null.
		loadTeams(true);

	}

	private void initView() {
		noDataText = (TextView) findViewById(R.id.team_no_data_txt);

		listView = (ListView) findViewById(R.id.team_listView);

		//设置上拉加载+下拉刷新
		initRefreshLayout();

		listView.setDivider(new ColorDrawable(0xFFF0F0F0));
		listView.setDividerHeight(6);

		adapter = new TeamAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps directly onto teamItems, so the list must not change between
				// display and click.
				TeamItem teamInfo = teamItems.get(position);
				String teamId = teamInfo.getTeamId();
				String category = teamInfo.getCategory();
				String intro = teamInfo.getIntro();

				Intent intent = new Intent(TeamIntroductionActivity.this,
						DoctorDetailActivity.class);
				intent.putExtra("team_id", teamId);
				intent.putExtra("mer_id", merchant != null ? merchant.getMerchantID() : "0");
				intent.putExtra("team_title", category);
				intent.putExtra("team_name", intro);

				startActivity(intent);
			}
		});
	}

	protected void loadTeams(boolean s) {
		HttpClient.post(s ? this : null, Configuration.HTTP_HOST + "HospitalInfo/Team",  RequestParams.buildTeamParams(merchant != null ? merchant.getMerchantID() : "0", String.valueOf(pageNo), String.valueOf(pageSize)), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseString) {
                parseTeams(responseString);
                // The list and the empty-state text are redrawn even if parsing failed, and then
                // both indicators are finished; the failure path finishes them too, so neither
                // animation is left running.
                refreshTeamList();
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String errorString) {
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadmore();
            }
        });
	}

	/**
	 * Appends to teamItems. A decode failure shows a network error, and a non-zero status or a
	 * missing array shows the server message; in both cases the list is left unchanged.
	 */
	protected void parseTeams(String responseString) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(responseString);
		if (jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}

		JSONStatus status = JsonUtils.getStatus(jsonObject);

		JsonUtils.getPageInfo(jsonObject);
		JSONArray teamInfos = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
		if (teamInfos == null || status.getStatus_code() != 0) {
			EETOPINApplication.showToast2(status.getError_msg());
			return;
		}
		for (int i = 0; i < teamInfos.length(); i++) {
			try {
				// An entry that fails to parse is skipped and the rest are still added.
				TeamItem teamItem = new TeamItem(teamInfos.getJSONObject(i));
				teamItems.add(teamItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected void refreshTeamList() {

		if(teamItems.size() <= 0){
			noDataText.setVisibility(View.VISIBLE);
		}else{
			noDataText.setVisibility(View.GONE);
		}
		adapter.setItems(teamItems);



	}
}
