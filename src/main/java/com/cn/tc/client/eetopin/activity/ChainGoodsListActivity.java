/*
 * Shows the score-exchange mall: the user's score and a goods list fetched from
 * chainScoreMall/goodsList on start and on pull-to-refresh. Tapping a row opens
 * GoodDetailActivity. The row's exchange control compares the good's required score with the
 * current score and opens either a confirmation popup or a score-insufficient dialog. Confirming
 * in the popup leads to ChainPwdActivity with from=4 and the good's id, going through
 * ChainSetPwdActivity for a result first when no password is set. selectedGood, and the id saved
 * from it, carry the chosen good across that detour, including an activity recreation.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.GoodsListAdapter2;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.ChainGoodItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兑换列表
 *
 */
public class ChainGoodsListActivity extends TitleBarActivity {
	private TextView scoreText,exchangeButton;
	private ListView goodsListView;
	private GoodsListAdapter2 adapter;
	private ArrayList<ChainGoodItem> goodItems;
	private String userId;
	private SharedPrefs sharedPrefs;
	private PopupWindow popupWindow;
	/**
	 * Starts from the "score" intent extra (0 when absent) and is replaced by the server's score
	 * on each successful load that has a business object.
	 */
	private double score;
	private ChainGoodItem selectedGood;
	/**
	 * Restored from saved state; onActivityResult uses it for goodsId when selectedGood was lost
	 * to recreation.
	 */
	private String selectedGoodId;
	private TextView popupNameText,popupScoreText,popupAbandonButton,popupNeedScoreText;
	private RefreshLayout refreshLayout;
	private NoDataView noDataView;
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static ChainGoodsListActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 instance = this;
		// Read before setup, so the id is ready if a result for request 100 arrives after
		// recreation.
		if (savedInstanceState != null) {
			selectedGoodId = savedInstanceState.getString("selectedGoodId");
		}
		setContentView(R.layout.activity_chain_goodslist);
		initView();
		initData();
		// The first load runs here; the refresh listener calls the same method again later.
		loadGoods();
	}

	private void initView(){
		scoreText = (TextView)findViewById(R.id.tv_score);
		exchangeButton = (TextView)findViewById(R.id.tv_exchange);
		goodsListView = (ListView) findViewById(R.id.goods_listView);
		noDataView = (NoDataView) findViewById(R.id.nodata_layout);
		initPopup();
		exchangeButton.setOnClickListener(this);
		initRefresh();
	}
	private void initRefresh(){
		refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		// Only pull-down refresh is enabled, and each refresh reloads the whole list, so there is
		// no paging.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			// 重新加载商品列表
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				loadGoods();
			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {

			}
		});
	}
	private void initPopup(){
		View contentView = getLayoutInflater().inflate(R.layout.popwindow_single_good,
		        null, false);
	    // 计算contentView的大小 
		contentView.measure(0, 0); 
		popupWindow = new PopupWindow(this);
        popupWindow.setContentView(contentView);
	    // Color 0 is fully transparent; a background drawable is set together with
	    // outside-touchable so that taps outside can close the popup.
	    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Each dismissal, including outside taps and the one in onPause, restores full window
		// brightness here.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				AppUtils.darkenBackgroud(ChainGoodsListActivity.this, 1f);
			}
		});
		popupNameText = (TextView) contentView.findViewById(R.id.tv_name);
		popupScoreText = (TextView) contentView.findViewById(R.id.tv_score);
		popupNeedScoreText = (TextView) contentView.findViewById(R.id.tv_need_score);
		popupAbandonButton = (TextView) contentView.findViewById(R.id.tv_abadon);
		popupAbandonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismissing also fires the dismiss listener, which resets brightness too; the
				// direct call repeats that reset.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					AppUtils.darkenBackgroud(ChainGoodsListActivity.this, 1f);
				}
			}
		});
		
	}
	@Override
	protected void setupButtons(ImageView mBtnLeft, ImageView mBtnRight) {
		
	}
	private void initData(){
		sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
		if (getIntent() != null) {
			score = getIntent().getDoubleExtra("score", 0);
		}
		// When no id is stored, "-1" is sent as the user id in the goods request.
		userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "-1");
		goodItems = new ArrayList<ChainGoodItem>();
		adapter = new GoodsListAdapter2(this, new ItemClickCallback() {

			@Override
			public void callback(Object obj) {
				if (!(obj instanceof Integer))
					return;
				int position = (Integer) obj;
				if (position < 0 || position >= goodItems.size()) {
					return;
				}
				selectedGood = goodItems.get(position);
				// A good needing 120 against a score of 150 opens the popup, and equal values also
				// count as enough; needing 200 shows the dialog instead.
				if (selectedGood != null && Double.valueOf(selectedGood.getScore()) <= Double.valueOf(score)) { // 显示弹窗
					togglePopup(selectedGood);
				} else { // 弹出提示框
					showScoreInsufficientDialog();
				}
			}
		});
		goodsListView.setAdapter(adapter);
		// Tapping the row opens the product detail, while the row's 兑换 control (the adapter
		// callback) handles exchange.
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				ChainGoodItem chainGoodItem = goodItems.get(i);
				if (chainGoodItem!=null && !TextUtils.isEmpty(chainGoodItem.getId())){
					openGoodDetail(chainGoodItem.getId());
				}
			}
		});
	}

	/**
	 * Passes the current score with the product id, plus from="chain" so the detail screen knows
	 * where it was opened from.
	 */
	private void openGoodDetail(String productId){
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("product_id", productId);
		intent.putExtra("score", score);
		intent.putExtra("from", "chain");
		startActivity(intent);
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
		return "兑换";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the id is saved; after recreation selectedGood is null and onActivityResult falls
		// back to selectedGoodId.
		if (selectedGood != null) {
			outState.putString("selectedGoodId", selectedGood.getId());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 100:
				if (resultCode == Activity.RESULT_OK) {
					Intent intent1 = new Intent(ChainGoodsListActivity.this, ChainPwdActivity.class);
					intent1.putExtra("from", 4);
					// selectedGood is used while it is still in memory; otherwise the id restored
					// in onCreate is used, which is null if nothing was saved.
					intent1.putExtra("goodsId", selectedGood != null ? selectedGood.getId() : selectedGoodId);
					startActivity(intent1);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The header's exchange button opens CashCouponActivity, separate from the per-good
		// exchange flow.
		case R.id.tv_exchange: {
			Intent intent = new Intent(ChainGoodsListActivity.this, CashCouponActivity.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}
	private void loadGoods(){
		String url = Configuration.HTTP_HOST+"chainScoreMall/goodsList";
		HttpClient.post(this, url, RequestParams.getGoodsListParams(userId), new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String response) {
				parseGoodsList(response);
				// finishRefresh is called on both success and failure, so the refresh indicator
				// stops either way.
				refreshLayout.finishRefresh();
			}
			
			@Override
			public void onResponseFail(String msg) {
				refreshLayout.finishRefresh();
			}
		});
		
	}
	private void parseGoodsList(String response){
		JSONObject jsonObject = DecryptionUtils.transtoObject(response);
		if (jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
		if (status.getStatus_code() == 0) {
			if(bizobj !=null){
				// The old list is cleared only when a status-0 response with a business object
				// arrives; errors keep the current list on screen.
				goodItems.clear();
				// optDouble gives NaN when the score key is missing.
				score = bizobj.optDouble("score");
				JSONArray array = bizobj.optJSONArray("goodsList");
				if(array!=null&&array.length()>0){
					for (int i = 0; i < array.length(); i ++) {
						ChainGoodItem item = new ChainGoodItem(array.optJSONObject(i));
						goodItems.add(item);
					}
				}
				updateGoodsView();
			}
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
			
		}
		
	}
	private void updateGoodsView(){
		// The score header is redrawn together with the list, so both reflect the same response.
		scoreText.setText(String.format(getResources().getString(R.string.chain_score_hdc_number), AppUtils.chainFormat(score)));
		if(goodItems.size()>0){
			noDataView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
		}
		adapter.setData(goodItems);
	}
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the popup when the screen is left; its dismiss listener then restores the
		// brightness.
		dismissPopup();
	}
	
	private void showScoreInsufficientDialog(){// 提示积分不足
		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
		builder.setTitle("提醒");
		builder.setMessage("您的颐钻数量不足！\n算力低影响收益哦");
		builder.setPositiveButton("提升算力", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The screen finishes first and then sends the ACTION_TO_CHAIN_PAGE broadcast; the
				// context can still send right after finish.
				finish();
				ChainGoodsListActivity.this.sendBroadcast(new Intent("ACTION_TO_CHAIN_PAGE"));
			}
		});
		builder.setNegativeButton("放弃兑换", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();
	}
	private void togglePopup(final ChainGoodItem good) {// 显示弹窗
		// Works as a toggle: a popup already showing is closed; otherwise the popup is filled for
		// this good, the background is dimmed to half brightness, and it is shown at the window
		// center.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			AppUtils.darkenBackgroud(ChainGoodsListActivity.this, 1f);
		} else {
			AppUtils.darkenBackgroud(ChainGoodsListActivity.this, 0.5f);
			popupNameText.setText(good.getName());
			String scoreStr = String.format(getResources().getString(R.string.chain_mall_score), AppUtils.chainFormat(score));
			popupScoreText.setText(scoreStr);
			String needScoreStr = String.format(getResources().getString(R.string.chain_mall_need_score), good.getScore());
			popupNeedScoreText.setText(needScoreStr);
			popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			// The listener is set again on each show so it captures the good now displayed; the
			// need-score text itself works as the confirm control.
			popupNeedScoreText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only "1" counts as a set password; otherwise ChainSetPwdActivity runs first,
					// and request code 100 resumes the flow in onActivityResult.
					String is_set_password = sharedPrefs.getString("is_set_password", "");
					if (is_set_password.equals("1")) {
						Intent intent = new Intent(ChainGoodsListActivity.this, ChainPwdActivity.class);
						intent.putExtra("from", 4);
						intent.putExtra("title", "输入密码");
						intent.putExtra("goodsId", good.getId());
						startActivity(intent);
					} else {
						Intent intent = new Intent(new Intent(ChainGoodsListActivity.this, ChainSetPwdActivity.class));
						startActivityForResult(intent, 100);
					}
				}
			});
		}
	}
}
