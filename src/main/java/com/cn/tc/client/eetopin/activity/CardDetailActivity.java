/*
 * Shows one merchant's member card and lets the user add it to, or delete it from, the app-wide
 * card list held by EETOPINApplication. The launching intent supplies either a VipCardInfo, which
 * is drawn at once, or a Merchant, which is drawn first and then replaced by card data fetched
 * with getCardDetail. initView must run before initData because initData writes into btnAdd and
 * the text views. Add and delete both go through MemberCardAPIMethod. On success, each one updates
 * the shared list, sets RESULT_OK unless is_att is set, and closes the screen; a failure at most
 * shows a toast with the server's error message.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.entity.VipCardInfo;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.interfaces.APIMethodListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.MemberCardAPIMethod;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 名优卡里点击卡后，展示的卡详情页面 此页面也作为加入我的名优卡的页面。
 */
public class CardDetailActivity extends BaseActivity implements View.OnClickListener {
	private View layout_card_detail;
	private View layout_card_intro;
	private TextView discountText ;
	private TextView introText;
	private TextView merchantNameTextView ;
	/**
	 * Declared as a TextView. Its label reflects is_vip, and a tap on it runs the add branch in
	 * onClick.
	 */
	private TextView btnAdd ;
	private Button btnIntro ;

	private VipCardInfo mCard;// /<展示的Card对象
	private String ent_id ;  //// 商家的ID
	private boolean is_vip ;  //// 是否已经在我的名优卡中,false为否 ， true是 
	private boolean is_att ;// ///为true时点击加入不弹确认框，且不设置返回结果
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_detail_activity);
		
		initView();
		initData();
		
	}
	
	/**
	 * Scans the application's shared card list by merchant id and returns true on the first card
	 * whose ent_id matches, or false for an empty list. addCard also uses it so the list never
	 * gains a second card for the same merchant.
	 */
	private boolean checkVip(String ent_id ){
		ArrayList<VipCardInfo> datalist = EETOPINApplication.getInstance().getMyCardList() ;
		for(VipCardInfo card : datalist){
			if(card.getent_id().equals(ent_id))
				return true;
		}
		return false ;
	}
	
	private void initData(){
		// These extras decide the path below: with a card object no server call is made; without
		// one, the Merchant extra and ent_id are used instead.
		mCard = (VipCardInfo) getIntent().getSerializableExtra("PARAMS_VIPCARD_INFO");
		ent_id = getIntent().getStringExtra("ent_id");
		is_att = getIntent().getIntExtra("PARAMS_IS_ATT", 0)==1 ;
		is_vip = getIntent().getIntExtra("PARAMS_IS_VIP", 0)==1 ;
		/// 我的名优卡中 , 本卡是否存在
		is_vip = is_vip || checkVip(ent_id);
		
		/// is_vip = true 意味着 该卡已经加入我的名优卡 
		if(is_vip)
			btnAdd.setText(getString(R.string.has_add_to_my_card));
		else
			btnAdd.setText(getString(R.string.add_to_my_card));
		
		// On the merchant path, what is known is drawn first, and loadCardData fills in the intro
		// text when the reply arrives.
		if(mCard!=null) 
			refreshUI(mCard);
		else {
			Merchant merchant = (Merchant) getIntent().getSerializableExtra("PARAMS_MERCHANT_INFO");
			refreshUI(merchant);
			loadCardData(ent_id);
		}
		
	}
	
	/**
	 * Sets both logos (detail and intro panes), the name and the intro from a card. It leaves the
	 * discount alone, so on the merchant path the merchant's discount stays.
	 */
	private void refreshUI(VipCardInfo card){
		UniversalImageLoader.getInstance()
		.displayImage(Utils.getSmallHeadUrl(card.getimage()),
				(ImageView) findViewById(R.id.card_detail_image_logo));
		UniversalImageLoader.getInstance().displayImage(
				Utils.getSmallHeadUrl(card.getimage()),
				(ImageView) findViewById(R.id.card_detail_image_logo_intro));
		merchantNameTextView.setText(card.getEnt_short_name());
		introText.setText(card.getEnt_str());
	}
	
	/**
	 * Counterpart for a Merchant: sets both logos, the name and the discount, and leaves the intro
	 * text untouched until card data arrives.
	 */
	private void refreshUI(Merchant merchant){
		UniversalImageLoader.getInstance()
		.displayImage(Utils.getSmallHeadUrl(merchant.getAvatar_path()),
				(ImageView) findViewById(R.id.card_detail_image_logo));
		UniversalImageLoader.getInstance().displayImage(
				Utils.getSmallHeadUrl(merchant.getAvatar_path()),
				(ImageView) findViewById(R.id.card_detail_image_logo_intro));
		merchantNameTextView.setText(merchant.getShot_name());
		
		discountText.setText(merchant.getDiscount());
	}
	
	///// 传入了卡对象时不需要再请求服务器 
	///// 只传入商家信息时 ， 需要从服务器中拿到卡的相关信息
	//// 请求该商家名下的名优卡 
	private void loadCardData(String ent_id){
		// User id read from shared preferences, or "0" if none is stored.
		String id = SharedPref.getInstance("sharedpref", this).getSharePrefString("id", "0");
		MemberCardAPIMethod.getInstance(this).getCardDetail(id, ent_id, new APIMethodListener() {
			
			@Override
			public void onSuccessful(String json) {
				///// 成功获得商家名下的名优卡
				JSONObject jsonObject = DecryptionUtils.transtoObject(json) ;
				JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
				mCard = new VipCardInfo(bizObj);
				refreshUI(mCard);
			}
			
			@Override
			public void onFail(String json) {
				if (json != null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					// A null reply shows nothing; a status code other than 0 shows the server's
					// error_msg as a short toast.
					if(jsonStauts.getStatus_code()!=0){
						Toast.makeText(CardDetailActivity.this, jsonStauts.getError_msg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	private void initView(){
		layout_card_detail = findViewById(R.id.card_detail_layout);
		layout_card_detail.setOnClickListener(this);
		layout_card_intro = findViewById(R.id.card_detail_layout_intro);
		layout_card_intro.setOnClickListener(this);
		discountText= (TextView) findViewById(R.id.card_detail_tv_discount);
		introText= (TextView) findViewById(R.id.card_detail_tv_intro);
		
		btnAdd = (TextView) findViewById(R.id.card_detail_tv_add);
		btnAdd.setOnClickListener(this);
		findViewById(R.id.card_detail_btn_del).setOnClickListener(this);
		findViewById(R.id.card_detail_btn_intro).setOnClickListener(this);
		findViewById(R.id.card_detail_btn_intro_back).setOnClickListener(this);
		findViewById(R.id.layout_all).setOnClickListener(this);
		merchantNameTextView = (TextView) findViewById(R.id.card_detail_text_name) ;
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.card_detail_tv_add:
			// There are three cases. Already added just closes the screen; is_att adds at once
			// with no dialog; otherwise the user must confirm first. E.g. is_vip false and is_att
			// true calls addCard directly and, on success, sets no result code.
			if(is_vip){
				finish();
				return;
			}
			if(is_att){
				addCard();
				return ;
			}
			showCheckDlg();

			break;
		case R.id.card_detail_btn_intro:
			// The intro and detail panes are swapped by visibility, so only one is shown at a
			// time.
			layout_card_detail.setVisibility(View.GONE);
			layout_card_intro.setVisibility(View.VISIBLE);
			break;
		case R.id.card_detail_btn_del:
			showDelCheckDlg();
			break;
		case R.id.card_detail_btn_intro_back:
			layout_card_detail.setVisibility(View.VISIBLE);
			layout_card_intro.setVisibility(View.GONE);
			break;
			///// card detail layout 点击事件 ， 会把自己finish()
		case R.id.layout_all:
		// A tap on the outer layout or on the detail pane closes the screen.
		case R.id.card_detail_layout:
			finish();
			break;
		}
	}

	/**
	 * 弹出确认框 ， 确认后将卡加入我的名优卡中 
	 */
	private void showCheckDlg(){
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.add_to_my_card))
		.setMessage(getString(R.string.card_detail_add_merchant))
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// addCard runs only after confirm; cancel just dismisses the dialog.
				addCard();
			}
		}).create().show();
	}
	
	private void addCard(){
		String id = SharedPref.getInstance("sharedpref", this).getSharePrefString("id", "0");
		
		MemberCardAPIMethod.getInstance(this).addMemCard(id,ent_id, new APIMethodListener() {
			@Override
			public void onSuccessful(String json) {
				// mCard is still null if the card fetch has not returned, and then the shared list
				// is left unchanged.
				if(mCard!=null && !checkVip(mCard.getent_id()))
				EETOPINApplication.getInstance().getMyCardList().add(mCard);
				// RESULT_OK is set only when is_att is false, matching the rule on that field.
				if(!is_att)
					setResult(RESULT_OK);
				finish();
			}
			
			@Override
			public void onFail(String json) {
				if(json!=null){
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					if(jsonStauts.getStatus_code()!=0){
						Toast.makeText(CardDetailActivity.this, jsonStauts.getError_msg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	///// 卡详情页点击删除按钮 ， 弹出对话框
	private void showDelCheckDlg(){
		new AlertDialog.Builder(this)
		.setTitle("删除")
		.setMessage("您确定要删除吗？")
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				delCard();
			}
		}).create().show();
	}
	
	private void delCard(){
		// With no card object, the delete request is sent with an empty card id.
		String id = mCard != null ? mCard.getCard_id() : "" ;
		MemberCardAPIMethod.getInstance(this).delMemCard(id, new APIMethodListener() {
			@Override
			public void onSuccessful(String json) {
				// Removes mCard from the shared list, then follows the same result and finish
				// steps as addCard.
				EETOPINApplication.getInstance().getMyCardList().remove(mCard);
				if(!is_att)
					setResult(RESULT_OK);
				finish();
			}
			
			@Override
			public void onFail(String json) {
				if(json!=null){
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					if(jsonStauts.getStatus_code()!=0){
						Toast.makeText(CardDetailActivity.this, jsonStauts.getError_msg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

}
