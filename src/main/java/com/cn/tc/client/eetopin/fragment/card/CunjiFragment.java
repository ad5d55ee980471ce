/*
 * Shows one opened card, passed in through the arguments, as a header: card number, name with a
 * status marker, balance with its decimals styled apart, and up to three action buttons built from
 * a JSON string on the card. Clicks on the buttons dispatch by slot position to recharge, pay or
 * bill screens, with the card status gating recharge and pay. Pay first fetches the patient list
 * over HTTP, picks one patient and hands it to the pay screen. Clicking the header opens the
 * account settings for the card number.
 */
package com.cn.tc.client.eetopin.fragment.card;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.CjOrderPayActivity;
import com.cn.tc.client.eetopin.activity.CunjiAcctountSettingActivity;
import com.cn.tc.client.eetopin.activity.CunjiCardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiRechargeActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.CardListHomePageConfigItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CunjiFragment extends Fragment implements View.OnClickListener {

	/**
	 * Read from shared prefs in bindCardInfo, defaulting to "-1", and sent with the patient list
	 * request, so that request depends on bindCardInfo having run.
	 */
	private String userId;

	private CJCard card;
	/**
	 * Stays null when the card has no button list; index i matches config slot i, which onClick
	 * relies on.
	 */
	private ArrayList<CardListHomePageConfigItem> configItems;

	private RelativeLayout cjLayout;
	private TextView cardNumView;
	private TextView priceView;
	private TextView nameView;

	private RelativeLayout config1Layout;
	private RelativeLayout config2Layout;
	private RelativeLayout config3Layout;

	private TextView config1TextView;
	private TextView config2TextView;
	private TextView config3TextView;

	/**
	 * Cached in onCreateView and used as the context for starting screens, including from the
	 * asynchronous patient callback.
	 */
	private FragmentActivity activity;

	/**
	 * Writes into the views, so it must run after initViews.
	 */
	private void bindCardInfo() {
		userId = SharedPrefs.getInstance("sharedpref", activity).getString("userId", "-1");
		cardNumView.setText(AppUtils.getCardNum(card.getCrmCardNo()));
		nameView.setText(card.getCardName());

		String str = AppUtils.numberCommaFormat(card.getBalance());
		// For a formatted string such as 1234.50, b is 4 and the span covers ".50", giving the
		// decimals the RMBStyle0 text style; a string without a point is shown unchanged.
		if (str.contains(".")) {
			int b = str.indexOf(".");
			SpannableStringBuilder style = new SpannableStringBuilder(str);
			style.setSpan(new TextAppearanceSpan(getActivity(), R.style.RMBStyle0), b, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			priceView.setText(style);
		} else {
			priceView.setText(str);
		}

		// Status "2" and "3" each append a marker to the name; any other status leaves the name as
		// is.
		if (card.getStatus().equals("2")) {
			nameView.append("（已锁定）");
		} else if (card.getStatus().equals("3")) {
			nameView.append("（已冻结）");
		}
	}

	private void bindConfigButtons() {
		String temp = card.getCardButtonList();
		// With no button list, configItems stays null and the three slots keep the visibility set
		// in the layout.
		if (TextUtils.isEmpty(temp)) {
			return;
		}
		try {

			// Each array element becomes one item; optJSONObject gives null for an element that is
			// not an object, and that null is passed to the constructor.
			JSONArray cardButtonList = new JSONArray(temp);
			if (cardButtonList.length() == 0) {
				return;
			} else {
				configItems = new ArrayList<>();

				for (int i = 0; i < cardButtonList.length(); i++) {
					CardListHomePageConfigItem configItem = new CardListHomePageConfigItem(cardButtonList.optJSONObject(i));
					configItems.add(configItem);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON returns before any slot is changed.
			e.printStackTrace();
			return;
		}

		// Each slot is shown only if an item exists at its index, otherwise it is GONE; items past
		// the third are ignored. The icon gets bounds at its minimum size because
		// setCompoundDrawables draws only drawables whose bounds are already set.
		if (configItems.size() > 0 && configItems.get(0) != null) {
			config1Layout.setVisibility(View.VISIBLE);
			config1TextView.setText(configItems.get(0).getName());
			Drawable drawable = getResources().getDrawable(configItems.get(0).getLocalIcon());
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			config1TextView.setCompoundDrawables(drawable, null, null, null);
		} else {
			config1Layout.setVisibility(View.GONE);
		}

		if (configItems.size() > 1 && configItems.get(1) != null) {
			config2Layout.setVisibility(View.VISIBLE);
			config2TextView.setText(configItems.get(1).getName());
			Drawable drawable = getResources().getDrawable(configItems.get(1).getLocalIcon());
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			config2TextView.setCompoundDrawables(drawable, null, null, null);
		} else {
			config2Layout.setVisibility(View.GONE);
		}

		if (configItems.size() > 2 && configItems.get(2) != null) {
			config3TextView.setText(configItems.get(2).getName());
			Drawable drawable = getResources().getDrawable(configItems.get(2).getLocalIcon());
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			config3TextView.setCompoundDrawables(drawable, null, null, null);
			config3Layout.setVisibility(View.VISIBLE);
		} else {
			config3Layout.setVisibility(View.GONE);
		}
	}


	/**
	 * Dispatches on the item's icon name. For recharge and spendAmt, status "2" or "3" shows a
	 * toast, only status "0" goes on, and any other status does nothing; bill opens without a
	 * status check, and an unknown name does nothing.
	 */
	private void handleConfigItem(int position) {
		String iconName = configItems.get(position).getIcon_name();
		if (iconName.equals("recharge")) {
			if (card.getStatus().equals("2")) {
				EETOPINApplication.showToast2("存济卡已锁定，不能使用该功能。");
			} else if (card.getStatus().equals("3")) {
				EETOPINApplication.showToast2("存济卡已冻结，不能使用该功能。");
			} else if (card.getStatus().equals("0")) {
				Intent intent = new Intent();
				intent.setClass(activity, CunjiRechargeActivity.class);
				activity.startActivity(intent);
			}
		} else if (iconName.equals("spendAmt")) {
			if (card.getStatus().equals("2")) {
				EETOPINApplication.showToast2("存济卡已锁定，不能使用该功能。");
			} else if (card.getStatus().equals("3")) {
				EETOPINApplication.showToast2("存济卡已冻结，不能使用该功能。");
			} else if (card.getStatus().equals("0")) {
				// The patient list arrives asynchronously, so the pay screen opens from the
				// callback.
				loadPatients(new PatientListCallback() {
					@Override
					public void onPatientsLoaded(List<Patient> patients) {
						if (patients != null) {
							Patient mPatient=null;
							// Takes the first patient if its is_master is "1"; otherwise the first
							// with a non-null patient_status other than "2". For [A: is_master
							// "0", status "2"; B: status "1"] this picks B. An empty list, or one
							// with no match, leaves mPatient null, and the pay screen still opens
							// with a null extra.
							if (patients.size()>0){
								if (patients.get(0)!=null&&patients.get(0).getIs_master().equals("1")){
									mPatient=patients.get(0);
								}else {
									for (int i=0;i<patients.size();i++){
										String status=patients.get(i).getPatient_status();
										if (status!=null&&!status.equals("2")){
											mPatient=patients.get(i);
											break;
										}
									}
								}
							}
							Intent intent = new Intent(CunjiFragment.this.activity, CjOrderPayActivity.class);
							intent.putExtra("data", mPatient);
							CunjiFragment.this.activity.startActivity(intent);
						}
					}
					@Override
					public void fail(String msg) {
						EETOPINApplication.showToast2(msg);
					}
				});
			}
		} else if (iconName.equals("bill")) {
			Intent intent = new Intent(activity, CunjiCardBillListActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * Binds every view, routes all four clicks to this fragment, then fills the config slots.
	 */
	private void initViews(View view) {
		cjLayout = view.findViewById(R.id.rl_cj);
		cardNumView = view.findViewById(R.id.tv_cardNum);
		priceView = view.findViewById(R.id.tv_price);
		nameView = view.findViewById(R.id.tv_name);

		config1Layout = view.findViewById(R.id.rl_config1);
		config2Layout = view.findViewById(R.id.rl_config2);
		config3Layout = view.findViewById(R.id.rl_config3);

		config1TextView = view.findViewById(R.id.tv_config1);
		config2TextView = view.findViewById(R.id.tv_config2);
		config3TextView = view.findViewById(R.id.tv_config3);

		config1Layout.setOnClickListener(this);
		config2Layout.setOnClickListener(this);
		config3Layout.setOnClickListener(this);
		cjLayout.setOnClickListener(this);

		bindConfigButtons();
	}

	/**
	 * The card is stored in the arguments as a Serializable so onCreateView can read it back when
	 * the fragment is recreated.
	 */
	public static CunjiFragment newInstance(CJCard card) {
		CunjiFragment fragment = new CunjiFragment();
		Bundle args = new Bundle();
		args.putSerializable("card", card);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * handle patient list response
	 */
	private void parsePatientResponse(String response, PatientListCallback callback) {
		// A response that does not turn into a JSON object is reported as a network error.
		JSONObject jsonObject = DecryptionUtils.transtoObject(response);
		if (jsonObject == null) {
			callback.fail("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		// Status code 0 yields a list with one Patient per element of the business array, or an
		// empty list if the array is absent; any other code forwards the server's error message.
		if (status.getStatus_code() == 0) {
			List<Patient> list = new ArrayList<>();
			JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					Patient model = new Patient(object);
					list.add(model);
				}
			}
			callback.onPatientsLoaded(list);
		} else {
			callback.fail(status.getError_msg());
		}
	}

	@Override
	public void onClick(View v) {
		// Slot ids map to positions 0 to 2, matching the configItems indexes.
		switch (v.getId()) {
		case R.id.rl_config1:
			handleConfigItem(0);
			break;
		case R.id.rl_config2:
			handleConfigItem(1);
			break;
		case R.id.rl_config3:
			handleConfigItem(2);
			break;
		case R.id.rl_cj:

			Intent intent=new Intent(getActivity(),CunjiAcctountSettingActivity.class);
			// The settings screen gets the card's getSavaidCardNo value under the key "cardNO".
			intent.putExtra("cardNO",card.getSavaidCardNo());
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		card = (CJCard) getArguments().getSerializable("card");
		// Inflated with no parent, so layout attributes on the root element are not applied.
		View v = inflater.inflate(R.layout.item_cunji_openheader, null);
		activity = getActivity();
		// Views are bound before bindCardInfo because that method writes into them.
		initViews(v);
		bindCardInfo();
		return v;
	}



	/**
	 * Posts the stored userId to the patient endpoint; a successful response is parsed into the
	 * callback, and a failure passes its message to callback.fail.
	 */
	public void loadPatients(final PatientListCallback callback) {
		String url = Configuration.HTTP_HOST + "patient/managePatient";
		HashMap<String, String> params = RequestParams.buildPatientParams(userId);
		HttpClient.request(activity,url, params, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				parsePatientResponse(result, callback);
			}

			@Override
			public void onResponseFail(String msg) {
				callback.fail(msg);
			}
		});
	}

}
