/*
 * Drives a home screen that combines a profile and card-status header with up to four shortcut
 * slots, a banner carousel, a timed notice marquee and a stack of cards that expand and collapse
 * with animations. onCreate wires the views first. initData then replays the last cached index and
 * card-list replies from preferences, so the screen fills before loadIndexData and
 * loadCardListData refresh it from the network and cache the new raw replies. Broadcasts and
 * pull-to-refresh re-run the same loaders. One Handler serves both banner auto-scroll (what 0) and
 * notice expiry (what 99). The card stack keeps two parallel CardView lists, an in-layout stack
 * and a movable overlay copy, which must stay the same length and order.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.api.ApiPathConstants;
import com.cn.tc.client.eetopin.callback.ActionCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CardView;
import com.cn.tc.client.eetopin.custom.CirclePageIndicator;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.custom.CustomMarqueeTextView;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.entity.BaseCardItem;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;
import com.cn.tc.client.eetopin.entity.ShortcutEntry;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.CommonUtil;
import com.cn.tc.client.eetopin.utils.DeviceHelper;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片列表首页
 */
public class CardListHomepageActivity extends BaseActivity implements
		OnClickListener {

	private View headView;
	private RelativeLayout adsLayout;
	private View adsView;
	private View cardListView;
	private ViewPager adsPager;
	private AdPagerAdapter adsAdapter;
	private ArrayList<View> adsViews;
	private LinearLayout cardSlot1;
	private LinearLayout cardSlot2;
	private LinearLayout cardSlot3;
	private LinearLayout cardSlot4;
	private ImageView cardIcon1;
	private ImageView cardIcon2;
	private ImageView cardIcon3;
	private ImageView cardIcon4;

	private TextView cardButton1;
	private TextView cardButton2;
	private TextView cardButton3;
	private TextView cardButton4;
	private LinearLayout eggCardButtons;
	private TextView cardBalanceText;
	private TextView nicknameText;
	private TextView mobileText;
	private CircularImage avatarImage;
	private LinearLayout eggplantCardLayout;
	private View openCardButton;
	private LinearLayout hasCardLayout;
	private LinearLayout noCardContainer;
	private ArrayList<ShortcutEntry> shortcutItems;
	private String userId;
	private String userName;
	private String bindNumber;
	private String userGlobalId;

	/**
	 * Card balance from the last index reply or the TCCARD_BALANCE preference; it is shown with
	 * two decimals only when the card counts as active.
	 */
	private float cardBalance;
	/**
	 * Card status code. Only 0 and 4 count as an active card in this class, and 4 also blocks the
	 * pay and visitinroom shortcuts. onResume falls back to 1 when no value is stored, which shows
	 * the not-opened state.
	 */
	private int cardStatus;
	private int cardPwdStatus;
	private SharedPrefs prefs;
	private View marqueeLayout;
	private CustomMarqueeTextView marqueeText;
	/**
	 * Set from substrings of the otherfunc preference in initData. eggCardFlag hides the header
	 * outright and autoShowEggCardFlag forces it visible, in that priority (see
	 * updateCardStatusView).
	 */
	private boolean eggCardFlag;
	private boolean autoShowEggCardFlag;
	private boolean cardActive;

	private RefreshLayout refreshLayout;
	private CirclePageIndicator pageIndicator;

	private ScrollView cardListScroll;
	private RelativeLayout cardListLayout;
	private View noCardLayout;
	private View addCardButton;

	/**
	 * Milliseconds between banner auto-advances; also the restart delay after any page change.
	 */
	private final int autoScrollDelay = 3000;
	/**
	 * Page last reported as selected. The handler advances from this index, so it must follow
	 * every page change.
	 */
	private int currentAdIndex = 0;
	private Map<String, CardView> cardViewMap = new HashMap<String, CardView>();
	/**
	 * Cards drawn inside cardListLayout. Between calls to layoutCardViews the list is in reverse
	 * cardItems order, so index k shows cardItems[size - 1 - k] and sits k spacings down. That
	 * index is also the view's tag and the value stored in selectedCardIndex.
	 */
	private ArrayList<CardView> cardViews = new ArrayList<CardView>();
	/**
	 * Overlay twins of cardViews, one per card at the same index, placed in cardListOutLayout;
	 * these are the views that move during expand and collapse. setCardsEnabled indexes both lists
	 * with the same i, so their sizes must match.
	 */
	private ArrayList<CardView> cardOverlayViews = new ArrayList<CardView>();
	/**
	 * Index of the expanded card in the reversed view lists, or -1 while the stack is collapsed.
	 * It is reset when the card count changes or when it runs past the end.
	 */
	private int selectedCardIndex = -1;

	private ScrollView mainScrollView;
	private RelativeLayout cardListOutLayout;

	/**
	 * Cards in server order, rebuilt by handleCardListResponse; its size decides whether the
	 * empty-card panel or the stack is shown.
	 */
	private ArrayList<BaseCardItem> cardItems;

	/**
	 * True while card taps are ignored. It is set when expand or collapse starts and cleared again
	 * when an animation ends.
	 */
	private boolean cardsDisabled = false;

	/**
	 * Shared by the four shortcut slots. A tap goes through only when CommonUtil.isClickAllowed()
	 * permits it and the card is active; otherwise a toast asks the user to open the card first,
	 * and onSlotClick is not reached.
	 */
	private OnClickListener slotClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof LinearLayout) {
				LinearLayout button = (LinearLayout) v;
				if (CommonUtil.isClickAllowed()) {
					if (!cardActive) {
						EETOPINApplication.showToast("请先开通茄子卡");
						return;
					}
					onSlotClick(v);
				}
			}
		}
	};
	/**
	 * what 0 advances the banner one page, wrapping from the last page to the first (with three
	 * banners, index 2 goes to 0), then reschedules itself. Pending 0 messages are removed before
	 * reposting, so duplicate posts from updateAds or onPageSelected collapse into one timer. what
	 * 99 fires when a notice's end time passes; it hides the marquee and asks the server for the
	 * next notice.
	 */
	private Handler adsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (adsViews.size() > 1) {
					int pagerIdx = (currentAdIndex + 1) % adsViews.size();
					adsPager.setCurrentItem(pagerIdx, true);
					adsHandler.removeMessages(0);
					adsHandler.sendEmptyMessageDelayed(0, autoScrollDelay);
				}
				break;
			case 99:
				marqueeLayout.setVisibility(View.GONE);
				loadHomeNotice();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Handles the three actions registered in registerEvents: reload the header data, reload the
	 * card list, or show a pushed notice. For a pushed notice, the time extra must be a decimal
	 * string of epoch seconds, because showNotice subtracts the current second from it.
	 */
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction().equals("ACTION_REFRESH_PERSON_INDEX")) {
					loadIndexData();
				} else if (intent.getAction().equals(
						"ACTION_REFRESH_HOME_CARDLIST")) {
					loadCardListData();
				} else if (intent.getAction().equals(
						"ACTION_RECEIVE_NOTICE_REALTIME")) {
					String msg = intent.getStringExtra("msg");
					long endTime = Long.valueOf(intent.getStringExtra("time"));
					showNotice(msg, endTime);
				}
			}
		}
	};

	/**
	 * Order matters here. Views must exist before initData, which writes the mobile number and
	 * replays cached replies into them. initData must also set bindNumber, userName and
	 * userGlobalId before the loaders put them into request parameters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardlist_homepage_scrollview);
		initViews();
		initData();
		registerEvents();
		loadIndexData();
		loadCardListData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Balance, status, avatar and nickname are re-read from preferences on every resume.
		// Values written there while this screen was in the background therefore show up without a
		// network call.
		cardBalance = prefs.getFloat("TCCARD_BALANCE", 0.0f);
		cardStatus = prefs.getInt("TCCARD_STATUS", 1);
		String avatarUrl = prefs.getString("avatar_url", "");
		String nickName = prefs.getString("nickname", "");
		ImageLoader2.getInstance().displayImage(avatarUrl, avatarImage);
		nicknameText.setText(nickName);

		updateCardStatusView();
		loadHomeNotice();

		// Restores the stack's visibility for the current selection without rebuilding the card
		// views, mirroring refreshCardList.
		if (cardItems.size() > 0) {
			noCardLayout.setVisibility(View.GONE);
			if (selectedCardIndex < 0) {
				cardListScroll.setBackgroundResource(R.color.transparent);
				cardListScroll.setVisibility(View.GONE);
				cardListLayout.setVisibility(View.VISIBLE);
			} else {
				cardListScroll.setBackgroundResource(R.color.color_bg_person_center);
				cardListScroll.setVisibility(View.VISIBLE);
				cardListLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			noCardLayout.setVisibility(View.VISIBLE);
			cardListLayout.setVisibility(View.GONE);
			cardListScroll.setVisibility(View.GONE);
		}
		
		// Unblocks card taps on every resume; false here means enabled (see setCardsEnabled).
		setCardsEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending auto-scroll and notice-expiry messages so the handler never touches the
		// views of a destroyed activity, then unregisters the receiver registered in onCreate.
		adsHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(eventReceiver);
		cardViewMap.clear();
	}

	private void initData() {
		prefs = SharedPrefs.getInstance("sharedpref", this);
		userGlobalId = prefs.getString("global_user_id", "");
		bindNumber = prefs.getString("bind_number", "");
		userName = prefs.getString("USER_NAME", "");
		mobileText.setText(bindNumber);
		// userId falls back to the text 0 when nothing is stored; it goes into web URLs and the
		// notice request.
		userId = prefs.getString("userId", "0");
		shortcutItems = new ArrayList<ShortcutEntry>();
		cardItems = new ArrayList<BaseCardItem>();
		String otherFunc = SharedPrefs.getInstance("OTHERFUNC_FLAG", this)
				.getString("otherfunc", "");
		// Both feature switches are plain substring tests on one stored string; an empty value
		// turns both off.
		eggCardFlag = otherFunc.contains("JwEggCard");
		autoShowEggCardFlag = otherFunc.contains("JwAutoShowEggCard");
		// show cached responses until the network data arrives
		String cachedIndex = prefs.getString("index1", "");
		// The index1 and index2 entries hold the raw bodies saved by the loaders. Replaying them
		// fills the header, banners, slots and cards before the network answers, and an unusable
		// cache shows the same toasts as a bad reply.
		if (!TextUtils.isEmpty(cachedIndex)) {
			handleIndexResponse(cachedIndex);
		}
		String cachedCardList = prefs.getString("index2", "");
		if (!TextUtils.isEmpty(cachedCardList)) {
			handleCardListResponse(cachedCardList);
		}
	}

	private void initViews() {

		cardListOutLayout = (RelativeLayout) findViewById(R.id.layout_cardlist_out);
		cardListScroll = (ScrollView) findViewById(R.id.scrollview_cardlist_out);
		
		mainScrollView = (ScrollView) findViewById(R.id.scrollview);
		// The head, ads and card-list sections are inflated separately and appended to the same
		// container in this order, which fixes their vertical order. cardTopOffset and
		// layoutCardViews rely on cardListView's top inside that container.
		headView = LayoutInflater.from(CardListHomepageActivity.this).inflate(
				R.layout.layout_include_homepage_head, null);
		LinearLayout includeLayout = (LinearLayout) findViewById(R.id.include);
		includeLayout.addView(headView);
		initHeadViews(headView);

		initRefreshLayout();

		adsView = LayoutInflater.from(CardListHomepageActivity.this).inflate(
				R.layout.layout_include_homepage_ads, null);
		includeLayout.addView(adsView);
		initAdsViews(adsView);
		// Banners stay hidden until updateAds finds at least one.
		adsView.setVisibility(View.GONE);

		cardListView = LayoutInflater.from(CardListHomepageActivity.this)
				.inflate(R.layout.layout_include_homepage_cardlist, null);
		includeLayout.addView(cardListView);
		initCardListViews(cardListView);

	}

	private void initRefreshLayout() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(false);
		// Pull-to-refresh re-runs all three loaders. Only the index request calls finishRefresh,
		// on both success and failure, so the spinner stops when that request alone ends.
		// Load-more is disabled above, so onLoadmore stays empty.
		refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshLayout) {
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				loadIndexData();
				loadCardListData();
				loadHomeNotice();
			}
		});
	}

	private void initAdsViews(View adsView) {
		adsLayout = (RelativeLayout) adsView.findViewById(R.id.layout_ads);
		adsPager = (ViewPager) adsView.findViewById(R.id.homepage_viewpager);
		pageIndicator = (CirclePageIndicator) adsView
				.findViewById(R.id.homepage_indicator);
		adsViews = new ArrayList<View>();
		// The adapter copies adsViews into its own list, so later changes to adsViews reach the
		// pager only through updateImages.
		adsAdapter = new AdPagerAdapter(adsViews);
		adsPager.setAdapter(adsAdapter);
		pageIndicator.setViewPager(adsPager);
		pageIndicator.setFillColor(getResources().getColor(
				R.color.color_main));
		pageIndicator.setPageColor(getResources().getColor(R.color.white));
		pageIndicator.setRadius(8);
		pageIndicator.setPadding(40);
		// Every page change, swiped or automatic, records the new page and restarts the
		// three-second countdown from it. A manual swipe is therefore never followed at once by an
		// automatic advance.
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position是滚入视线的item位置
				adsHandler.removeMessages(0);
				currentAdIndex = position;
				adsHandler.sendEmptyMessageDelayed(0, autoScrollDelay);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The pager reports its page changes to the indicator. The timer handling lives in the
		// listener given to the indicator above, not on the pager directly.
		adsPager.setOnPageChangeListener(pageIndicator);
	}

	private void initCardListViews(View view) {
		cardListLayout = (RelativeLayout) view
				.findViewById(R.id.layout_cardlist);
		noCardLayout = view.findViewById(R.id.layout_no_card);
		addCardButton = view.findViewById(R.id.iv_btn_add);
		// Both the add button and the empty-state panel open the bind-card screen through onClick.
		addCardButton.setOnClickListener(this);
		noCardLayout.setOnClickListener(this);
	}

	private void initHeadViews(View view) {
		LinearLayout personinfo = (LinearLayout) view
				.findViewById(R.id.lv_personinfo);
		eggCardButtons = (LinearLayout) view
				.findViewById(R.id.layout_eggcard_btns);
		eggplantCardLayout = (LinearLayout) view
				.findViewById(R.id.eggplantcardlayout);
		hasCardLayout = (LinearLayout) view.findViewById(R.id.hascardLayout);
		noCardContainer = (LinearLayout) view.findViewById(R.id.nocardLayout);
		cardBalanceText = (TextView) view.findViewById(R.id.card_balance);
		nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
		mobileText = (TextView) view.findViewById(R.id.tv_mobile);
		avatarImage = (CircularImage) view.findViewById(R.id.icon_head);
		openCardButton = view.findViewById(R.id.tv_opencard);
		personinfo.setOnClickListener(this);
		noCardContainer.setOnClickListener(this);
		hasCardLayout.setOnClickListener(this);
		openCardButton.setOnClickListener(this);

		// refreshSlots fills the four slot views from shortcutItems[0..3]. Their tags carry the
		// URL and action that onSlotClick reads.
		cardSlot1 = (LinearLayout) view.findViewById(R.id.lv_1);
		cardSlot2 = (LinearLayout) view.findViewById(R.id.lv_2);
		cardSlot3 = (LinearLayout) view.findViewById(R.id.lv_3);
		cardSlot4 = (LinearLayout) view.findViewById(R.id.lv_4);

		cardIcon1 = (ImageView) view.findViewById(R.id.iv_1);
		cardIcon2 = (ImageView) view.findViewById(R.id.iv_2);
		cardIcon3 = (ImageView) view.findViewById(R.id.iv_3);
		cardIcon4 = (ImageView) view.findViewById(R.id.iv_4);

		cardButton1 = (TextView) view.findViewById(R.id.btn_1);
		cardButton2 = (TextView) view.findViewById(R.id.btn_2);
		cardButton3 = (TextView) view.findViewById(R.id.btn_3);
		cardButton4 = (TextView) view.findViewById(R.id.btn_4);

		cardSlot1.setOnClickListener(slotClickListener);
		cardSlot2.setOnClickListener(slotClickListener);
		cardSlot3.setOnClickListener(slotClickListener);
		cardSlot4.setOnClickListener(slotClickListener);

		marqueeLayout = view.findViewById(R.id.layout_marquee);
		marqueeText = (CustomMarqueeTextView) view
				.findViewById(R.id.tv_custom_marquee);
	}

	private void registerEvents() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_REFRESH_PERSON_INDEX");
		filter.addAction("ACTION_REFRESH_HOME_CARDLIST");
		filter.addAction("ACTION_RECEIVE_NOTICE_REALTIME");
		// The broadcast-permission argument means only senders holding that permission reach
		// eventReceiver; it is unregistered in onDestroy.
		registerReceiver(eventReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
	}
	
	private void refreshSlots() {
		// Each slot shows the entry at its position when the list is long enough and the entry is
		// not null; otherwise the slot is hidden. Entries after the fourth are never shown. With
		// three entries, slots 1 to 3 are filled and slot 4 goes GONE.
		if (shortcutItems.size() > 0 && shortcutItems.get(0) != null) {
			bindSlot(cardSlot1, cardButton1, cardIcon1, shortcutItems.get(0));
			cardSlot1.setVisibility(View.VISIBLE);
		} else {
			cardSlot1.setVisibility(View.GONE);
		}

		if (shortcutItems.size() > 1 && shortcutItems.get(1) != null) {
			bindSlot(cardSlot2, cardButton2, cardIcon2, shortcutItems.get(1));
			cardSlot2.setVisibility(View.VISIBLE);
		} else {
			cardSlot2.setVisibility(View.GONE);
		}

		if (shortcutItems.size() > 2 && shortcutItems.get(2) != null) {
			bindSlot(cardSlot3, cardButton3, cardIcon3, shortcutItems.get(2));
			cardSlot3.setVisibility(View.VISIBLE);
		} else {
			cardSlot3.setVisibility(View.GONE);
		}

		if (shortcutItems.size() > 3 && shortcutItems.get(3) != null) {
			bindSlot(cardSlot4, cardButton4, cardIcon4, shortcutItems.get(3));
			cardSlot4.setVisibility(View.VISIBLE);
		} else {
			cardSlot4.setVisibility(View.GONE);
		}
	}

	private void bindSlot(LinearLayout parentButton, TextView textButton,
			ImageView imageButton, ShortcutEntry entry) {
		textButton.setText(entry.getTitle());
		// URL and action are stored as strings through concatenation, so a null value becomes the
		// text null. onSlotClick reads tag_first first and falls back to tag_second only when
		// tag_first is empty.
		parentButton.setTag(R.id.tag_first, entry.getUrl() + "");
		parentButton.setTag(R.id.tag_second, entry.getAction() + "");
		textButton.setVisibility(View.VISIBLE);
		ImageLoader2.getInstance().displayImage(entry.getIconUrl(), imageButton);
	}

	private void loadIndexData() {
		String deviceId = DeviceHelper.getDeviceId(this);
		String url = ApiConfig.BASE_URL + "Index/index1";
		Map<String, String> params = ApiParams.indexParams("1", bindNumber,
				"1", userName, userGlobalId, "0", "0", "3", deviceId);
		HttpClient.post(this, url, params, new ResponseCallback() {

			@Override
			public void onResponseSuccess(String msg) {
				refreshLayout.finishRefresh();
				handleIndexResponse(msg);
				// The raw reply is cached under index1 after it is handled, whatever its result
				// code, and initData replays it on the next launch.
				prefs.putString("index1", msg);
			}

			@Override
			public void onResponseFail(String msg) {
				refreshLayout.finishRefresh();
			}
		});
	}

	protected void onSlotClick(View view) {
		Object firstTag = view.getTag(R.id.tag_first);
		// A non-empty URL tag wins: the page opens in WebViewActivity, with the URL passed through
		// CommonUtil.buildWebUrl together with the bound number and the user id. Only otherwise is
		// the action tag dispatched below; goodshop and unknown actions do nothing.
		if (firstTag != null && !TextUtils.isEmpty(firstTag.toString())) {
			Intent showWeb = new Intent(this, WebViewActivity.class);
			showWeb.setAction("ACTION_SHOW_OTHER_WEBSITE");
			String operatorName = CommonUtil.buildWebUrl(firstTag.toString(),
					bindNumber, userId, null);
			showWeb.putExtra("INTENT_WEBVIEW_URL", operatorName);
			showWeb.putExtra("left_btn_title", "首页");
			startActivity(showWeb);
		} else {
			String sId = view.getTag(R.id.tag_second).toString();
			if (!TextUtils.isEmpty(sId)) {
				// sPay and scanall lead to the same scan screen.
				if (sId.equals("sPay")) {
					Intent scanPay = new Intent(this, ScanAllActivity.class);
					scanPay.putExtra("left_btn_title", "首页");
					startActivity(scanPay);
				} else if (sId.equals("scanall")) {
					Intent scanPay = new Intent(this, ScanAllActivity.class);
					scanPay.putExtra("left_btn_title", "首页");
					startActivity(scanPay);
				} else if (sId.equals("pay")) {
					// Status 4 blocks payment with a toast before anything opens.
					if (cardStatus == 4) {
						EETOPINApplication.showToast("您的卡已冻结，不能付款。");
						return;
					}
					// Password status defaults to -1 when never stored, which falls through to the
					// payment-code branch. Only status 0 with password status 0 sends the user to
					// set a password first.
					int pwdStatus = prefs.getInt("TCCARD_PWD_STATUS", -1);
					// 未设置密码且卡正常
					if (cardStatus == 0 && pwdStatus == 0) {
						Intent psd = new Intent(this,
								EggplantSetPassWordActivity.class);
						psd.putExtra("left_btn_title", "首页");
						startActivity(psd);
					} else {
						Intent pay = new Intent(this,
								EggplantPaymentCodeActivity.class);
						pay.putExtra("left_btn_title", "首页");
						startActivity(pay);
					}
				} else if (sId.equals("visitinroom")) {
					if (cardStatus == 4) {
						EETOPINApplication.showToast("您的卡已冻结，不能付款。");
						return;
					}
					Intent pay = new Intent(this,
							ScanMedicalPayActivity.class);
					pay.putExtra("left_btn_title", "首页");
					startActivity(pay);
				} else if (sId.equals("goodshop")) {
					// no action for goodshop
				} else if (sId.equals("redpacket")) {
					openRedPacketPage();
				} else if (sId.equals("bill")) {
					// 交易记录
					Intent bill = new Intent(this, EggplantBillListActivity.class);
					bill.putExtra("left_btn_title", "首页");
					startActivity(bill);
				}
			}
		}
	}

	private void openRedPacketPage() {
		Intent redPacket = new Intent(this, AllTopicListActivity.class);
		redPacket.putExtra("left_btn_title", "首页");
		startActivity(redPacket);
	}

	/**
	 * The top-level envelope must parse and carry code 0. Person info, banners and shortcut slots
	 * are then each read in their own try block, so a missing bannerList, for example, still lets
	 * viewConfigViewlist be handled.
	 */
	protected void handleIndexResponse(String result) {
		JSONObject msgObj = JsonUtils.parseJson(result);
		if (msgObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		ApiResult apiResult = ResponseParser.parseResult(msgObj);
		if (apiResult.getCode() != 0) {
			EETOPINApplication.showToast(apiResult.getMessage());
			return;
		}
		JSONObject dataObj = ResponseParser.getDataObject(msgObj);
		if (dataObj == null) {
			return;
		}

		try {
			JSONObject jsonObject = dataObj.getJSONObject("indexPerson");
			handlePersonInfo(jsonObject);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			JSONArray banners = dataObj.getJSONArray("bannerList");
			handleBanners(banners);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			JSONArray slots = dataObj.getJSONArray("viewConfigViewlist");
			handleSlots(slots);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The indexPerson object carries its own code-and-data envelope. Only the first binding entry
	 * is read. When binding is absent or empty, the first nobinding entry supplies status and
	 * number instead, and the balance and password fields are left alone.
	 */
	private void handlePersonInfo(JSONObject result) {
		ApiResult apiResult = ResponseParser.parseResult(result);
		if (apiResult.getCode() == 0) {
			String cardMobile = null;
			try {
				JSONObject dataObj = ResponseParser.getDataObject(result);
				if (dataObj == null) {
					return;
				}
				JSONArray bindingObjs = dataObj.optJSONArray("binding");
				if (bindingObjs != null && bindingObjs.length() > 0) {
					// Integer.parseInt throws on a missing or non-numeric status. The catch below
					// then skips the remaining fields, leaving cardStatus at its previous value
					// and cardMobile null.
					cardStatus = Integer.parseInt(bindingObjs.getJSONObject(0)
							.optString("status"));
					cardMobile = bindingObjs.getJSONObject(0).optString(
							"number");
					prefs.putString("TCCARD_NO",
							bindingObjs.getJSONObject(0).optString("card_no"));
					cardPwdStatus = Integer.parseInt(bindingObjs
							.getJSONObject(0).optString("pwd_status"));
					cardBalance = (float) bindingObjs.getJSONObject(0)
							.optDouble("balance", 0);
					prefs.putFloat("TCCARD_BALANCE", cardBalance);
					prefs.putInt("TCCARD_PWD_STATUS", cardPwdStatus);
					prefs.putInt("TCCARD_PWD_PAYFREE", bindingObjs
							.getJSONObject(0).optInt("flag"));
				} else {
					JSONArray nobindingObjs = dataObj
							.optJSONArray("nobinding");
					if (nobindingObjs != null && nobindingObjs.length() > 0) {
						cardStatus = Integer.parseInt(nobindingObjs
								.getJSONObject(0).optString("status"));
						cardMobile = nobindingObjs.getJSONObject(0).optString(
								"number");
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// This runs even after a parse exception, so the stored status and mobile reflect
			// whatever was read before the failure. The early return for missing data skips both
			// this and the view update.
			prefs.putInt("TCCARD_STATUS", cardStatus);
			prefs.putString("TCCARD_MOBILE", cardMobile);
			updateCardStatusView();

		} else {
			if (!TextUtils.isEmpty(apiResult.getMessage())) {
				EETOPINApplication.showToast(apiResult.getMessage());
			}
		}

	}

	/**
	 * Header visibility comes first: eggCardFlag hides the header, else autoShowEggCardFlag shows
	 * it, else it is shown only for an active card. Separately, status 0 or 4 sets cardActive,
	 * shows the balance panel and darkens the slot labels. Any other status shows the open-card
	 * panel and greys the labels.
	 */
	private void updateCardStatusView() {
		if (eggCardFlag) {
			headView.setVisibility(View.GONE);
		} else if (autoShowEggCardFlag) {
			headView.setVisibility(View.VISIBLE);
		} else {
			if (cardStatus == 0 || cardStatus == 4) {
				headView.setVisibility(View.VISIBLE);
			} else {
				headView.setVisibility(View.GONE);
			}
		}
		if (cardStatus == 0 || cardStatus == 4) {
			// 绑定状态
			cardActive = true;
			hasCardLayout.setVisibility(View.VISIBLE);
			noCardContainer.setVisibility(View.GONE);
			// Two decimals; for example, a balance of 12.5 shows as ¥12.50.
			cardBalanceText
					.setText("¥" + String.format("%.2f", cardBalance));
			cardButton1.setTextColor(getResources().getColor(
					R.color.color333333));
			cardButton2.setTextColor(getResources().getColor(
					R.color.color333333));
			cardButton3.setTextColor(getResources().getColor(
					R.color.color333333));
			cardButton4.setTextColor(getResources().getColor(
					R.color.color333333));
		} else {
			//未开通
			cardActive = false;
			hasCardLayout.setVisibility(View.GONE);
			noCardContainer.setVisibility(View.VISIBLE);
			cardButton1.setTextColor(getResources().getColor(
					R.color.color999999));
			cardButton2.setTextColor(getResources().getColor(
					R.color.color999999));
			cardButton3.setTextColor(getResources().getColor(
					R.color.color999999));
			cardButton4.setTextColor(getResources().getColor(
					R.color.color999999));
		}
	}

	private void handleBanners(JSONArray bannerList) {
		if (bannerList != null) {
			loadAdImages(bannerList);
			updateAds();
		}
	}

	/**
	 * Rebuilds shortcutItems from every group whose type is 0, appending their list entries in
	 * order across groups; groups of other types are ignored. A null array leaves the previous
	 * entries in place. The button row is shown only when at least one entry exists.
	 */
	private void handleSlots(JSONArray slots) {
		if (slots != null) {
			shortcutItems.clear();
			for (int i = 0; i < slots.length(); i++) {
				JSONObject slot = slots.optJSONObject(i);
				if (slot != null) {
					int key = slot.optInt("type");
					JSONArray slotList = slot.optJSONArray("list");
					if (slotList != null) {
						if (key == 0) {
							// type为0是快捷入口
							for (int j = 0; j < slotList.length(); j++) {
								ShortcutEntry entry = new ShortcutEntry(
										slotList.optJSONObject(j));
								shortcutItems.add(entry);
							}
						}
					}
				}
			}
		}
		if (shortcutItems.size() > 0) {
			eggCardButtons.setVisibility(View.VISIBLE);
			refreshSlots();
		} else {
			eggCardButtons.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the shared adsViews contents with one FIT_XY ImageView per banner. Each image is
	 * loaded from img, and each view's tag holds url for onAdClick. If an element is not an
	 * object, the loop stops there and keeps the views built so far.
	 */
	private void loadAdImages(JSONArray bannerList) {
		if (adsViews != null) {
			adsViews.clear();
		}
		try {
			for (int i = 0; i < bannerList.length(); i++) {
				JSONObject jsonObject = bannerList.getJSONObject(i);
				final ImageView imageView = createAdImageView();
				ImageLoader2.getInstance().displayImage(jsonObject.optString("img"), imageView);
				imageView.setTag(jsonObject.optString("url"));
				adsViews.add(imageView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the card list, passing 14000 as the timeout argument. A failure is ignored, so the
	 * last cached or shown list stays. A successful raw reply is cached under index2 for initData.
	 */
	public void loadCardListData() {

		String url = ApiConfig.BASE_URL + ApiPathConstants.CARD_LIST_PATH;
		Map<String, String> params = ApiParams.cardListParams("1", bindNumber, "1",
				userName, userGlobalId);
		HttpClient.postWithTimeout(this, url, params, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String msg) {
				handleCardListResponse(msg);
				prefs.putString("index2", msg);
			}

			@Override
			public void onResponseFail(String msg) {
			}
		}, true, 14000);
	}

	protected void handleCardListResponse(String result) {
		JSONObject msgObj = JsonUtils.parseJson(result);
		if (msgObj == null) {
			EETOPINApplication.showToast("网络错误！");
			return;
		}
		ApiResult apiResult = ResponseParser.parseResult(msgObj);
		if (apiResult.getCode() == 0) {
			JSONArray cardListObj = ResponseParser.getDataArray(msgObj);
			if (cardListObj == null) {
				return;
			}
			// A different card count invalidates the expanded index, because view positions shift.
			// With the same count the selection is kept, and refreshCardList only refreshes the
			// expanded card's data.
			if (cardListObj.length() != cardItems.size()) {
				selectedCardIndex = -1;
			}
			cardItems.clear();

			int nCunjiship = 0;

			for (int i = 0; i < cardListObj.length(); i++) {
				BaseCardItem cardItem = null;
				try {
					// cardtype -1 builds a CunjishipCardItem. Its region ids go to preferences, it
					// becomes the application's current item, and ACTION_CJCARD_FRESH is broadcast
					// once for each such card.
					if (cardListObj.getJSONObject(i).optString("cardtype")
							.equals("-1")) {
						nCunjiship++;
						cardItem = new CunjishipCardItem(
								cardListObj.getJSONObject(i));
						prefs.putString("CJCARD_PROVINCE_ID",
								((CunjishipCardItem) cardItem)
										.getProvince_id());
						prefs.putString("CJCARD_CITY_ID",
								((CunjishipCardItem) cardItem)
										.getCity_id());
						prefs.putString("CJCARD_AREA_ID",
								((CunjishipCardItem) cardItem)
										.getArea_id());
						EETOPINApplication.getInstance().setCunjiCardItem(
								(CunjishipCardItem) cardItem);

						sendBroadcast(new Intent(
								"ACTION_CJCARD_FRESH"));
					} else {
						// Other cards get their position among the cards that are not -1: for
						// types [-1, 2, 5], the two membership items receive 0 and 1. An element
						// that throws JSONException is skipped.
						cardItem = new MembershipCardItem(
								cardListObj.getJSONObject(i), i - nCunjiship);
					}

					cardItems.add(cardItem);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			refreshCardList();
		} else {
			EETOPINApplication.showToast(apiResult.getMessage());
		}

	}

	private ImageView createAdImageView() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_XY);
		return imageView;
	}

	/**
	 * Collapsed (selectedCardIndex < 0): shows the stack and rebuilds it with layoutCardViews.
	 * Expanded: keeps the overlay scroll view in front and only re-shows the selected card's new
	 * data, since the count is unchanged in that case. An index past the end is first reset to -1.
	 * An empty list shows only the empty-card panel.
	 */
	private void refreshCardList() {

		if (cardItems.size() > 0) {
			noCardLayout.setVisibility(View.GONE);

			if (selectedCardIndex >= cardItems.size()) {
				selectedCardIndex = -1;
			}

			if (selectedCardIndex < 0) {
				cardListScroll.setBackgroundResource(R.color.transparent);
				cardListScroll.setVisibility(View.GONE);
				cardListLayout.setVisibility(View.VISIBLE);
				layoutCardViews();
			} else {
				cardListScroll.setBackgroundResource(R.color.color_bg_person_center);
				cardListScroll.setVisibility(View.VISIBLE);
				cardListLayout.setVisibility(View.INVISIBLE);
				updateCardViewData();
			}
			// Unblocks card taps after any rebuild.
			setCardsEnabled(false);
		} else {
			noCardLayout.setVisibility(View.VISIBLE);
			cardListLayout.setVisibility(View.GONE);
			cardListScroll.setVisibility(View.GONE);
		}

	}

	/**
	 * The expanded card is cardItems[size - 1 - selectedCardIndex], because view index and item
	 * index run in opposite order; with 4 cards and selection 1, it is cardItems[2]. The first
	 * overlay and the first stacked view whose current data equals it, by BaseCardItem.equals, are
	 * redrawn with the new object.
	 */
	private void updateCardViewData() {
		for (int i = 0; i < cardOverlayViews.size(); i++) {
			BaseCardItem data = cardOverlayViews.get(i).getData();
			BaseCardItem newData = cardItems.get(cardItems.size() - 1
					- selectedCardIndex);
			if (data.equals(newData)) {
				cardOverlayViews.get(i).showCard(newData);
				break;
			}
		}
		
		for (int i = 0; i < cardViews.size(); i++) {
			BaseCardItem data = cardViews.get(i).getData();
			BaseCardItem newData = cardItems.get(cardItems.size() - 1
					- selectedCardIndex);
			if (data.equals(newData)) {
				cardViews.get(i).showCard(newData);
				break;
			}
		}
	}
	
	/**
	 * The argument is the blocked state, not the enabled state: true sets cardsDisabled and
	 * disables every card view, and false re-enables them. Nothing changes when the state already
	 * matches. cardOverlayViews is indexed with cardViews' index, which relies on equal sizes.
	 */
	private void setCardsEnabled(boolean enable) {
		if (cardsDisabled != enable) {
			cardsDisabled = enable;
			
			for (int i = 0; i < cardViews.size(); i++) {
				cardViews.get(i).setEnabled(!enable);
				cardOverlayViews.get(i).setEnabled(!enable);
			}
		}
	}

	/**
	 * Brings both lists into cardItems order, trims views beyond the item count, then binds or
	 * creates one stacked view and one overlay per item. It finally reverses both lists back, so
	 * index 0 is the last item. New views are inserted at child index 0, behind the existing
	 * children.
	 */
	private void layoutCardViews() {

		Collections.reverse(cardViews);
		Collections.reverse(cardOverlayViews);
		// Removing at i shifts the next view into i, hence the i--. The loop condition reads the
		// shrinking size on each pass, so every surplus view is removed.
		if (cardViews.size() > cardItems.size()) {
			for (int i = cardItems.size(); i < cardViews.size(); i++) {
				CardView view = cardViews.get(i);
				cardListLayout.removeView(view);
				cardViews.remove(i);

				view = cardOverlayViews.get(i);
				cardListOutLayout.removeView(view);
				cardOverlayViews.remove(i);
				// stay on the same index, the next view has moved into it
				i--;
			}
		}

		// Counts the membership cards seen so far, starting at -1. For [cunji, member, member] the
		// values passed are -1, 0 and 1; a cunji card receives the count of members before it.
		int nMemberShip = -1;
		for (int i = 0; i < cardItems.size(); i++) {
			final BaseCardItem cardItem = cardItems.get(i);
			if (!(cardItem instanceof CunjishipCardItem)) {	
				nMemberShip++;
			}

			CardView cardView = null;
			if (i < cardViews.size()) {
				cardView = cardViews.get(i);
			} else {
				cardView = new CardView(this);
				cardViews.add(cardView);
				cardListLayout.addView(cardView, 0);
			}
			// The tag equals this view's index after the final reverse, so a tap can store it
			// straight into selectedCardIndex; with 3 items, item 0 gets tag 2.
			cardView.setTag(cardItems.size() - 1 - i);
			cardView.showCardAt(cardItem, nMemberShip, false);
			cardView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!cardsDisabled) {
						// Cunjiship cards with status 1 open activation, and those with status 4
						// open the claim screen with the card id; neither expands the stack.
						if (cardItem instanceof CunjishipCardItem) {
							CunjishipCardItem cunjiCard = (CunjishipCardItem) cardItem;
							if (cunjiCard.getStatus().equals("1")) {
								startActivity(new Intent(
										CardListHomepageActivity.this,
										ActivateCunjiCardActivity.class));
								return;
							} else if (cunjiCard.getStatus().equals("4")) {

								Intent intent = new Intent(
										CardListHomepageActivity.this,
										CunjiClaimActivity.class);
								intent.putExtra("card_id", cunjiCard.getCardid());
								startActivity(intent);
								return;
							}

						}

						// Blocks taps until the expand animation ends, then swaps the stack for
						// the overlay copy, scrolled to its top. INVISIBLE keeps the stack's
						// space, so positions computed from cardListLayout keep their values
						// during the animation.
						setCardsEnabled(true);
						int index = (Integer) v.getTag();
						selectedCardIndex = index;
						cardListScroll
								.setBackgroundResource(R.color.transparent);
						cardListScroll.setVisibility(View.VISIBLE);
						cardListLayout.setVisibility(View.INVISIBLE);
						cardListScroll.scrollTo(0, 0);
						startExpand();
					}
				}
			});

			CardView cardOverlay = null;
			if (i < cardOverlayViews.size()) {
				cardOverlay = cardOverlayViews.get(i);
			} else {
				cardOverlay = new CardView(this);
				cardOverlayViews.add(cardOverlay);
				cardListOutLayout.addView(cardOverlay, 0);
			}
			cardOverlay.showCardAt(cardItem, nMemberShip, false);
			cardOverlay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!cardsDisabled) {
						setCardsEnabled(true);
						// A tap on an overlay collapses the stack only when a card is expanded.
						if (selectedCardIndex >= 0) {
							selectedCardIndex = -1;
							cardListScroll
									.setBackgroundResource(R.color.transparent);
							collapseCards();
						}
					}
				}
			});

		}

		Collections.reverse(cardViews);
		Collections.reverse(cardOverlayViews);

		// baseTop is the stack's top inside the main scroll content minus the current scroll.
		// Overlays get it added so each one lines up with its stacked counterpart, while stacked
		// views just step down 50 dp per index (at density 2 that is 100 px, so index 3 sits 300
		// px down).
		int baseTop = cardListView.getTop()
				+ cardListLayout.getTop() - mainScrollView.getScrollY();
		int spacing = CommonUtil.dip2px(this, 50);
		for (int i = 0; i < cardViews.size(); i++) {
			CardView cardView = cardViews.get(i);
			LayoutParams params = (LayoutParams) cardView.getLayoutParams();
			params.topMargin = i * spacing;
			cardView.setLayoutParams(params);
		}

		for (int i = 0; i < cardOverlayViews.size(); i++) {
			CardView cardView = cardOverlayViews.get(i);
			LayoutParams params = (LayoutParams) cardView.getLayoutParams();
			params.topMargin = baseTop + i * spacing;
			cardView.setLayoutParams(params);
		}
	}

	/**
	 * The selected overlay shows its content and moves to the top. Every other overlay hides its
	 * content and queues below it, one spacing apart, skipping the selected slot. With selection 1
	 * of 4 and a selected height H, overlays 0, 2 and 3 get top margins H, H + spacing and H + 2
	 * spacing. Each overlay then animates from its stacked position, given as an offset from its
	 * new layout, to zero.
	 */
	private void expandSelectedCard() {

		ArrayList<Integer> startOffsets = new ArrayList<Integer>();
		int spacing = CommonUtil.dip2px(this, 50);
		CardView selectedView = cardOverlayViews.get(selectedCardIndex);
		selectedView.setContentVisible(true);
		int selectedHeight = selectedView.getMesuredHeight();
		for (int i = 0; i < cardOverlayViews.size(); i++) {
			CardView cardView = cardOverlayViews.get(i);
			LayoutParams params = (LayoutParams) cardView.getLayoutParams();
			if (i == selectedCardIndex) {
				params.topMargin = 0;
			} else {
				cardView.setContentVisible(false);
				int offset = i > selectedCardIndex ? i - 1 : i;
				params.topMargin = selectedHeight + offset * spacing;
			}
			cardView.setLayoutParams(params);
			// Start offset = stacked top minus new top, so the translation begins where the card
			// sat in the stack; for overlay 0 in the example above, that is cardTopOffset(0) minus
			// H.
			startOffsets.add(cardTopOffset(i)
					- params.topMargin + 0);
		}

		for (int i = 0; i < cardOverlayViews.size(); i++) {
			// Every overlay's completion sets the background, so it is applied once per card.
			animateCardTo(cardOverlayViews.get(i),
					startOffsets.get(i), 0, new ActionCallback() {
						@Override
						public void onComplete(Object act) {
							cardListScroll
									.setBackgroundResource(R.color.color_bg_person_center);
						}
					});
		}
	}

	/**
	 * Offsets are measured before animating: each card's stacked top minus its current top, plus
	 * 10 dp and the overlay scroll position, so the cards travel back to the stack even when the
	 * expanded list was scrolled. The end of every animation hides the overlay scroll view and
	 * shows the stack again.
	 */
	private void collapseCards() {

		final ArrayList<Integer> retOffsets = new ArrayList<Integer>();
		for (int i = 0; i < cardOverlayViews.size(); i++) {
			CardView cardView = cardOverlayViews.get(i);
			retOffsets.add(cardTopOffset(i)
					- cardView.getTop() + CommonUtil.dip2px(this, 10)
					+ cardListScroll.getScrollY());
		}

		for (int i = 0; i < cardOverlayViews.size(); i++) {
			final CardView card = cardOverlayViews.get(i);
			animateCardTo(card, 0, retOffsets.get(i),
					new ActionCallback() {
						@Override
						public void onComplete(Object act) {
							card.setContentVisible(false);
							cardListScroll.setVisibility(View.GONE);
							cardListLayout.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	/**
	 * Stacked top of the card at index: index * 50 dp plus the stack's position, minus the main
	 * scroll. layoutCardViews uses the same sum for the overlay margins.
	 */
	private int cardTopOffset(int index) {
		return CommonUtil.dip2px(this, 50) * index
				+ cardListView.getTop() + cardListLayout.getTop()
				- mainScrollView.getScrollY();
	}

	private void startExpand() {
		expandSelectedCard();
	}

	/**
	 * A 400 ms vertical translation from fromY to toY pixels; fillAfter keeps the view at toY
	 * after it ends. On end it unblocks card taps, then runs onDone with the animated view.
	 */
	private void animateCardTo(final View cardView, int fromY, int toY,
			final ActionCallback onDone) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, fromY, toY);
		anim.setFillAfter(true);
		anim.setRepeatCount(0);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setCardsEnabled(false);
				if (onDone != null) {
					onDone.onComplete(cardView);
				}
			}
		});
		anim.setDuration(400);
		cardView.startAnimation(anim);
	}

	/**
	 * Shows the ads section only when there is at least one banner, and starts the indicator and
	 * auto-scroll only for two or more. The adapter is then given the new views and, through
	 * POSITION_NONE, rebuilds its pages.
	 */
	private void updateAds() {
		if (adsViews.size() > 0) {
			adsView.setVisibility(View.VISIBLE);
			if (adsViews.size() > 1) {
				pageIndicator.setVisibility(View.VISIBLE);
				adsHandler.sendEmptyMessageDelayed(0, autoScrollDelay);
			} else {
				pageIndicator.setVisibility(View.GONE);
			}
			adsAdapter.updateImages(adsViews);
			pageIndicator.notifyDataSetChanged();
		} else {
			adsView.setVisibility(View.GONE);
		}
	}

	private void loadHomeNotice() {

		String url = ApiConfig.BASE_URL + "index/HomeNotice";

		HttpClient.get(ApiParams.homeNoticeParams(url, userId), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String msg) {
				handleNoticeResponse(msg);
			}

			@Override
			public void onResponseFail(String msg) {
			}
		});
	}

	/**
	 * end_time is in epoch seconds and is compared against the current second. A missing end_time
	 * reads as 0 and hides the marquee.
	 */
	protected void handleNoticeResponse(String result) {
		JSONObject msgObj = JsonUtils.parseJson(result);
		if (msgObj != null) {
			ApiResult apiResult = ResponseParser.parseResult(msgObj);
			JSONObject noticeObj = ResponseParser.getDataObject(msgObj);
			if (noticeObj != null && apiResult.getCode() == 0) {
				long endTime = noticeObj.optLong("end_time");
				String title = noticeObj.optString("title");
				if ((System.currentTimeMillis() / 1000) >= endTime) {
					marqueeLayout.setVisibility(View.GONE);
				} else {
					showNotice(title, endTime);
				}
			}
		}
	}

	private void showNotice(CharSequence text, long endTime) {
		marqueeLayout.setVisibility(View.VISIBLE);
		marqueeText.setText(text);
		long cur = (System.currentTimeMillis() / 1000);
		// Converts the remaining seconds to a millisecond delay: an end 90 s away gives 90000.
		// Earlier expiry messages are removed first, so only one is pending at a time.
		long delay = (endTime - cur) * 1000;
		adsHandler.removeMessages(99);
		adsHandler.sendEmptyMessageDelayed(99, delay);
	}

	/**
	 * Routes the header and empty-state taps to the profile, the card detail, the bind-card screen
	 * and the two open-card entries.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lv_personinfo:
			Intent info = new Intent(this, AccountSettingActivity.class);
			info.putExtra("left_btn_title", "首页");
			startActivity(info);
			break;
		case R.id.hascardLayout:
			Intent card = new Intent(this, EggplantCardActivity.class);
			card.putExtra("left_btn_title", "首页");
			startActivity(card);
			break;
		case R.id.layout_no_card:
		case R.id.iv_btn_add:
			openBindCard();
			break;
		case R.id.nocardLayout:
			openOpenCard();
			break;
		case R.id.tv_opencard:
			openOpenCard();
			break;
		default:
			break;
		}
	}

	private void openBindCard() {
		Intent bindCard = new Intent(this, BindingCardActivity.class);
		bindCard.putExtra("left_btn_title", "首页");
		startActivity(bindCard);
	}

	private void openOpenCard() {
		Intent openCard = new Intent(this, OpenTccardActivity.class);
		openCard.putExtra("left_btn_title", "首页");
		startActivity(openCard);
	}

	/**
	 * The tag set in loadAdImages decides the target. Text starting with http opens a web page
	 * built like the slot URLs. Otherwise a keyword match opens the red-packet list or the booking
	 * screen, or sends ACTION_TO_RICHPAY_PAGE. Null or unmatched tags do nothing.
	 */
	private void onAdClick(ImageView imageView) {
		if (imageView != null) {
			String adUrl = (String) imageView.getTag();
			if (adUrl != null && adUrl.startsWith("http")) {
				Intent showWeb = new Intent(this, WebViewActivity.class);
				showWeb.setAction("ACTION_SHOW_OTHER_WEBSITE");
				String ms = CommonUtil.buildWebUrl(adUrl, bindNumber,
						userId, null);
				showWeb.putExtra("INTENT_WEBVIEW_URL", ms);
				showWeb.putExtra("left_btn_title", "首页");
				startActivity(showWeb);
				return;
			} else if (adUrl != null && adUrl.contains("红包")) {
				openRedPacketPage();
				return;
			} else if (adUrl != null && adUrl.contains("预约")) {
				Intent cunjiOrder = new Intent(this, CunjiYuyueActivity.class);
				cunjiOrder.putExtra("left_btn_title", "首页");
				startActivity(cunjiOrder);
				return;
			} else if (adUrl != null && adUrl.contains("富购")) {
				sendBroadcast(new Intent("ACTION_TO_RICHPAY_PAGE"));
				return;
			}
		}
	}

	/**
	 * 图片切换轮播适配器
	 */
	public class AdPagerAdapter extends PagerAdapter {

		/**
		 * The adapter's own copy of the page views; the caller's list is copied in, not shared.
		 */
		private ArrayList<View> images = new ArrayList<View>();

		public AdPagerAdapter(ArrayList<View> pics) {
			images.clear();
			images.addAll(pics);
		}

		public void updateImages(ArrayList<View> pics) {
			if (pics != null) {
				images.clear();
				images.addAll(pics);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return images != null ? images.size() : 0;
		}

		/**
		 * POSITION_NONE makes the pager drop and re-instantiate every page on
		 * notifyDataSetChanged. updateImages needs this because the views themselves are replaced.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Adds the stored ImageView itself to the pager, so destroyItem must remove a view before
		 * it can be added again. The click listener is attached on each instantiation and forwards
		 * to onAdClick.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			final ImageView image = (ImageView) images.get(position);
			((ViewPager) container).addView(image);
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onAdClick(image);
				}
			});
			return images.get(position);
		}
	}
}
