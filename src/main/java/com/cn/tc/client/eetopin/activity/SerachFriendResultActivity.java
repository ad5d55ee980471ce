/*
 * Shows a searched user's profile and drives one action button whose meaning depends on that
 * user's state: chat, add, invite by SMS, or accept a friend request. initData reads the passed
 * UserDetail and the identity values in shared preferences, and refetches details from the server
 * when asked to. handleDetailResponse and bindUserDetail then rebind the views, and onResume
 * rebinds on every return. bindUserDetail sets actionState, and onClick reads it to choose what
 * the button does. The title bar's more menu offers remark editing and deletion; deletion goes
 * through a confirm dialog, a server call and local contact and chat cleanup, then finishes with
 * RESULT_OK.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.db.ContactDao2;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.im.tencent.TencentImManager;
import com.im.wildfire.WildfireImManager;
import com.im.chat.ChatHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SerachFriendResultActivity extends TitleBarActivity{

	private TextView descText;
	private TextView nameText;
	private TextView phoneText;
	private ImageView sexView;
	private TextView signText;
	private TextView notOpenText;
	private ImageView avatarView;

	private Button actionButton;
	private View infoLayout;
	private View phoneLayout;
	private View personDetailLayout;
	private RelativeLayout noUserLayout;

	/**
	 * Remark loaded from local contacts by bindUserDetail; shown in place of the nickname when
	 * non-empty and handed to the remark editor.
	 */
	private String remark;
	private boolean needRefresh;//是否需要重新刷新信息
	/**
	 * 按钮动作：stateChat、stateAdd、stateInvite、stateVerify 之一，-1 为未设置
	 */
	private int actionState =-1;
	/**
	 * The user on screen, taken from the "user" intent extra and replaced by handleDetailResponse
	 * on a successful fetch. onResume and most handlers use it without a null check, so the extra
	 * has to be present.
	 */
	private UserDetail userDetail;
	/**
	 * Possible values of actionState. They are never reassigned, so they act as constants compared
	 * in onClick.
	 */
	private int stateChat = 1;
	private int stateAdd = 2;
	private int stateInvite = 3;
	private int stateVerify = 4;

	/**
	 * "userId" from preferences: the own id sent in delete, add and remark requests and in the IM
	 * notification, and compared against the shown user to keep the delete button state unchanged
	 * on one's own profile.
	 */
	private String myUserId;
	/**
	 * "id" from preferences, sent as the requester in the detail and verify requests.
	 */
	private String selfId;
	/**
	 * Built once in initPopupMenu and toggled by onRightClick.
	 */
	private PopupWindow moreMenu;
	private SharedPrefs prefs;

	/** called to delete a friend */
	protected void deleteFriendRequest() {
	    // Deletes userDetail's user_id from myUserId's friends. Only a successful response is
	    // handled, in handleDeleteResponse; the failure callback does nothing.
	    String url = Configuration.HTTP_HOST + "Communication/DelFriend";
	    RequestParams params = RequestParams.delFriendParams(url, myUserId, this.userDetail.getUser_id());
		HttpClient.get(this, params, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
			    handleDeleteResponse(result);
			}
			
			@Override
			public void onResponseFail(String error) {
		    
			}
		});
	}
	
	protected void showDeleteConfirm() {
	    // The message uses getDisplayName, so a local remark shows instead of the nickname. Only
	    // the positive button starts the delete request.
	    CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
	    builder.setTitle("删除好友");
	    builder.setMessage("将好友" + getDisplayName() + "删除，将同时删除与该好友的聊天记录。");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteFriendRequest();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
	}
	
	protected void handleDeleteResponse(String result) {
	    // Status 0 with bizobj true removes the user from ContactDao2 (by mobile, with type 2),
	    // from chat history and from ContactDao, then calls finishWithResult. Status 1000 does the
	    // same chat and contact cleanup and hides the delete button, then finishes once the dialog
	    // is confirmed. Other codes toast the server's message, and an undecodable response is
	    // dropped without feedback.
	    JSONObject obj = DecryptionUtils.transtoObject(result);
	    if(obj == null) {
	        return;
	    }
	    JSONStatus status = JsonUtils.getStatus(obj);
	    if(status.getStatus_code() == 0) {
	        if(obj.optBoolean("bizobj")) {
	            ContactDao2.getInstance(this).deleteByMobile(userDetail.getMobile(), 2);
	            ChatHelper.deleteChat(SerachFriendResultActivity.this, userDetail.getUser_id());
	            ContactDao.getInstance(this).deleteContact(userDetail.getUser_id());
	            finishWithResult();
	        } else {
	            EETOPINApplication.showToast2("删除失败");	            
	        }
	    }
        else if (status.getStatus_code() == 1000) {
            //1000：未成为好友
            rightButton.setVisibility(View.GONE);
            ChatHelper.deleteChat(SerachFriendResultActivity.this, userDetail.getUser_id());
            ContactDao.getInstance(this).deleteContact(userDetail.getUser_id());
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
            builder.setMessage("你还不是他(她)好友");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finishWithResult();
                }
            });
            builder.create().show();
        }
        else {
	        EETOPINApplication.showToast2(status.getError_msg());
	    }

	}

	protected void handleDetailResponse(String result) {
	    // On status 0 with a bizobj, userDetail is replaced, rebound and cached in both DAOs. On
	    // error, the "cannot get user info for now" message is turned into the unregistered state
	    // instead of a toast.
	    JSONObject obj = DecryptionUtils.transtoObject(result);
	    if(obj == null) {
            EETOPINApplication.showToast2("网络错误！");
	        return;
	    }
	    JSONStatus status = JsonUtils.getStatus(obj);
	    JSONObject userObj = JsonUtils.getBIZOBJ_JSONObject(obj);
	    if(status.getStatus_code() == 0) {
            if(userObj != null) {
                userDetail = new UserDetail(userObj);
                bindUserDetail(userDetail);
                
                //缓存到本地
                ContactDao2.getInstance(SerachFriendResultActivity.this).save(userDetail);
                ContactDao.getInstance(SerachFriendResultActivity.this).saveContact(userDetail);
            }
            
	    }
	    else {
            if(status.getError_msg().contains("暂时无法获取用户资料")) {
                // no im_uid or global user id
                userDetail.setMobile_uid(null);
                userDetail.setGlobal_user_id(null);
                bindUserDetail(userDetail);
            }
            else {
                EETOPINApplication.showToast2(status.getError_msg());                
            }
	    }        
	}

	private void openChat() {
        ChatHelper.openChat(this, userDetail, 0);
	}

	protected void requestVerify() {
	    // Sends operation "2" for the target's mobile_uid on behalf of selfId. On status 0 with
	    // bizobj true, it sets RESULT_OK and finishes. The broadcast still goes out because
	    // finish() only schedules the activity's end and does not stop this callback.
	    String url = Configuration.HTTP_HOST + "communication/operFriend";
	    RequestParams params = RequestParams.operFriendParams(userDetail.getMobile_uid(),
	            selfId,
	            "2",
	            "reson"
                );
        HttpClient.postWithContext(this, url, params, new ResponseCallback() {
            
            @Override
            public void onResponseSuccess(String result) {
                JSONObject obj = DecryptionUtils.transtoObject(result);
                if(obj == null) {
                    EETOPINApplication.showToast2("数据错误！");
                    return;
                }
                
                JSONStatus status = JsonUtils.getStatus(obj);
                if(status.getStatus_code() == 0) {
                    boolean success = obj.optBoolean("bizobj");
                    if(success) {
                        setResult(Activity.RESULT_OK);
                        finish();
                        //发送广播通知
                        sendBroadcast(new Intent("ACTION_REFRESH_PERSON_CONTACTS"));
                    }
                }
                else {
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }
            
            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the personal homepage started from onClick. An OK result from it
		// triggers a fresh server fetch of the details.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
		    refreshUserDetail();
		}
	}
	
	private void sendImFriendNotify() {
        // Sends own user_id and an empty reason as custom message 31 to the other user. IM_IS_OPEN
        // picks the backend: 1 uses Tencent, 2 uses Wildfire, and any other value sends nothing.
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_id", myUserId);
            obj.put("reson","");
            if(Configuration.IM_IS_OPEN == 1) {
                TencentImManager.getInstance().sendCustomMessage(userDetail.getUser_id(),
                        31, obj);
            }
            else if(Configuration.IM_IS_OPEN == 2) {
                WildfireImManager.getInstance().sendCustomMessage(userDetail.getUser_id(),
                        31, obj);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	@Override
	protected void setupButtons(ImageView left, ImageView right) {
	    // Delete visibility can only be decided once userDetail is known; otherwise bindUserDetail
	    // decides it later.
	    left.setVisibility(View.VISIBLE);
	    if(userDetail != null) {
	        updateDeleteVisibility();
	    }
	    right.setImageResource(R.drawable.contact_more);
	}
	
    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // Tapping the right title button while the menu is open closes it instead of reopening it.
        if(moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
            return;
        }

        // x = -menuWidth + layoutWidth + 10 pulls the menu left so its right edge sits near the
        // button's right edge. For example, a 300 px menu and an 80 px button give -210. y =
        // -layoutHeight/2 + 20, so an 80 px button gives -20. menuWidth is already valid because
        // initPopupMenu measured the content.
        int layoutWidth = rightButton.getMeasuredWidth();
        int layoutHeight = rightButton.getMeasuredHeight();

        int menuWidth = moreMenu.getContentView().getMeasuredWidth();

        //align the right of the layout
        moreMenu.showAsDropDown(rightButton, -menuWidth + layoutWidth + 10, -layoutHeight/2 + 20);

    }
    
    @Override
    protected String getTitleText() {
        return "详细资料";
    }
    
    private void updateDeleteVisibility() {
        // Called from setupButtons and bindUserDetail, either of which may run before the title
        // bar's button exists, so a null button is skipped.
        if (rightButton == null) {
            return;
        }
        
        // On one's own profile the button keeps whatever visibility it already had. Otherwise only
        // relationship "1" (friend) shows it.
        if(!userDetail.getUser_id().equals(myUserId)) {
            if(userDetail.getFriend_relationship().equals("1")) {
               rightButton.setVisibility(View.VISIBLE);
            } else {
               rightButton.setVisibility(View.GONE);
            }
        }

       
    }
	
	private void initData() {
		// Must run after initView because it touches actionButton. Network availability is checked
		// only here: when offline, the button is greyed and disabled for the life of the screen.
		prefs = SharedPrefs.getInstance("sharedpref", this);
		selfId = prefs.getString("id", "");
		myUserId = prefs.getString("userId", "");
		userDetail = (UserDetail) getIntent().getSerializableExtra("user");
		needRefresh = getIntent().getBooleanExtra("refresh", false);
		if(needRefresh) {
		    refreshUserDetail();		    
		}
		
		if(AppUtils.isNetworkAvailable(this) == false){
			actionButton.setBackgroundResource(R.color.color999999);
			actionButton.setEnabled(false);
		}else{
			actionButton.setBackgroundResource(R.drawable.corners_bg_main_btn);
			actionButton.setEnabled(true);
		}
	}
	
	/** refresh the display info by getting info from server */
	private void refreshUserDetail() {
        // Picks the lookup key: mobile_uid when present. Otherwise it sends user_id and
        // global_user_id, adding mobile only when global_user_id is also empty; unused keys go as
        // "". For example, an empty mobile_uid with global_user_id "g1" sends user_id, "g1" and an
        // empty mobile.
        String mobile_uid =  userDetail.getMobile_uid();
        String user_id = "";
        String global_user_id = "";
        String mobile = "";
        if(TextUtils.isEmpty(mobile_uid)) {
            user_id = userDetail.getUser_id();
            if(TextUtils.isEmpty(global_user_id)) {
                global_user_id = userDetail.getGlobal_user_id();
                if(TextUtils.isEmpty(global_user_id)) {
                    mobile = userDetail.getMobile();
                }
            }
        }
        RequestParams params = RequestParams.buildUserDetailParams(Configuration.HTTP_HOST + "user/getMuserDetail",
                mobile, user_id, global_user_id, mobile_uid, selfId);
        HttpClient.get(this, params,
				new ResponseCallback() {
					@Override
                    public void onResponseSuccess(String result) {
						handleDetailResponse(result);
					}
					@Override
                    public void onResponseFail(String error) {

					}
				});
    }
	
	private void initView() {
		avatarView = (ImageView) findViewById(R.id.img);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		notOpenText = (TextView) findViewById(R.id.tv_not_open);
		descText = (TextView) findViewById(R.id.tv_des);
		signText = (TextView) findViewById(R.id.tv_sign);
		sexView = (ImageView) findViewById(R.id.iv_sex);
		infoLayout = findViewById(R.id.layout_info_all);
		phoneLayout = findViewById(R.id.ll_phone);
		personDetailLayout = findViewById(R.id.layout_person_detail);
		noUserLayout = (RelativeLayout)findViewById(R.id.rl_nouser);
		actionButton = (Button)findViewById(R.id.btn_ok);
		// The activity is the click listener for the button and both rows, but onClick only has
		// cases for btn_ok and layout_person_detail; other ids go to super.onClick.
		actionButton.setOnClickListener(this);

		phoneLayout.setOnClickListener(this);
		personDetailLayout.setOnClickListener(this);
		
		initPopupMenu();
	}
	
	private void initPopupMenu() {
	    View top=getLayoutInflater().inflate(R.layout.popwindow_friends, null, false);
        // Measured with UNSPECIFIED before the popup is ever shown, so onRightClick can read its
        // width on the first tap.
        top.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        moreMenu = new PopupWindow(top, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        moreMenu.setOutsideTouchable(true);
        // PopupWindow needs a background for outside touches to dismiss it.
        moreMenu.setBackgroundDrawable(new BitmapDrawable());
        
        top.findViewById(R.id.tv_setremark).setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
               moreMenu.dismiss();
               // 好友备注
               Intent intent = new Intent(SerachFriendResultActivity.this, RemarkFriendActivity.class);
               intent.putExtra("from_uid", myUserId);
               intent.putExtra("to_uid", userDetail.getUser_id());
               intent.putExtra("remark", remark);
               startActivity(intent);
            }
        });

        top.findViewById(R.id.tv_delfriends).setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {                
                moreMenu.dismiss();
                showDeleteConfirm();
            }
        });	
	}
	

	private String getDisplayName() {
        // Returns the local contact's remark, looked up by user_id, when it is non-empty, and the
        // server nickname otherwise.
        String displayName = "";
        
        ContactItem localContact = ContactDao.getInstance(this).getContactByUserId(userDetail.getUser_id());
        if(localContact != null && !TextUtils.isEmpty(localContact.getRemark())) {
            displayName = localContact.getRemark();
        } else {
            displayName = userDetail.getNick_name(); 
        }

        return displayName;
	}
	
	private String loadRemark() {
        // Looks up by user_id, or by mobile_uid when user_id is empty. A found contact's remark
        // replaces the current one even if it is empty, and with no match the previous field value
        // is returned.
        String remark = this.remark;
        if(!TextUtils.isEmpty(userDetail.getUser_id())) {
            ContactItem local = ContactDao.getInstance(this).getContactByUserId(userDetail.getUser_id());
            if(local != null) {
                remark = local.getRemark();
            }
        }
        else if(!TextUtils.isEmpty(userDetail.getMobile_uid())) {
            ContactItem local = ContactDao.getInstance(this).getContactByMobile(userDetail.getMobile_uid());
            if(local != null) {
                remark = local.getRemark();
            }
        }
        
        return remark;
	}

	private void bindUserDetail(UserDetail user) {
		// An empty mobile_uid together with an empty global_user_id means the number has no
		// account, so the invite layout is shown. Otherwise relationship "1", "0" and "2" map to
		// chat, add and verify. Any other value leaves actionState and the button text as they
		// were.
		if(user == null) {
		    return;
		}
		remark = loadRemark();
		String nickName = user.getNick_name();
		if(!TextUtils.isEmpty(remark)) {
		    nickName = remark;
		}
		if(TextUtils.isEmpty(user.getMobile_uid()) && TextUtils.isEmpty(user.getGlobal_user_id())) {
		    actionState = stateInvite; // 没有注册该手机号
            nameText.setText(nickName);
            notOpenText.setText("“" + nickName + "”还未开通茄子");
            descText.setText("手机号： " + user.getMobile());
            infoLayout.setVisibility(View.GONE);
            sexView.setVisibility(View.GONE);            
            actionButton.setText("发送邀请");
            noUserLayout.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            signText.setVisibility(View.GONE);
		}
		else {
            noUserLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            sexView.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
            signText.setVisibility(View.VISIBLE);
            String fRelationShip = user.getFriend_relationship();

			if (!TextUtils.isEmpty(fRelationShip) && fRelationShip.equals("1")) {
				// 好友 
			    actionState = stateChat;//给好友发消息
				actionButton.setText("发消息");
			} else if (!TextUtils.isEmpty(fRelationShip) && fRelationShip.equals("0")) {
				// 非好友				
				actionButton.setText("添加到通讯录");
				actionState = stateAdd;//可以添加好友
			} else if (!TextUtils.isEmpty(fRelationShip) && fRelationShip.equals("2")) {				
				actionButton.setText("通过验证");
				actionState = stateVerify;//通过好友验证
			}
			updateDeleteVisibility();
			signText.setText(user.getPerson_sign());
			nameText.setText(nickName);
			String mobile = user.getMobile();
			// Only 11-character mobiles are masked, so "13812345678" becomes "138****5678". Other
			// lengths leave phoneText unchanged.
			if (!TextUtils.isEmpty(mobile) && mobile.length()==11) {
				String phone = mobile.substring(0, 3)
						+ "****" + mobile.substring(7, 11);
				phoneText.setText(phone);
			}
			if (!TextUtils.isEmpty(user.getSex())) {
				// "1" selects the man icon and any other non-empty value the girl icon. An empty
				// value keeps the previous background.
				if (user.getSex().equals("1")) {
					sexView.setBackgroundResource(R.drawable.icon_man);
				} else {
					sexView.setBackgroundResource(R.drawable.icon_girl);
				}
			}
			ImageLoader2.getInstance().display(user.getImg(), avatarView);


		}
	}
	

	private void sendInviteSms() {
		// Opens the SMS composer addressed to the user's mobile with the download invitation
		// prefilled. The user still has to send it.
		Uri smsToUri = Uri.parse("smsto:"+userDetail.getMobile());
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", getString(R.string.invite_app_download));
		startActivity(intent);
	}
	
	private void openInviteValidate(UserDetail user) {
		Intent intent = new Intent();
		intent.setClass(this, InviteValidateActivity.class);
		intent.putExtra("user", user);
		startActivity(intent);
	}
	
	private void finishWithResult() {
	    // The IM notification goes out before finishing, both after a successful delete and after
	    // the not-a-friend dialog.
	    sendImFriendNotify();
	    setResult(Activity.RESULT_OK);
	    finish();
	}
	
	private void requestAddFriend() {
	    // On success, the relationship is set to "1" and the view rebound, so the button turns
	    // into "send message" without a refetch.
	    RequestParams params = RequestParams.addFriendParams(myUserId, userDetail.getUser_id());
	    String url = Configuration.HTTP_HOST + "Communication/AddFriendOnes";
        HttpClient.post(url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                JSONObject obj = DecryptionUtils.transtoObject(result);
                if(obj == null) {
                    EETOPINApplication.showToast2("数据错误！");
                    return;
                }
                
                JSONStatus status = JsonUtils.getStatus(obj);
                if(status.getStatus_code() == 0) {
                    boolean success = obj.optBoolean("bizobj");
                    if(success) {
                        userDetail.setFriend_relationship("1");
                        bindUserDetail(userDetail);
                        //发送广播通知
                        sendBroadcast(new Intent("ACTION_REFRESH_PERSON_CONTACTS"));
                    }
                }
                else {
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }
            
            @Override
            public void onResponseFail(String error) {

            }
        });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serachfriendresult);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
        super.onResume();
		// 更新按钮
        if(ContactDao.getInstance(this).getContactByUserId(userDetail.getUser_id()) == null && userDetail.getFriend_relationship().equals("1")) {
            // not in local contacts: show as non-friend
            userDetail.setFriend_relationship("0");
        }
		bindUserDetail(userDetail);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// While actionState is still -1 none of the branches match, so the tap does nothing.
			if(actionState == stateChat) {
				openChat();
			}	
			else if(actionState == stateAdd) {
				// An is_qiye value of "1" adds the friend directly by request; others go to the
				// validation screen. RESULT_OK is set right away in both cases, before any outcome
				// is known.
				if(userDetail!=null && userDetail.getIs_qiye().equals("1")){ // 添加企业好友
					requestAddFriend();
	                setResult(Activity.RESULT_OK);
				}else{ // 自然人私聊好友
					openInviteValidate(userDetail);// 跳转邀请验证页面
	                setResult(Activity.RESULT_OK);
				}
			}
			else if(actionState == stateInvite) {
				// 发送邀请
				sendInviteSms();
			}
			else if(actionState == stateVerify) {
				requestVerify();
			}
			break;
		case R.id.layout_person_detail:// 个人主页
			// Request code 0 lets onActivityResult refetch the details when this page returns OK.
			Intent intent = new Intent(SerachFriendResultActivity.this,PersonalHomepageActivity.class);
			intent.putExtra("user", userDetail);
			startActivityForResult(intent, 0);
		    break;

		default:
			break;
		}
	}
}
