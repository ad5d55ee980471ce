/*
 * Hosts a titled WebView screen that loads a URL from its launching Intent and turns special links
 * in the page into native actions. onCreate runs initViews, readIntent, setupWebView and loadPage
 * in that order, because readIntent changes the visibility of views that initViews finds, and
 * setupWebView needs the global user id that readIntent reads. WebClient.shouldOverrideUrlLoading
 * checks each navigation against a chain of URL markers to start payment, chat, dial, share,
 * image-save, result or close flows, and loads anything unmatched in the same view. The share
 * flows keep their title, URL, image and text in fields. showShareDialog fills them, and
 * shareItemListener later passes them to ShareTask, whose listener reports back through the
 * main-thread handler. The closed flag is set when the back path, the close button or a
 * closeFlag=1 link finishes the screen, and page callbacks, JS dialogs and the loading timeout
 * then do nothing.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.ShareAdapter;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.CustomWebView;
import com.cn.tc.client.eetopin.custom.SharePopupWindow;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Params;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.mellanix.net.http.Base64;
import com.gyf.immersionbar.ImmersionBar;
import com.im.chat.ChatHelper;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

/**
 * 适用于带标题的webview
 */
public class WebViewActivity extends BaseActivity implements OnClickListener,OnTouchListener {

	private CustomWebView webView;
	private LinearLayout netErrorLayout;
	private View backLayout;
	private TextView closeButton;
	private TextView titleView;
	private ImageView moreButton;
	private TextView rightButton;
	
	private ImageView loadingImage;
	private String url;
	/**
	 * Set just before finish() from the back path, the close button or a closeFlag=1 link. Page
	 * callbacks, JS dialog hooks and the loading timeout check it and return early, so they don't
	 * touch views of a finishing screen.
	 */
	private boolean closed;
	private PopupWindow popupWindow;
	private SharedPrefs prefs;
	/**
	 * List index passed in as the "position" extra (-1 when absent). It is sent back unchanged in
	 * the result intent and in the attention broadcast.
	 */
	private int position;
	private Merchant merchant;
	private String action;
	/**
	 * Forwarded to ResultActivity as yuyueBtnVisible only when a t=payorder link carries flag=1.
	 */
	private Boolean yuyueVisible;// 添加预约continuebtn的显示状态
	/**
	 * When true, readIntent shows the right text button and hides the more button; onClick then
	 * opens FeedBackActivity titled 举报 from that button.
	 */
	private boolean isDynamic;
	/**
	 * Read from shared prefs in readIntent and appended, encrypted, to the user agent in
	 * setupWebView, so readIntent must run first.
	 */
	private String globalUserId;
	private String userId;
	private String from;
	
	private final String TAG = "WebViewActivity";
	private final int fileChooserRequestCode = 1;//选择文件的requestCode
	private final int defaultRequestCode = 1;//默认的requestCode
	/**
	 * Used as a Handler what value next to SHARE_*_MSG (7, 8, 9), so it must stay distinct from
	 * them.
	 */
	private final int timeoutMessage =20;//超时消息，用来关闭加载动画
	private String errorDesc;
	/**
	 * Set by onReceivedError and cleared only by the reload button. While it is true,
	 * onPageFinished keeps the WebView hidden and the title blank.
	 */
	private boolean hasError;
	
	/**需要分享时返回 */
	private boolean needShareBack=false;
	private SharePopupWindow sharePopup;
	private ProgressDialog progressDialog;
	/**
	 * Pending file-chooser callbacks from the page. onActivityResult hands a value to whichever is
	 * set and then nulls it, so each callback is answered once.
	 */
	private ValueCallback<Uri> uploadCallback;
	private ValueCallback<Uri[]> uploadCallbackArray;
	
