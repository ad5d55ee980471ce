/*
 * Lists the membership cards that match a name and hospital passed in by the caller, lets the user
 * tick cards, and sends the binding changes to the server. onCreate builds the views, reads ids
 * from prefs and the intent, then requests the card list; parseCardList fills cardList and hands
 * it to the adapter. The bind button compares each card's tick with its current bind flag and
 * posts only the differences. The outcome is shown through ResultActivity, and a RESULT_OK from it
 * makes this screen finish with RESULT_OK too.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MembershipCardAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.MyListView;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCardActivity extends TitleBarActivity {
	/**
	 * Created in initData and filled by parseCardList; the click handler and bindSelectedCards
	 * read tick state from it.
	 */
	private ArrayList<MembershipCardItem> cardList;
	private MembershipCardAdapter cardAdapter;
	private MyListView cardListView;
	private Button bindButton;
	private NoDataView emptyView;
	private SharedPrefs prefs;
	/**
	 * userId and bindNumber come from prefs and are empty when absent; name and hospitalId come
	 * from intent extras.
	 */
	private String userId, bindNumber, name,hospitalId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_card);
		initView();
		// initData must precede loadCardList, which sends these fields.
		initData();
		loadCardList();
	}

	private void showResult(Boolean ifSuccess){
		Intent intent = new Intent(SelectCardActivity.this, ResultActivity.class);
		intent.putExtra("ifSuccess", ifSuccess);
		if(ifSuccess)
			intent.putExtra("msg",	"绑定成功");
		else
			intent.putExtra("msg", "绑定失败");
		intent.putExtra("title", "绑定结果");
		// Request code 99 lets onActivityResult recognise the return from this result screen.
		startActivityForResult(intent, 99);
	}

	private void loadCardList() {
		String url = Configuration.HTTP_HOST + "Integral/CardList";
		// A failed request shows nothing and leaves the list as it was.
		HttpClient.requestWithContext(SelectCardActivity.this, RequestParams.getCardListParams(url, bindNumber, name, userId, "1", "0", hospitalId), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parseCardList(result);
			}

			@Override
			public void onResponseFail(String errMsg) {
			}
		});

	}

	private void refreshCardList() {
		// The empty view shows only when no card was loaded.
		if(cardList.size()<=0){
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		cardAdapter.refresh(cardList);
	}

	private void initData() {
		prefs = SharedPrefs.getInstance("sharedpref", SelectCardActivity.this);
		userId = prefs.getString("global_user_id", "");
		bindNumber = prefs.getString("bind_number", "");
		name = getIntent().getStringExtra("name");
		hospitalId = getIntent().getStringExtra("hospitalId");
		cardList = new ArrayList<MembershipCardItem>();
	}

	private void initView() {
		emptyView = (NoDataView) findViewById(R.id.nodata);
		emptyView.setText("");
		emptyView.setEmptyState("没有符合条件的卡", R.drawable.fail_icon);
		cardListView = (MyListView) findViewById(R.id.credit_card_listView);
		bindButton = (Button) findViewById(R.id.btn_bind);
		// The activity itself is the click listener, and onClick dispatches btn_bind to
		// bindSelectedCards.
		bindButton.setOnClickListener(this);
		// The adapter starts with no data; refreshCardList passes it cardList after each load.
		cardAdapter = new MembershipCardAdapter(this);
		cardListView.setAdapter(cardAdapter);
		// A tap picks or drops a card for bindSelectedCards, as in SelectMemberCardActivity.
		cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the local selected flag flips here; the server sees the change when the
				// bind button is pressed.
				cardList.get(position).setSelected(!cardList.get(position).isSelected());
				cardAdapter.notifyDataSetChanged();
			}
		});
	}

	protected void bindSelectedCards() {
		String url = Configuration.HTTP_HOST + "Integral/BindCard";
		JSONArray inBindCards = new JSONArray();
		JSONArray notBindCards = new JSONArray();
		// Only changes are collected: a ticked unbound card goes to the bind array, and an
		// unticked bound card goes to the unbind array. For example, A unbound and ticked, B bound
		// and unticked, and C bound and ticked give bind [A] and unbind [B], while C needs
		// nothing.
		for (MembershipCardItem card : cardList) {
			if (card.isSelected()) {
				// 0未绑定，1已绑定
				if (card.getUser_bind().equals("0")) {
					inBindCards.put(card.getCardid());
				}
			} else {
				if (card.getUser_bind().equals("1")) {
					notBindCards.put(card.getCardid());
				}
			}
		}
		// With nothing to change, success is shown if any card is already bound; otherwise the
		// user is asked to pick a card and no request is sent.
		if(inBindCards.length()==0&& notBindCards.length()==0){
			Boolean hasBind = false;
			for (MembershipCardItem card : cardList) {
				if (card.getUser_bind().equals("1")) {
					hasBind = true;
					break;
				}
			}
			if(hasBind){
				showResult(true);
			}else{
				EETOPINApplication.showToast2("请选择一张卡绑定");
			}
			return;
		}



		// Both arrays travel as JSON strings, and either may be "[]" when the user only bound or
		// only unbound cards.
		HttpClient.requestWithUrl(SelectCardActivity.this, url,
				RequestParams.getBindCardParams(userId, bindNumber,
						inBindCards.toString(), notBindCards.toString(),hospitalId),
				new ResponseCallback() {
					@Override
					public void onResponseSuccess(String result) {
						parseBindResult(result);
					}

					@Override
					public void onResponseFail(String errMsg) {
						showResult(false);

					}
				});

	}

	protected void parseBindResult(String response) {
		JSONObject respJson = DecryptionUtils.transtoObject(response);
		if(respJson==null){
			showResult(false);
			return;
		}
		JSONStatus status = JsonUtils.getStatus(respJson);

		if (status.getStatus_code() == 0) {
			// The outcome is read as a boolean bizobj; optBoolean gives false when the key is
			// missing.
			Boolean bindSuccess = respJson.optBoolean("bizobj");
			showResult(bindSuccess);
			if(bindSuccess){
				// The broadcast is sent only after a successful bind, alongside opening the result
				// screen.
				sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
			}
		} else {
			showResult(false);
		}

	}

	protected void parseCardList(String response) {
		JSONObject respJson = DecryptionUtils.transtoObject(response);
		if(respJson==null){
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(respJson);
		JSONArray bizObj = JsonUtils.getBIZOBJ_JSONArray(respJson);

		if (status.getStatus_code() == 0) {
			// A success status clears the list even without bizobj, so the empty view then shows;
			// entries that fail to parse are logged and skipped.
			cardList.clear();
			if (bizObj != null) {
				for (int i = 0; i < bizObj.length(); i++) {
					try {
						MembershipCardItem item = new MembershipCardItem(
								bizObj.getJSONObject(i));
						cardList.add(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			refreshCardList();
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==99){
			// Any other result code from the result screen leaves this screen open for another
			// attempt.
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				SelectCardActivity.this.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first, so the base class sees every click before the bind button is
		// checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_bind:
			bindSelectedCards();
			break;
		}
	}

	@Override
	protected void onLeftClick() {
		this.finish();
	}

	@Override
	protected String getTitleText() {
		return "选择会员卡";
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {

	}

	@Override
	protected void onRightClick() {

	}

}
