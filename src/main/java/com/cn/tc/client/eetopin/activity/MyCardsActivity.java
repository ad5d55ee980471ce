/*
 * Shows the user's member cards in a grid and opens each card's detail page in a web view. The
 * grid first shows the list already held by EETOPINApplication. loadCardsData then requests cards
 * for the stored global user id through MemberCardAPIMethod and refills that same list in place. A
 * progress dialog covers each load and is hidden in both callbacks, and refreshGridView then
 * toggles the no-data text.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.VipCardInfo;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.APIMethodListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.MemberCardAPIMethod;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MyCardsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request code matched in onActivityResult, where a RESULT_OK result reloads the cards.
	 */
	private final int DETAIL_BACK = 1;

	private DiscountGridAdapter adapter;
	private ArrayList<VipCardInfo> datalist;
	private GridView discountGridView;
	private TextView nodataTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cards_activity);
		initView();
		initData();
	}
	
	private void initData() {
		// The adapter and loadCardsData both use this same object, so it must be non-null and
		// mutable.
		datalist = EETOPINApplication.getInstance().getMyCardList();
		adapter = new DiscountGridAdapter(this, datalist);
		discountGridView.setAdapter(adapter);
		discountGridView.setOnItemClickListener(this);
		
		loadCardsData();
	}

	private void initView() {
		findViewById(R.id.my_cards_btn_back).setOnClickListener(this);
		discountGridView = (GridView) findViewById(R.id.my_cards_gridview);
		nodataTextView = (TextView) findViewById(R.id.my_cards_nodata);

		// The dialog is created here because loadCardsData shows it, so initView must run before
		// initData.
		pDialog = CustomProgressDialog.createDialog(this);
	}

	/**
	 * Only page 1 with up to 30 cards is requested; nothing in this class changes these values.
	 */
	private int page = 1;
	private int pagesize = 30;
	private CustomProgressDialog pDialog;

	private void loadCardsData() {
		// Falls back to "0" when no global user id is stored.
		String global_id = SharedPref.getInstance("sharedpref", this).getSharePrefString("global_user_id", "0");
		MemberCardAPIMethod.getInstance(this).getCardList(global_id, page, pagesize, new APIMethodListener() {

			@Override
			public void onSuccessful(String json) {
				hideDialog();
				JSONObject jsonStr = DecryptionUtils.transtoObject(json);
				JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonStr);
				// The list is cleared and refilled rather than replaced, because the adapter holds
				// this list object.
				datalist.clear();
				datalist.addAll(VipCardInfo.VipCardInfoList(array));
				refreshGridView();
			}

			@Override
			public void onFail(String json) {
				hideDialog();
				// A null body only hides the dialog. Otherwise a toast shows the server's error
				// message when the status is non-zero.
				if (json != null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					if (jsonStauts.getStatus_code() != 0) {
						Toast.makeText(MyCardsActivity.this, jsonStauts.getError_msg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// The dialog is shown after the request is issued, and hideDialog in either callback
		// closes it.
		pDialog.show();
	}

	public class DiscountGridAdapter extends BaseAdapter {
		private ArrayList<VipCardInfo> datalist;
		private Context context;

		public DiscountGridAdapter(Context context, ArrayList<VipCardInfo> datalist) {
			this.context = context;
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return datalist.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Rows are inflated once and then recycled, and the ViewHolder stored as the view tag
		 * spares repeated view lookups. The logo url is passed through Utils.getSmallHeadUrl
		 * before loading.
		 */
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			VipCardInfo card = datalist.get(arg0);
			if (null == arg1) {
				holder = new ViewHolder();
				arg1 = LayoutInflater.from(context).inflate(R.layout.my_cards_item, null);
				holder.logo = (ImageView) arg1.findViewById(R.id.my_cards_item_image_logo);
				holder.name = (TextView) arg1.findViewById(R.id.my_cards_item_text_name);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}

			String logo = card.getimage();
			logo = Utils.getSmallHeadUrl(logo);
			UniversalImageLoader.getInstance().displayImage(logo, holder.logo);
			holder.name.setText(card.getEnt_short_name());

			return arg1;
		}

		private class ViewHolder {
			public ImageView logo;
			public TextView name;
		}
	}

	private void refreshGridView() {
		if (datalist.size() > 0) {
			nodataTextView.setVisibility(View.GONE);
		} else {
			nodataTextView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	private void hideDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.cancel();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.my_cards_btn_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The grid has no header row, so the position indexes datalist directly.
		VipCardInfo item = datalist.get(arg2);
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("INTENT_WEBVIEW_URL", item.getCard_detail_url());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case DETAIL_BACK:
			if (resultCode == RESULT_OK) {
				loadCardsData();
			}
			break;
		default:
			break;
		}
	}

}
