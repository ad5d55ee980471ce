/*
 * Shows the contacts screen. A header holds rows for new friends, company contacts and personal
 * contacts, with company contacts hidden in personal mode. Below it is a merchant list sorted by
 * pinyin, with a letter side bar, a message dot and a popup menu for scanning, adding a friend or
 * adding a merchant. Merchants are read from MerchantCache in initUserState and shown by
 * refreshList, then fetched from the server. A successful reply replaces the shared merchants list
 * and the cache, then runs refreshList again. The broadcast receiver is registered in onCreate and
 * removed in onDestroy. It either sets needRefresh, which onResume uses to reload, or re-reads the
 * red-dot flags from SharedPrefs. onCreate needs initViews before initUserState and refreshList,
 * because both use views and the adapter created there.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MerchantListAdapter;
import com.cn.tc.client.eetopin.api.ApiUrls;
import com.cn.tc.client.eetopin.db.MerchantCache;
import com.cn.tc.client.eetopin.custom.SideBar;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.listener.HttpResponseListener;
import com.cn.tc.client.eetopin.listener.ItemClickCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.network.NetworkRequest;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.CommonUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PinyinComparator;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.utils.StatusBarUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends BaseActivity implements View.OnClickListener {
    private PopupWindow popupWindow;
    private View txtMsg;
    private View newFriendRedDot;
    private ListView contactsListView;
    private View rightIcon;
    private SideBar sideBar;
    private MerchantListAdapter contactsAdapter;
    private PinyinComparator merchantComparator = new PinyinComparator();
    /**
     * Loaded from MerchantCache in initUserState. handleResponse clears and refills it in place,
     * and refreshList sorts it in place.
     */
    private ArrayList<MerchantItem> merchants;
    /**
     * Set by the ACTION_REFRESH_ATTEND_MERCHANT broadcast and cleared after onResume reloads, so
     * several broadcasts lead to one reload.
     */
    private boolean needRefresh;
    private RefreshLayout refreshLayout;
    private View companyContactsLayout;
    private View divider;
    /**
     * Read from "sharedpref" with "" as default, and passed into the merchant list URL.
     */
    private String userId;

    /**
     * The receiver field is initialised when the object is built, so it already exists when
     * onCreate registers it here.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RECEIVE_NOTICE");
        filter.addAction("ACTION_REFRESH_ATTEND_MERCHANT");
        filter.addAction("CHAT_BROADCAST_ACTION_UPDATERED");
        filter.addAction("CHAT_BROADCAST_ACTION_NEW_FRIEND");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        StatusBarUtils.setupStatusBar(this, findViewById(R.id.at_toolbar));
        initViews();
        initUserState();
        registerReceivers();
        // Cached merchants are shown at once, and loadMerchants then replaces them when the server
        // replies.
        refreshList();
        loadMerchants();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload asked for by broadcast while this screen was in the background happens here,
        // once, on the next resume.
        if (needRefresh) {
            loadMerchants();
            needRefresh = false;
        }
        // The flags are re-read on every resume, so the dots match the stored state even when no
        // broadcast arrived.
        updateNoticeDot();
        updateNewFriendDot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    private void initRefresh() {
        refreshLayout= (RefreshLayout) this.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);

        // The onRefresh callback reloads the merchants from the server. The onLoadmore callback does nothing.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener()  {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMerchants();
            }

            public void onLoadmore(RefreshLayout refreshlayout){}

        });
    }

    private void initViews() {
        contactsListView = (ListView) this.findViewById(R.id.contacts_listView);
        initRefresh();
        // The header is inflated with no parent and added as a ListView header. List positions are
        // therefore offset by getHeaderViewsCount, while adapter positions are not.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_head_contacts, null);
        View newFriendsLayout = headerView.findViewById(R.id.layout_newfriends);
        divider = headerView.findViewById(R.id.iv_line);
        // txtMsg, rl_msg and iv_right come from the activity layout, not from the header.
        txtMsg = findViewById(R.id.txt_msg);
        companyContactsLayout = headerView.findViewById(R.id.layout_companyContacts);
        View personalContactsLayout = headerView.findViewById(R.id.layout_personalContacts);
        newFriendRedDot = headerView.findViewById(R.id.tv_new_red);
        View rlMsg = findViewById(R.id.rl_msg);
        rlMsg.setOnClickListener(this);
        rightIcon = findViewById(R.id.iv_right);
        rightIcon.setOnClickListener(this);

        newFriendsLayout.setOnClickListener(this);
        companyContactsLayout.setOnClickListener(this);
        personalContactsLayout.setOnClickListener(this);

        contactsListView.addHeaderView(headerView);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                // The adapter returns the first adapter position for the letter, or -1 when no
                // merchant has it. Example: with one header and a section starting at adapter
                // index 5, the list selects row 6.
                int position = contactsAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    contactsListView.setSelection(position + contactsListView.getHeaderViewsCount());
                }
            }
        });

        contactsAdapter = new MerchantListAdapter(this, new ItemClickCallback() {
            @Override
            public void onItemClick(Object data) {
                // The callback is expected to pass an Integer position; anything else is ignored.
                if (!(data instanceof Integer))
                    return;

                int position = (Integer) data;
                // The position indexes merchants directly, and the bounds check drops clicks that
                // fall outside the current list.
                if (position >= 0 && position < merchants.size()) {
                    MerchantItem mi = merchants.get(position);
                    Intent intent = new Intent(ContactsActivity.this, MerchantDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MerchantItem", mi);
                    bundle.putString("left_btn_title", "通讯录");

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        contactsListView.setAdapter(contactsAdapter);
        initPopupWindow();
    }

    private void initUserState() {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        // Personal mode defaults to true. In personal mode the company contacts row and its
        // divider are hidden, and otherwise both are shown.
        boolean mode = sharedPrefs.getBoolean("is_personal", true);
        userId = sharedPrefs.getString("userId", "");

        if (mode) {
            divider.setVisibility(View.GONE);
            companyContactsLayout.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            companyContactsLayout.setVisibility(View.VISIBLE);
        }
        // Must run before refreshList in onCreate, which sorts and displays this list.
        merchants = MerchantCache.getInstance(this).getMerchants();
        updateNoticeDot();
        updateNewFriendDot();
    }

    private void updateNewFriendDot() {
        // The new-friend flag is read from the default SharedPrefs instance, while the notice dot
        // below also reads CHAT_NEW_MESSAGE from the "sharedpref" file.
        SharedPrefs sp = SharedPrefs.getInstance(this);
        boolean hasNewFriend = sp.getBoolean("SHAREPREF_NEW_FRIEND", false);
        if (hasNewFriend)
            newFriendRedDot.setVisibility(View.VISIBLE);
        else
            newFriendRedDot.setVisibility(View.GONE);
    }

    private void updateNoticeDot() {
        boolean hasNewMsg = SharedPrefs.getInstance("sharedpref", this).getBoolean("CHAT_NEW_MESSAGE", false);
        SharedPrefs sp = SharedPrefs.getInstance(this);
        boolean hasNewNotice = sp.getBoolean("SHAREPREF_NEW_NOTICE", false);

        // Either a new notice or a new chat message is enough to show the message dot.
        if (hasNewNotice || hasNewMsg) {
            txtMsg.setVisibility(View.VISIBLE);
        } else {
            txtMsg.setVisibility(View.GONE);
        }
    }

    private void refreshList() {
        // The pinyin is written into each item's firstletter before sorting, so the sort and
        // extractLetters both work on the computed values. It runs on every refresh, so items
        // freshly parsed from the server get it too.
        computePinyin(merchants);
        Collections.sort(merchants, merchantComparator);
        ArrayList<String> arrays = extractLetters(merchants);
        sideBar.setArray(arrays);
        sideBar.setVisibility(View.VISIBLE);

        contactsAdapter.setData(merchants, "");
    }

    /**
     * Maps each merchant's firstletter through getSortLetter, then drops repeats and keeps
     * first-seen order. Example: merchants whose letters come out as B, A, B, C give B, A, C.
     * Since merchants are sorted before this call, the bar follows the list order.
     */
    public ArrayList<String> extractLetters(ArrayList<MerchantItem> orgArray) {
        ArrayList<String> letters = new ArrayList<String>();
        for (MerchantItem item : orgArray) {
            String letter = CommonUtils.getSortLetter(item.getFirstletter());

            letters.add(letter);
        }

        Set<String> set = new HashSet<>();
        List<String> newList = new ArrayList<>();
        for (Iterator<String> iter = letters.iterator(); iter.hasNext(); ) {
            String element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        // The de-duplicated letters are copied back into the same list that is returned.
        letters.clear();
        letters.addAll(newList);

        return letters;
    }

    private void computePinyin(ArrayList<MerchantItem> list) {
        for (MerchantItem mi : list) {
            String pinyin = CommonUtils.toPinyin(mi.getMerchant_name());
            mi.setFirstletter(pinyin);
        }
    }

    private void loadMerchants() {
        String url = ApiUrls.buildUrl(ApiConfig.baseUrl + "Communication/MerchantList", null, userId, 3);
        // Only finishLoadmore is called on both outcomes; pull-to-refresh is disabled in
        // initRefresh.
        NetworkRequest.request(url, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(String results) {
                handleResponse(results);
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseFail(String message) {
                refreshLayout.finishLoadmore();
            }
        });
    }

    protected void handleResponse(String results) {
        JSONObject jsonObject = JsonUtils.parseObject(results);
        // An unparseable reply shows the network error toast and leaves the list and cache as they
        // were.
        if (jsonObject == null) {
            EETOPINApplication.showToast(getString(R.string.net_error));
            return;
        }
        ApiResult res = ResponseParser.parseResult(jsonObject);
        JSONArray array = ResponseParser.parseArray(jsonObject);

        if (res.getCode() == 0) {
            // With code 0 the list is emptied even when the array is null. refreshList then shows
            // an empty list and side bar, while the cache keeps its previous contents.
            merchants.clear();
            if (array != null) {
                // The cache is cleared before the new merchants are saved, so merchants the server
                // no longer returns are removed.
                MerchantCache.getInstance(this).clear();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        MerchantItem item = new MerchantItem(array.getJSONObject(i));
                        merchants.add(item);
                    } catch (JSONException ex) {
                        // A malformed element is skipped, and the remaining merchants are still
                        // added.
                        ex.printStackTrace();
                    }
                }
                MerchantCache.getInstance(this).saveMerchants(merchants);
            }
            refreshList();
        } else {
            EETOPINApplication.showToast(res.getMessage());
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;

            if (intent.getAction().equals("ACTION_REFRESH_ATTEND_MERCHANT")) {
                // Only sets the flag; the reload waits for the next onResume.
                needRefresh = true;
            } else if (intent.getAction().equals("CHAT_BROADCAST_ACTION_UPDATERED") ||
                    intent.getAction().equals("ACTION_RECEIVE_NOTICE")) {
                updateNoticeDot();
            } else if (intent.getAction().equals("CHAT_BROADCAST_ACTION_NEW_FRIEND")) {
                updateNewFriendDot();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_newfriends:
                startActivity(new Intent(this, NewFriendsListActivity.class));
                break;

            case R.id.layout_companyContacts:
                startActivity(new Intent(this, SubContactsActivity.class));
                break;

            case R.id.layout_personalContacts:
                startActivity(new Intent(this, PersonalContactsActivity.class));
                break;

            case R.id.rl_msg:
                startActivity(new Intent(this, MsgListActivity.class));
                break;
            case R.id.iv_right:
                // The same icon toggles the popup. Opening it dims the parent activity's window to
                // 0.7, and closing it restores full opacity.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    CommonUtils.setBackgroundAlpha(getParent(), 1.0f);
                } else {
                    CommonUtils.setBackgroundAlpha(getParent(), 0.7f);
                    // The negative y offset of 10 dp moves the popup up so it overlaps the icon
                    // slightly.
                    showPopupCompat(popupWindow, rightIcon, 0, -CommonUtils.dp2px(this, 10.0f));
                }
                break;
        }
    }

    private void showCameraPermissionDialog() {
        String permission = "相机";
        String txt = String.format(this.getResources().getString(R.string.permission_notice), permission);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("权限申请").setMessage(txt).setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button sends the same ACTION_TO_CAMERA_CONTACTS broadcast that the
                // onDenied callback sends.
                ContactsActivity.this.sendBroadcast(new Intent("ACTION_TO_CAMERA_CONTACTS"));
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Example on API 24 or later: with a display 1920 px tall and an anchor whose visible bottom
     * is at 200 px, the popup height becomes 1720. On older versions the MATCH_PARENT height from
     * initPopupWindow is kept.
     */
    public static void showPopupCompat(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // on API 24+ the popup is limited to the space below the anchor
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    private void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_contact, null, false);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        // The background drawable is set together with focusable and outside-touchable, so touches
        // outside the content dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Tapping the root area around the menu items closes the popup.
        View widget = contentView.findViewById(R.id.rl_root);
        widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        View scanView = contentView.findViewById(R.id.tv_scan);
        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The camera permission is requested before opening the scanner. Granting opens
                // ScanContactActivity, a rationale request shows the dialog above, and a denial
                // sends the broadcast.
                PermissionUtils.requestPermission(ContactsActivity.this, "android.permission.CAMERA",
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(ContactsActivity.this, ScanContactActivity.class);
                                ContactsActivity.this.startActivity(intent);
                            }

                            @Override
                            public void onShowRationale(String... permissions) {
                                showCameraPermissionDialog();
                            }

                            @Override
                            public void onDenied(String... permissions) {
                                ContactsActivity.this.sendBroadcast(new Intent("ACTION_TO_CAMERA_CONTACTS"));
                            }
                        });
            }
        });

        View addfriend = contentView.findViewById(R.id.tv_addfriend);
        addfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(ContactsActivity.this, AddFriendActivity.class);
                ContactsActivity.this.startActivity(intent);
            }
        });

        View addmerchant = contentView.findViewById(R.id.tv_addmerachant);
        addmerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(ContactsActivity.this, SerachMerchantActivity.class);
                ContactsActivity.this.startActivity(intent);
            }
        });

        // Runs on every dismissal, including those from the menu item taps and outside touches, so
        // the dimmed background is always restored.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setBackgroundAlpha(getParent(), 1.0f);
            }
        });
    }
}