	private Map<String,String> extraParams = new HashMap<String,String>();
	/**分享的标题*/
	private String shareTitle ;
	/**指向网页的地址*/
	private String shareUrl;
	/**要发送的图片网络路径*/
	private String shareImageUrl ;
	/**分享发送的内容 */
	private String shareContent;
	
	
	/**
	 * params must be type, title, content, URL and image URL in that order, as shareItemListener
	 * passes them. The image is downloaded first, then the share goes to ShareUtils for the
	 * matching type.
	 */
	class ShareTask extends AsyncTask<String, Integer, Boolean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// progressDialog is created in initViews, so this task can only run after onCreate.
			progressDialog.show();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			boolean isDownLoadImage=false;
			// Every share writes to the same share.png, so each download replaces the previous
			// image.
			String imagePath=Configuration.pic_dir+"share.png";
			String shareType=params[0];
			String shareTitle=params[1];
			String shareContent=params[2];
			String shareUrl=params[3];
			String shareImageUrl=params[4];
			// If the download fails, an empty local path is passed and the share has only the
			// remote image URL.
			isDownLoadImage=AppUtils.downloadFile(shareImageUrl, imagePath);
			// A type string other than the two matched here still downloads the image but shares
			// nothing.
			if(shareType.equals("WeiChatMoments")){
				if(isDownLoadImage){
					ShareUtils.shareWeiChatMoments(shareTitle, shareContent, shareUrl,imagePath, shareImageUrl, shareListener);
				}else{
					ShareUtils.shareWeiChatMoments(shareTitle, shareContent, shareUrl,"", shareImageUrl, shareListener);
				}
			}
			if(shareType.equals("WeiChat")){
				if(isDownLoadImage){
					ShareUtils.shareWeiChat(shareTitle, shareContent, shareUrl,imagePath, shareImageUrl, shareListener);
				}else{
					ShareUtils.shareWeiChat(shareTitle, shareContent, shareUrl,"", shareImageUrl, shareListener);
				}
			}
			// The result only decides when the progress dialog is dismissed; the share outcome
			// comes back separately through shareListener.
			return isDownLoadImage;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.cancel();
		}
	}
	
	/**
	 * params[0] is the local save path and params[1] the picture URL. On success the file is
	 * passed to AppUtils.scanPhotos before the toast reports the outcome.
	 */
	class ImageSaveTask extends AsyncTask<String, Integer, Boolean>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			EETOPINApplication.getInstance().showLoading2(WebViewActivity.this, true);
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			String savePath = params[0];
			String picUrl = params[1];
			
			boolean downloadResult = AppUtils.downloadFile(picUrl, savePath);
			if(downloadResult)
			{
				AppUtils.scanPhotos(savePath, WebViewActivity.this);
			}
			return downloadResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			EETOPINApplication.getInstance().showLoading2(WebViewActivity.this, false);
			EETOPINApplication.showToast2(result?"保存图片成功！":"保存图片失败！");
		}
	}
	
	/**=============== 取消关注 ===============*/
	private void cancelAttention(){
		// Needs a non-null merchant. The reply goes to handleAttentionResult with isAdd false,
		// which changes the merchant only when status_code is 0.
		String url = Configuration.HTTP_HOST + "user/cancleAtt";
		HttpClient.post(url, RequestParams.attentionParams(userId, this.merchant.getMerchantID()), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String response) {
				handleAttentionResult(response, false);
			}
			
			@Override
			public void onResponseFail(String msg) {
				EETOPINApplication.showToast2("网络错误！");
			}
		});
		
	}
	
	
	
	/**=============== 添加关注 ===============*/
	private void addAttention(){
		// Same request parameters as cancelAttention, sent to the attEnt endpoint; successful
		// replies go to handleAttentionResult with isAdd true.
		String url = Configuration.HTTP_HOST + "user/attEnt";
		HttpClient.post(url, RequestParams.attentionParams(userId, this.merchant.getMerchantID()), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String response) {
				handleAttentionResult(response, true);
			}
			
			@Override
			public void onResponseFail(String msg) {
				EETOPINApplication.showToast2("网络错误！");
			}
		});
		
	}
	
	/**=============== 处理返回键 ===============*/
	private void handleBack(){
		// The URL is read before going back because goBack changes it. A page whose URL contains
		// delfresh=1 is left with a second goBack, so history A, B, C(delfresh=1) returns to A.
		String currenturl = webView.getUrl();
		if(webView.canGoBack()){
			webView.goBack();
			if(currenturl.contains("delfresh=1")){
				webView.goBack();
			}
			// After the first step back, the close button appears so the whole screen can be left
			// in one tap.
			this.closeButton.setVisibility(View.VISIBLE);
		}else{
			// With no history left, the WebView is hidden and closed is marked before finishing,
			// so late page callbacks are ignored.
			webView.setVisibility(View.INVISIBLE);
			closed = true;
			this.finish();
		}
	}



	private void openMerchantChat(Merchant merchant) {
		ChatHelper.chatWithMerchant(this, merchant);

	}
	
	/**=============== 设置webview ===============*/
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		// Both clients are inner classes that read this activity's fields, so initViews must
		// already have found webView.
		webView.setWebChromeClient(new ChromeClient());
		webView.setWebViewClient(new WebClient());
		webView.setVerticalScrollbarOverlay(true);
		webView.setOnTouchListener(this);
		// use profile to set the webkit properties;
		WebSettings settings = webView.getSettings();
		settings.setDatabaseEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 把网页内容放大的问题
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setDomStorageEnabled(true);
		// Pages are always fetched from the network rather than from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setPluginState(WebSettings.PluginState.ON);
		// The user agent becomes user_agent=<default>&global_user_id=<encrypted id>, so every
		// request made with it carries the user id.
		settings.setUserAgentString("user_agent=" + settings.getUserAgentString()
				+ "&global_user_id=" + AppUtils.getEncryptString(globalUserId));
	}
	
	/**=============== readIntent ===============*/
	private void readIntent(){
		// Reads the launch extras and the stored user ids, then picks the title-bar mode. Dynamic
		// mode shows the report button. ACTION_SHOW_WIFI_WEBSITE shows the more menu and looks up
		// attention for the merchant. Otherwise a plain page shows the title extra.
		this.action = this.getIntent().getAction();
		this.position = this.getIntent().getIntExtra("position", -1);
		this.url = this.getIntent().getStringExtra("INTENT_WEBVIEW_URL");
		this.from = this.getIntent().getStringExtra(Params.INTENT_FROM);
		this.merchant = (Merchant) this.getIntent().getSerializableExtra("PARAMS_MERCHANT_INFO");
		this.yuyueVisible= this.getIntent().getBooleanExtra("isYuyueVisible", false);
		this.prefs = SharedPrefs.getInstance("sharedpref", this);
		// userId falls back to "0" when nothing is stored, and that value is sent in attention
		// requests.
		this.userId = this.prefs.getString("id", "0");
		this.globalUserId = this.prefs.getString("global_user_id", "");
		this.isDynamic=this.getIntent().getBooleanExtra("isdynamic", false);
		if(this.isDynamic){
			this.rightButton.setVisibility(View.VISIBLE);
			this.moreButton.setVisibility(View.GONE);
		}else{
			if(this.action!=null&&this.action.equals("ACTION_SHOW_WIFI_WEBSITE")){
				this.merchant = (Merchant) this.getIntent().getSerializableExtra("PARAMS_MERCHANT_INFO");
				if(this.merchant==null){
					// Without a merchant, the more button keeps its layout visibility and no
					// attention lookup is made.
					return;
				}
				this.loadAttentionDetail();
				this.moreButton.setVisibility(View.VISIBLE);
			}else{
					String title = this.getIntent().getStringExtra("title");
					// This title shows only until onPageFinished replaces it with the page's own
					// title.
					titleView.setText(title);
					moreButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**=============== 初始化各种控件 ===============*/
	private void initViews() {
		// Finds all title-bar and error views and routes their clicks to onClick. It must run
		// before readIntent, which changes their visibility.
		ImmersionBar.setTitleBar(this, findViewById(R.id.at_toolbar));
		webView = (CustomWebView) findViewById(R.id.webview_activity_webview);
		backLayout = findViewById(R.id.layout_btn_left);
		closeButton = (TextView)findViewById(R.id.webview_btn_close);
		moreButton = (ImageView)findViewById(R.id.webview_btn_more);
		titleView = (TextView)findViewById(R.id.webview_activity_title);
		rightButton = (TextView)findViewById(R.id.title_text_right);
		
		netErrorLayout = (LinearLayout) findViewById(R.id.net_error);
		final Button netErrorBtn = (Button) findViewById(R.id.btn_reload);
		netErrorBtn.setOnClickListener(this);
		
		backLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// The close button starts hidden; handleBack shows it once page history has been stepped
		// back.
		closeButton.setVisibility(View.INVISIBLE);
		moreButton.setOnClickListener(this);
		loadingImage = (ImageView)findViewById(R.id.loadingImageView);
		// The loading image's background must be an AnimationDrawable for this cast to work. It
		// animates from here on, and later code only hides and shows the image.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
		animationDrawable.start();
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage(this.getString(R.string.processing));
	}
	
	/**=============== 加载网页 ===============*/
	private void loadPage() {
		if (this.url == null || !(this.url.startsWith("http://", 0) || this.url.startsWith("https://", 0))) { //处理链接缺少http的情况
			this.url = "http://" + url;
		}
		LogUtils.d(TAG, "[begin] url="+url);
		webView.loadUrl(this.url);
	}
	
	/**=============== 关注详情 ===============*/
	private void loadAttentionDetail(){
		// Asks the attDetail endpoint whether the current user follows the merchant;
		// handleAttentionDetail then sets the isAtt and VIP state that the collect menu item
		// reads. On failure nothing happens, and the merchant keeps the values it was passed in
		// with.
		if(this.merchant==null){
			return;
		}
		String ent_id = this.merchant.getMerchantID();
		String url = Configuration.HTTP_HOST + "user/attDetail";
		HttpClient.get(RequestParams.attentionDetail(url, userId, ent_id), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String response) {
				handleAttentionDetail(response);
			}
			
			@Override
			public void onResponseFail(String msg) {
			}
		});
	}
	
	/**=============== 调用文件选择器 ===============*/
	private void openFileChooser(){
		// Opens a system chooser for any openable file type; the pick returns in onActivityResult
		// under fileChooserRequestCode.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		startActivityForResult(Intent.createChooser(i, "File Browser"), fileChooserRequestCode);
	}
	
	
	/**============== 绑定悬浮框事件 =============*/
	private void bindPopupMenu(View parentView){
		// Each item's click handler dismisses popupWindow. showPopupWindow assigns that field
		// right after this call, before any click can arrive.
		TextView topic = (TextView)parentView.findViewById(R.id.webview_popwindow_topic);
		TextView chat = (TextView)parentView.findViewById(R.id.webview_popwindow_chat);
		final TextView collection = (TextView)parentView.findViewById(R.id.webview_popwindow_collect);
		
		topic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				Intent i = new Intent(WebViewActivity.this, AllTopicListActivity.class);
				i.putExtra("ent_id", merchant.getMerchantID());
				startActivity(i);
			}
		});
		
		chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				openMerchantChat(merchant);
			}
		});
		
		collection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
				// A followed merchant is unfollowed, unless its shop VIP state is 1 or more. In
				// that case only a toast is shown and nothing else changes.
				if(merchant.getIsAtt()==1){
					if(merchant.getShop_vip_state()>=1){
						Toast.makeText(WebViewActivity.this, R.string.collect_vip_no_cancel, Toast.LENGTH_SHORT).show();
						return;
					}
					
					//取消关注
					cancelAttention();
					updateAttentionState(false);
				}else{
					//添加关注
					addAttention();
					updateAttentionState(true);
				}
				// setResult(1) hands back the merchant and position. The merchant object itself is
				// updated by handleAttentionResult when the server confirms.
				Intent intent = new Intent();
				intent.putExtra("PARAMS_MERCHANT_INFO", merchant);
				intent.putExtra("position", position);
				setResult(1, intent);
			}
		});
		
		// The label reflects isAtt when the menu is built, and showPopupWindow builds a new one on
		// every call.
		if(this.merchant.getIsAtt() == 1){
			collection.setText("已关注");
		}else{
			collection.setText("关    注");
		}
	}
	
	/**============== 更新关注的状态 =============*/
	private void updateAttentionState(boolean isAtt) {
	}


	/**=============== 处理关注结果 ===============*/
	private void handleAttentionResult(String response, boolean isAdd) {
		// Only status_code 0 changes the merchant. isAtt and beCollected follow isAdd (1/true
		// after a follow, 0/false after an unfollow), and the change is broadcast. Any other code
		// toasts the server's error message.
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}

		// 接口状态
		JSONStatus status = JsonUtils.getStatus(jsonObj);
		if (status.getStatus_code() == 0) {
			this.merchant.setBeCollected(isAdd);
			this.merchant.setIsAtt(isAdd?1:0);
			EETOPINApplication.showToast2(isAdd?"关注成功！":"已取消！");
			//发送广播
			this.sendAttentionBroadcast();
		} else {
			String title = status.getError_msg();
			EETOPINApplication.showToast2(title);
		}
	}
	
	/**=============== 发送关注改变广播 ===============*/
	private void sendAttentionBroadcast(){
		// Sends two broadcasts: a bare ACTION_STATUS_ATT_CHANGE, and REFRESH_AFTER_ATTENTION
		// carrying the updated merchant and list position.
		Intent intent = new Intent("ACTION_STATUS_ATT_CHANGE");
		this.sendBroadcast(intent);
		
		Intent attIntent = new Intent("REFRESH_AFTER_ATTENTION");
		attIntent.putExtra("PARAMS_MERCHANT_INFO", merchant);
		attIntent.putExtra("position", position);
		this.sendBroadcast(attIntent);
		
	}
	
	
	/**=============== 显示提示框 ===============*/
	private void showAlert(String message,final JsResult jsResult){
		// The page's alert() waits on this JsResult; the single 确认 button confirms it.
		CustomDialog.AlertDialogBuilder mAlertDialogBuilder = new CustomDialog.AlertDialogBuilder(this);
		mAlertDialogBuilder.setTitle("提示");
		mAlertDialogBuilder.setMessage(message);
		mAlertDialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				if(jsResult!=null){
					jsResult.confirm();
				}
			}
		});
		
		mAlertDialogBuilder.create().show();
	}
	
	/**=============== 显示询问框 ===============*/
	private void showConfirm(String message,final JsResult jsResult){
		// 确认 calls jsResult.confirm and 取消 calls cancel, so the page's confirm() returns true or
		// false to match.
		CustomDialog.AlertDialogBuilder mAlertDialogBuilder = new CustomDialog.AlertDialogBuilder(this);
		mAlertDialogBuilder.setTitle("提示");
		mAlertDialogBuilder.setMessage(message);
		mAlertDialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(jsResult!=null){
					jsResult.confirm();
				}
			}
		});
		mAlertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(jsResult!=null){
					jsResult.cancel();
				}
			}
		});
		
		mAlertDialogBuilder.create().show();
	}
	
	
	
	
	/**=============== 显示popupwindow ===============*/
	private void showPopupWindow() {
		
		// Inflates a fresh menu view on every call, so the labels match the merchant's current
		// attention state.
		View popupView = LayoutInflater.from(this).inflate(R.layout.webview_popwindow_layout, null);
		bindPopupMenu(popupView);
		
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT, true);
		// The background drawable, together with setOutsideTouchable, lets a touch outside the
		// window dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		// The x offset moves the menu left by the arrow image's width, then right by half the
		// button width plus 20. With a 300px image and an 80px button, x = -300 + 40 + 20 = -240.
		// The y offset raises the menu by half the button height, less 20.
		int moreBtnWidth = moreButton.getWidth();
		Bitmap imgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contact_pop);
		int imgWidth = imgBitmap.getWidth();

		popupWindow.showAsDropDown(moreButton,	-imgWidth + moreBtnWidth / 2 + 20,-moreButton.getHeight() / 2 + 20);
	}
	
	
	private void showShareDialog(String url){
		if(!this.needShareBack){
			int index=url.indexOf("&title=");
			if(index>0){
				shareUrl=url.substring(0, index);
			}else{
				shareUrl=url;
			}
		}
		// The title, pic_url and description query values fill the share fields. A malformed URI
		// leaves the list empty, so those fields keep their values from an earlier share.
		ArrayList<NameValuePair> parseUri=new ArrayList<NameValuePair>();
		try {
			parseUri.addAll(URLEncodedUtils.parse(new URI(url),"UTF-8"));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		for(NameValuePair param:parseUri){
			if(param.getName().equals("title")){
				shareTitle=param.getValue();
			}else if(param.getName().equals("pic_url")){
				shareImageUrl=param.getValue();
			}else if(param.getName().equals("description")){
				shareContent=param.getValue();
			}else if(param.getName().equals("url")){
				if(needShareBack)shareUrl=param.getValue();
			}
		}
		// A missing description falls back to the title, and a missing share URL falls back to the
		// whole clicked URL.
		shareContent =TextUtils.isEmpty(shareContent)?shareTitle:shareContent;
		shareUrl =TextUtils.isEmpty(shareUrl)?url:shareUrl;
		
		// A new share popup is made on each call and anchored at the bottom of the main layout;
		// its item clicks go to shareItemListener.
		sharePopup=new SharePopupWindow(WebViewActivity.this,shareItemListener);
		sharePopup.showAtLocation((View) findViewById(R.id.webview_main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Positions 0 and 1 start a ShareTask with the stored fields for type WeiChat and
	 * WeiChatMoments. Position 2 opens SendSinaweiboShareActivity with the same values and the
	 * needShareBack flag. Any other position does nothing.
	 */
	private ShareAdapter.OnItemClickListener shareItemListener = new ShareAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(int position) {
			switch (position) {
			case 0://分享到微信好友
				if(sharePopup!=null){
					sharePopup.dismiss();
				}
				new ShareTask().execute(
						"WeiChat", 
						shareTitle, 
						shareContent, 
						shareUrl, 
						shareImageUrl);
				
				break;
			case 1://分享到微信朋友圈
				new ShareTask().execute(
						"WeiChatMoments", 
						shareTitle, 
						shareContent, 
						shareUrl, 
						shareImageUrl);
				if(sharePopup!=null){
					sharePopup.dismiss();
				}
				break;
			case 2://分享到新浪微博
				if(sharePopup!=null){
					sharePopup.dismiss();
				}
				Intent intent = new Intent(WebViewActivity.this, SendSinaweiboShareActivity.class);
				intent.putExtra("PARAMS_SINA_WEIBO_SHARE_CONTENT", shareContent);
				intent.putExtra("PARAMS_SINA_WEIBO_SHARE_TITLE", shareTitle);
				intent.putExtra("PARAMS_SINA_WEIBO_SHARE_URL" ,shareUrl);
				intent.putExtra("PARAMS_QQZONE_NET_URL", shareImageUrl);
				intent.putExtra("need_share_back", needShareBack);
				startActivity(intent);
				break;
			}
		}
	};
	
	   /**
	    * Outcomes are forwarded to handler, which shows the toasts. Errors carry the Throwable;
	    * success and cancel carry the Platform.
	    */
	   private PlatformActionListener shareListener=new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable error) {
				error.printStackTrace();
				Message m = new Message();
				m.what = SHARE_ERROR_MSG;
				m.obj = error;
				handler.sendMessage(m);
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				// Only completed shares started from a t=addShare link are reported to the server,
				// with result 1.
				if(needShareBack){
					reportShareStatic(1);
				}
				Message m = new Message();
				m.what = SHARE_SUCCESS_MSG;
				m.obj = platform;
				handler.sendMessage(m);
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				Message m = new Message();
				m.what = SHARE_CANCEL_MSG;
				m.obj = platform;
				handler.sendMessage(m);
			}};

	/**================ 上报分享状态===================*/
	private void reportShareStatic(int shareResult){
		// Sends the stored bind_number and the result code to updateShareStatic. Both reply
		// callbacks are empty, so the outcome of the report isn't shown.
		String url=Configuration.HTTP_HOST + "ECProductShare/updateShareStatic";
		String bindNumber=prefs.getString("bind_number", "");
		HttpClient.get(RequestParams.updateShareStatic(url, bindNumber, shareResult), new ResponseCallback(){

			@Override
			public void onResponseSuccess(String response) {
			}

			@Override
			public void onResponseFail(String msg) {
			}
			
		});
	}

	
	private final static int SHARE_ERROR_MSG = 8;
	private final static int SHARE_SUCCESS_MSG = 7;
	private final static int SHARE_CANCEL_MSG = 9;
	/**
	 * Created without a Looper while the activity is constructed, so it runs on the main thread
	 * and may touch views.
	 */
	private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SHARE_ERROR_MSG:
					// The error is identified by its Throwable class's simple name. Both named
					// cases show the same client-unavailable text; any other error shows the
					// generic share-failed text.
					String throwableName = msg.obj.getClass().getSimpleName();
					String shareErrorMsg=getResources().getString(R.string.share_failed);
					if("WechatClientNotExistException".equals(throwableName)) {
						shareErrorMsg = getResources().getString(R.string.wechat_client_inavailable);
					}
					if("WechatTimelineNotSupportedException".equals(throwableName)) {
						shareErrorMsg = getResources().getString(R.string.wechat_client_inavailable);
					}
					Toast.makeText(WebViewActivity.this, shareErrorMsg, Toast.LENGTH_LONG).show();
					break;
				case SHARE_SUCCESS_MSG:
					Toast.makeText(WebViewActivity.this, "分享成功 ", Toast.LENGTH_LONG).show();
					break;
				case SHARE_CANCEL_MSG:
					Toast.makeText(WebViewActivity.this, "分享取消", Toast.LENGTH_LONG).show();
					break;
				// Arrives 8 seconds after each page start and hides the loading image if
				// onPageFinished hasn't already. It is skipped once the screen is closed.
				case timeoutMessage :
					if(closed)return;
					loadingImage.setVisibility(View.GONE);
					break;
				}
			}
	};
	
	/**============== 拨打电话 =============*/
	public void dialPhone(String tel) {
		// Expects a full tel: URI, as shouldOverrideUrlLoading passes. ACTION_DIAL only opens the
		// dialer with the number filled in. A missing dialer or a SecurityException is reported
		// with a toast.
		if (TextUtils.isEmpty(tel)) {
			return;
		}
		Uri uri =Uri.parse(tel);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		try {
			startActivity(intent);
		} catch(ActivityNotFoundException e) {
			Toast.makeText(this, R.string.function_nosupport, Toast.LENGTH_SHORT).show();
		} catch(SecurityException e) {
			Toast.makeText(this, R.string.permission_denial, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**============== 关注详情 =============*/
	protected void handleAttentionDetail(String response) {
		// With status_code 0, a null BIZOBJ means not followed (isAtt 0). Any BIZOBJ means
		// followed, and its is_vip (0 when absent, via optInt) becomes the VIP state that blocks
		// unfollowing in bindPopupMenu. Other status codes change nothing.
		JSONObject jsonObj = DecryptionUtils.transtoObject(response);
		if (jsonObj == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		
		JSONStatus status = JsonUtils.getStatus(jsonObj);
		JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
		if (status.getStatus_code() == 0) {
			if(this.merchant!=null){
				if (bizObj == null) {
					this.merchant.setIsAtt(0);
				} else {
					this.merchant.setIsAtt(1);
					int is_vip=bizObj.optInt("is_vip");
					this.merchant.setShop_vip_state(is_vip);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		super.onActivityResult(requestCode, resultCode, intent);
	    // RESULT_OK passes the picked Uri (null if the intent has no data), and a cancel passes
	    // null. Each callback is cleared after use, so the next chooser starts clean.
	    if (resultCode == RESULT_OK) {
	            if (requestCode == fileChooserRequestCode ) {
	            	if ( null != uploadCallback )
	            	{
		            	Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData(); 
		            	uploadCallback.onReceiveValue( result );
		            	uploadCallback = null;
	            	}
	            	
	            	if ( null != uploadCallbackArray )
	            	{
	            		Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData(); 
		            	// The array form gets a one-element array, which holds null when the
		            	// intent has no data.
		            	uploadCallbackArray.onReceiveValue(new Uri[]{result});
		            	uploadCallbackArray = null;
	            	}
	            }
	    } else if ( resultCode == RESULT_CANCELED ){
	            if (null != uploadCallback ) {
	            	uploadCallback.onReceiveValue( null );
	            	uploadCallback = null;
	            }
	            
	            if (null != uploadCallbackArray ) {
	            	uploadCallbackArray.onReceiveValue( null );
	            	uploadCallbackArray = null;
	            }
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		
		initViews();
		readIntent();
		setupWebView();
		loadPage();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		// Forwards the activity lifecycle to the WebView so it pauses and resumes along with the
		// screen.
		webView.onPause();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_btn_left:
			handleBack();
			break;
		case R.id.webview_btn_close:
			// Closing skips the page history entirely, unlike the back button.
			webView.setVisibility(View.GONE);
			closed = true;
			this.finish();
			break;
		case R.id.webview_btn_more:
			showPopupWindow();
			break;
		// hasError is cleared before reloading, so the next onPageFinished shows the WebView and
		// title again.
		case R.id.btn_reload:
			hasError=false;
			webView.reload();
			netErrorLayout.setVisibility(View.GONE);
			break;
		case R.id.title_text_right:
			// The right button is only made visible in dynamic mode, and this check keeps it inert
			// otherwise.
			if(isDynamic){
				Intent intent =new Intent(this,FeedBackActivity.class);
				intent.putExtra("title", "举报");
				this.startActivity(intent);
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the activity's own teardown; nothing may call into
		// webView after this.
		webView.destroy();
	}
	


	
	/**
	 * Drives the loading image, the error layout and the title, and sends every clicked link
	 * through shouldOverrideUrlLoading.
	 */
	private class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("", "finish time="+System.currentTimeMillis()+",url= "+url);
			if(closed)return;
			
			// The loading image is hidden even after an error. The WebView is shown and titled
			// only when no error has been recorded since the last reload.
			loadingImage.setVisibility(View.GONE);
			if(!hasError){
				webView.setVisibility(View.VISIBLE);
				titleView.setText(view.getTitle());
			}else{
				titleView.setText("");
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("", "start time="+System.currentTimeMillis()+",url= "+url);
			if(closed)return;
			
			loadingImage.setVisibility(View.VISIBLE);
			// Queues a timeout that hides the loading image after 8000 ms, even if the page never
			// finishes.
			handler.sendEmptyMessageDelayed(timeoutMessage, 8000);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Records the error and swaps the WebView for netErrorLayout; the reload button undoes
			// this.
			hasError=true;
			errorDesc=failingUrl;
			webView.setVisibility(View.GONE);
			titleView.setText("");
			netErrorLayout.setVisibility(View.VISIBLE);
			Log.d("", "shouldOverrideUrlLoading onReceivedError= "+failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Log.d("", "shouldOverrideUrlLoading onReceivedSslError= "+error.toString());
			// Only logs the SSL error and leaves the decision to the default WebViewClient
			// handling.
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			Log.d("", "shouldOverrideUrlLoading url= "+url);
			// Reset on every navigation, so only a t=addShare link turns it on, and only for the
			// share dialog that follows.
			needShareBack=false;
			// PayTask sees each URL first. When it takes a payment page, the result comes through
			// onPayResult and this method returns true without loading anything.
			if (new PayTask(WebViewActivity.this).payInterceptorWithUrl(url, true, new H5PayCallback() {

					@Override
					public void onPayResult(com.alipay.sdk.util.H5PayResultModel payback) {
						final String returnUrl = payback.getReturnUrl();
						String resultStatus=payback.getResultCode();
						if (!TextUtils.isEmpty(resultStatus)) {
							// Result code 6001 opens ResultActivity with 支付失败 and finishes this
							// screen. Any other code goes on to load the return URL, if there is
							// one.
							if (resultStatus.equals("6001")) {
								Intent intent = new Intent();
								intent.setClass(WebViewActivity.this, ResultActivity.class);
								intent.putExtra("title", "购买结果");
								intent.putExtra("msg", "支付失败");
								startActivity(intent);
								finish();
								return;
							}
						}
						if (!TextUtils.isEmpty(returnUrl)) {
							// The load is posted with runOnUiThread because WebView calls belong
							// on the main thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.loadUrl(returnUrl);
								}
							});
						}
					}
				})) {
				return true;
			} else if (url.startsWith("mqqwpa://im")) {
				Uri uri = Uri.parse(url);
				String eid = uri.getQueryParameter("eid");
				if (eid == null) {
					return true;
				} else {
					ChatHelper.chatWithEnterprise(WebViewActivity.this, eid);
					return true;
				}
			} else if (url.contains("wifi/videos")){
					// Video pages open in WebViewVideoActivity with the same merchant, position
					// and wifi action instead of loading here.
					Intent intent = new Intent(WebViewActivity.this, WebViewVideoActivity.class);
					intent.setAction("ACTION_SHOW_WIFI_WEBSITE");
					intent.putExtra("PARAMS_MERCHANT_INFO", merchant);
					intent.putExtra("position", position);
					intent.putExtra("INTENT_WEBVIEW_URL", url);
					startActivity(intent);
			} else if (!url.contains("http") && url.contains("tel:")) {
				// A tel: link with no "http" anywhere in it, such as tel:123456, goes to the
				// dialer.
				dialPhone(url.trim());
			} else if (url.contains("t=appShare")){
				showShareDialog(url.trim());
			} else if(url.contains("t=addShare")){
				needShareBack=true; 
				showShareDialog(url.trim());
			} else if(url.contains("t=saveImage")){ //保存图片处理
				// 去掉末尾的分隔符和 "t=saveImage"（11 个字符）
				String picPath = url.substring(0, url.length() - 11 - 1);
				String picName = picPath.substring(picPath.lastIndexOf("/")+1, picPath.length());
				
				String savePath = Configuration.SAVE_IMAGE_PATH + picName;
				new ImageSaveTask().execute(savePath, picPath);
			} else if(url.contains("closeFlag=1")){
				// closeFlag=1 closes the screen the same way the back path does when no history is
				// left.
				webView.setVisibility(View.INVISIBLE);
				closed = true;
				WebViewActivity.this.finish();
			} else if (url.contains("payFlag=success")) {
				// A payFlag=success URL still loads here, after ACTION_REFRESH_PERSON_INDEX is
				// broadcast.
				sendBroadcast(new Intent("ACTION_REFRESH_PERSON_INDEX"));
				view.loadUrl(url);
			} else if (url.contains("a=microMessengerGongZhong")) {
				openMerchantChat(merchant);
			} else if (url.contains("&ordersuccess=1")) {
				// Stores is_rich_player as "1" in prefs before loading the order success page.
				prefs.putString("is_rich_player", "1");
				view.loadUrl(url);
			} else if (url.contains("t=payorder")) {// 订单购买
				Uri uri = Uri.parse(url);
				// flag 1 builds a success result with the booking details and broadcasts
				// action_operate_order with status 1. flag 2 or any other value sends a failure
				// result with the msg parameter. In every case this screen finishes.
				String flag = uri.getQueryParameter("flag");
				String msg = uri.getQueryParameter("msg");
				String hospital_name = uri.getQueryParameter("hospital_name");
				String doctor_name = uri.getQueryParameter("doctor_name");
				String subhospital_id = uri.getQueryParameter("subhospital_id");
				String orderId=uri.getQueryParameter("cartid");
				uri.getQueryParameter("img");
				Intent intent = new Intent();
				intent.setClass(WebViewActivity.this, ResultActivity.class);
				intent.putExtra("title", "购买结果");
				if ("1".equals(flag)) {
					intent.putExtra("ifSuccess", true);
					intent.putExtra("yuyueBtnVisible", yuyueVisible);
					intent.putExtra("hospitalName", hospital_name);
					intent.putExtra("doctorName", doctor_name);
					intent.putExtra("subhospitalId",subhospital_id);
					intent.putExtra("orderId", orderId);
					intent.putExtra("msg", msg);
					Intent intentBroad=new Intent("action_operate_order");
					intentBroad.putExtra("status", 1);
					sendBroadcast(intentBroad);
				} else if ("2".equals(flag)) {
					intent.putExtra("ifSuccess", false);
					intent.putExtra("msg", msg);
				} else {
					intent.putExtra("ifSuccess", false);
					intent.putExtra("msg", msg);
				}
				startActivity(intent);
				finish();
			} else if (url.contains("pay/monitor")) {// 账户充值
				Uri uri = Uri.parse(url);
				// flag 1 shows a fixed success message and broadcasts
				// ACTION_REFRESH_HOME_CARDLIST. Otherwise the msg parameter is shown as a failure.
				// This screen finishes in both cases.
				String flag = uri.getQueryParameter("flag");
				String msg = uri.getQueryParameter("msg");
				Intent it = new Intent();
				it.setClass(WebViewActivity.this, ResultActivity.class);
				it.putExtra("title", "充值结果");

				if ("1".equals(flag)) {
					it.putExtra("msg", "充值成功啦");
					it.putExtra("ifSuccess", true);
					it.putExtra("backbtnVisible", true);
					sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
				} else {
					it.putExtra("msg", msg);
					it.putExtra("ifSuccess", false);
				}
				startActivity(it);
				finish();
			} else if (url.contains("t=appCashcoupon")) {
				// Opens the coupon screen and leaves this page as it was; the link itself isn't
				// loaded.
				Intent cashIntent = new Intent();
				cashIntent.setClass(WebViewActivity.this,
						CashCouponActivity.class);
				startActivity(cashIntent);
			} else if (url.contains("t=richbuy")) {

				// The msg parameter is always toasted, and only flag 1 goes further, depending on
				// the from extra. PERSON_CENTER opens the purchase detail screen, RICH_BUY just
				// finishes, and anything else loads the Base64-decoded url parameter in place.
				Uri uri = Uri.parse(url);
				String flag = uri.getQueryParameter("flag");
				
				EETOPINApplication.showToast2(uri.getQueryParameter("msg"));
				if ("1".equals(flag)) {
					//从“我的”进入时跳转我的财富详情页面
					if(!TextUtils.isEmpty(from) && from.equals("PERSON_CENTER")){
						Intent intentFromMine=new Intent(WebViewActivity.this,MyRichPurchaseNewActivity.class);
						intentFromMine.putExtra("left_btn_title", "我的");
						startActivity(intentFromMine);
						finish();
					} else if(!TextUtils.isEmpty(from) && from.equals("RICH_BUY")){//直接从购买页进入该页面
						finish();
					} else {
						String detailUrl = uri.getQueryParameter("url");
						if(!TextUtils.isEmpty(detailUrl)){
				            String encode = null;
							try {
								encode = new String(Base64.decode(detailUrl));
								webView.loadUrl(encode);
								
								 // History is cleared one second after the decoded page starts
								 // loading, so back leaves the screen instead of returning to the
								 // purchase pages.
								 webView.postDelayed(new Runnable() {
							            @Override
							            public void run() {
							                webView.clearHistory();
							            }
							        }, 1000);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}else if(url.contains("t=jwapp")&&url.contains("flag=1")){
				// A t=jwapp link with flag=1 broadcasts action_operate_order with status 2 and
				// closes this screen.
				Intent broadIntent=new Intent("action_operate_order");
				broadIntent.putExtra("status", 2);
				sendBroadcast(broadIntent);
				finish();
			}else {
				// Unmatched links load in this same WebView. Every path of this method returns
				// true, so all link loads happen through the branches above.
				view.loadUrl(url);
			}
			return true;
		}
	}
	
	/**
	 * Replaces JavaScript alert and confirm with the app's own dialogs and starts the file chooser
	 * for upload inputs.
	 */
	private class ChromeClient extends WebChromeClient{

		String pageTitle = "";
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// After close, the dialog is swallowed by returning true without showing anything.
			if(closed)return true;
			showAlert(message, result);
			return true;
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			if(closed)return true;
			showConfirm(message, result);
			return true;
		}
		
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			if(closed)return true;
			// Prompts fall back to the default WebView handling.
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			pageTitle = title;
		}
		
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,FileChooserParams fileChooserParams)
		{
			LogUtils.d(TAG, "openFileChooser 4:" + filePathCallback.toString());
			// The callback is kept until onActivityResult answers it; returning true tells the
			// WebView that this activity will deliver the result.
			uploadCallbackArray = filePathCallback;
			WebViewActivity.this.openFileChooser();
			return true;
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
        }
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Gives the WebView focus on every touch, then returns false so the WebView still handles
		// the event itself.
		webView.requestFocus();
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release and always consumed, so it walks page history through
		// handleBack before the screen closes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
