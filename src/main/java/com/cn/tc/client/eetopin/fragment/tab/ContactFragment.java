/*
 * Shows the contacts tab: a pull-to-refresh list of merchants sorted by name, with a letter
 * sidebar for jumping and a header holding new-friends, personal and company contact entries.
 * initView2 builds the views, reads the user id, the personal flag and the cached merchants from
 * local storage, registers a broadcast receiver, then fills the list from the cache. A pull-down
 * or onNetLoad requests the server list, and parseMerchantList replaces merchantList and the cache
 * before re-sorting and redrawing. The receiver updates red dots at once but only flags merchant
 * reloads, which onVisible performs later. A top-right popup opens scanning (behind a camera
 * permission check), add-friend and merchant search.
 */
package com.cn.tc.client.eetopin.fragment.tab;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.AddFriendActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.MerchantDetailActivity;
import com.cn.tc.client.eetopin.activity.MsgListActivity;
import com.cn.tc.client.eetopin.activity.NewFriendsListActivity;
import com.cn.tc.client.eetopin.activity.PersonalContactsActivity;
import com.cn.tc.client.eetopin.activity.ScanContactActivity;
import com.cn.tc.client.eetopin.activity.SerachMerchantActivity;
import com.cn.tc.client.eetopin.activity.SubContactsActivity;
import com.cn.tc.client.eetopin.adapter.MerchantAdapter;
import com.cn.tc.client.eetopin.db.MerchantCache;
import com.cn.tc.client.eetopin.custom.SideBar;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.PinyinComparator;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends BaseFragment implements OnClickListener {

    /**
     * Holds the header view built in initView, so adapter positions are offset by
     * getHeaderViewsCount when scrolling to a section.
     */
    private ListView contactsListView;//联系人列表
    private PinyinComparator pinyinComparator = new PinyinComparator();
    private MerchantAdapter merchantAdapter;
    private SideBar sideBar;
    /**
     * Shared by the adapter, the item click callback and parseMerchantList; it is first filled
     * from MerchantCache and later cleared and refilled in place on a successful request.
     */
    private ArrayList<MerchantItem> merchantList;
    private View noticeMsgView;
    private View companyContacts;
    private View newFriendRedDot;
    private View rightButton;
    private RefreshLayout refreshLayout;
    /**
     * Read from preferences in loadLocalData and sent with every merchant list request; it
     * defaults to an empty string when not stored.
     */
    private String userId;
    private PopupWindow popupWindow;
    /**
     * Set by the receiver when the followed-merchant list changes; onVisible checks it, so the
     * reload waits until the tab is shown again.
     */
    private boolean needRefresh;
    private View personalDivider;

    @Override
    public void initView2() {
        // Order matters: initView creates the views that loadLocalData and updateNoticeDot touch,
        // and refreshMerchantList needs both merchantList from loadLocalData and the sideBar and
        // adapter from initView.
        initView();
        loadLocalData();
        registerNoticeReceiver();
        refreshMerchantList();
    }

    private void fillFirstLetters(ArrayList<MerchantItem> merList) {
        for (MerchantItem item : merList) {
            // Stores a first letter on each item, and refreshMerchantList depends on it for
            // sorting and for building the sidebar keys.
            item.setFirstletter(AppUtils.getFirstLetter(item.getMerchant_name()));
        }
    }

    private void loadLocalData() {
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", getActivity());
        // A missing flag counts as a personal account, which hides the company contacts entry and
        // its divider line.
        boolean isPersonal = prefs.getBoolean("is_personal", true);
        userId = prefs.getString("userId", "");
        if (isPersonal) {
            personalDivider.setVisibility(View.GONE);
            companyContacts.setVisibility(View.GONE);
        } else {
            personalDivider.setVisibility(View.VISIBLE);
            companyContacts.setVisibility(View.VISIBLE);
        }
        // Shows the cached list right away, before any network reply comes back.
        merchantList = MerchantCache.getInstance(getActivity()).getMerchantList();
        updateNoticeDot();
    }

    private void initPopupWindow() {
        LayoutInflater inflater = getLayoutInflater();
        View popContentView = inflater.inflate(R.layout.popwindow_contact, null, false);
        // Measuring with unspecified specs gives the content a size before it is first shown.
        popContentView.measure(0, 0);
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(popContentView);
        popupWindow.setFocusable(true);
        // A non-null background drawable lets touches outside close the popup on older platform
        // versions along with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The root spans the full-screen popup, so a tap on its empty area closes it the way
        // tapping outside would.
        popContentView.findViewById(R.id.rl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popContentView.findViewById(R.id.tv_scan).setOnClickListener(new OnClickListener() {//扫一扫
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(getActivity(), ScanContactActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermissions) {
                        showCameraPermissionDialog();
                    }

                    @Override
                    public void alwaysDenied(String... permissions) {
                        // Request code 99 routes the result back to onRequestPermissionsResult
                        // below, which handles the grant or denial.
                        PermissionUtils.requestFragmentPermission(ContactFragment.this, Manifest.permission.CAMERA, 99);
                    }
                });
            }
        });
        popContentView.findViewById(R.id.tv_addfriend).setOnClickListener(new OnClickListener() {//加朋友
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                startActivity(intent);
            }
        });
        popContentView.findViewById(R.id.tv_addmerachant).setOnClickListener(new OnClickListener() {//加商家
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getActivity(), SerachMerchantActivity.class);
                startActivity(intent);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the window dim set in onClick, whatever closed the popup: a menu choice,
                // a back press or an outside tap.
                AppUtils.darkenBackgroud(getActivity(), 1.0f);
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used; the whole list comes back in one response, so the empty
        // onLoadMore is never triggered.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestMerchantList();
            }
        });
    }

    private void requestMerchantList() {
        // The reply is parsed before finishRefresh, so the spinner stops only after the list is
        // redrawn; on failure it just stops and the current list stays.
        HttpClient.request(RequestParams.merchantListParams(Configuration.HTTP_HOST + "Communication/MerchantList", null, userId, 3), new ResponseCallback() {
            @Override
            public void onResponseFail(String errorMsg) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseSuccess(String responseMsg) {
                parseMerchantList(responseMsg);
                refreshLayout.finishRefresh();
            }
        });
    }

    private void refreshMerchantList() {
        // Re-derives first letters each time because items from the cache and from the server both
        // pass through here.
        fillFirstLetters(merchantList);
        Collections.sort(merchantList, pinyinComparator);
        // Keys come from the sorted list, so the sidebar shows them in the same order as the list
        // sections.
        sideBar.setArray(getSectionKeys(merchantList));
        sideBar.setVisibility(View.VISIBLE);
        merchantAdapter.setData(merchantList, "");
    }

    private void registerNoticeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RECEIVE_NOTICE");
        filter.addAction("ACTION_REFRESH_ATTEND_MERCHANT");
        filter.addAction("CHAT_BROADCAST_ACTION_UPDATERED");
        filter.addAction("CHAT_BROADCAST_ACTION_NEW_FRIEND");
        // Passing a permission string means only senders holding it can reach this receiver; it is
        // registered here and unregistered in onDestroyView.
        getActivity().registerReceiver(noticeReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    /**
     * On API 24 and later the popup height is set to the screen space below the anchor, e.g.
     * screen 1920 px with anchor bottom 200 px gives 1720 px; older versions keep the MATCH_PARENT
     * height from initPopupWindow.
     */
    public static void showPopupDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 获得getSectionForPosition中的key
     */
    public ArrayList<String> getSectionKeys(ArrayList<MerchantItem> list) {
        // Builds one sort key per item, then drops repeats while keeping first-seen order; e.g.
        // keys A, A, B, B, C become A, B, C.
        ArrayList<String> sectionForPositions = new ArrayList<String>();
        for (MerchantItem item : list) {
            sectionForPositions.add(AppUtils.getSortKey(item.getFirstletter()));
        }
        Set<String> uniqueElements = new HashSet<>();
        List<String> distinctElements = new ArrayList<>();
        for (String e : sectionForPositions) {
            if (uniqueElements.add(e)) {
                distinctElements.add(e);
            }
        }
        sectionForPositions.clear();
        // The same list object is reused: it is cleared and refilled with the distinct keys.
        sectionForPositions.addAll(distinctElements);

        return sectionForPositions;
    }

    private void initView() {
        contactsListView = rootView.findViewById(R.id.contacts_listView);
        // Adds top padding to the toolbar so it sits below the status bar.
        ImmersionBar.setTitleBar(this, rootView.findViewById(R.id.at_toolbar));
        initRefreshLayout();
        //添加headerview
        final View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_contacts, null);
        View newFriendsLayout = header.findViewById(R.id.layout_newfriends);
        personalDivider = header.findViewById(R.id.iv_line);

        noticeMsgView = rootView.findViewById(R.id.txt_msg);
        companyContacts = header.findViewById(R.id.layout_companyContacts);
        View personalContacts = header.findViewById(R.id.layout_personalContacts);
        newFriendRedDot = header.findViewById(R.id.tv_new_red);
        View msgLayout = rootView.findViewById(R.id.rl_msg);
        msgLayout.setOnClickListener(this);
        rightButton = rootView.findViewById(R.id.iv_right);
        rightButton.setOnClickListener(this);
        newFriendsLayout.setOnClickListener(this);
        companyContacts.setOnClickListener(this);
        personalContacts.setOnClickListener(this);
        // The header takes list position 0, so merchant rows start at 1 in ListView terms.
        contactsListView.addHeaderView(header);

        sideBar = rootView.findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                String firstLetterPingyin = s;
                // Only the first character of the touched letter is used to find the section's
                // first row; -1 means no merchant has that letter, and the list stays where it is.
                int position = merchantAdapter.getPositionForSection(firstLetterPingyin.charAt(0));
                if (position != -1) {
                    // Adds the header count because setSelection uses ListView positions; e.g.
                    // adapter row 5 with one header selects position 6.
                    contactsListView.setSelection(position + contactsListView.getHeaderViewsCount());
                }
            }
        });
        //里表点击事件
        merchantAdapter = new MerchantAdapter(getActivity(), new ItemClickCallback() {
            @Override
            public void callback(Object param) {
                if (!(param instanceof Integer))
                    return;
                int position = (int) param;
                // The bounds check guards against a position that no longer fits merchantList
                // after it was cleared or refilled by a refresh.
                if (position < 0 || position >= merchantList.size()) {
                    return;
                }
                MerchantItem item = merchantList.get(position);
                Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MerchantItem", item);
                // Passes the back button label the detail screen shows, which here is the contacts
                // tab title.
                bundle.putString("left_btn_title", "通讯录");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        contactsListView.setAdapter(merchantAdapter);
        // Called last so the popup exists before the right button can be tapped.
        initPopupWindow();
    }


    protected void parseMerchantList(String responseMsg) {

        // A null result means the response could not be turned into JSON, and only a network error
        // toast is shown.
        JSONObject productDetailJson = DecryptionUtils.transtoObject(responseMsg);

        if (productDetailJson == null) {
            EETOPINApplication.showToast2(getString(R.string.net_error));
            return;
        }

        JSONStatus status = JsonUtils.getStatus(productDetailJson);
        JSONArray bizobjJsonArray = JsonUtils.getBIZOBJ_JSONArray(productDetailJson);
        if (status.getStatus_code() == 0) {
            // On status 0 the list is emptied even when the business array is missing, so the view
            // then shows no merchants, while the cache is kept.
            merchantList.clear();
            if (bizobjJsonArray != null) {
                //清除本地merchant数据
                MerchantCache.getInstance(getActivity()).clearAll();
                for (int i = 0; i < bizobjJsonArray.length(); i++) {
                    try {
                        MerchantItem product = new MerchantItem(bizobjJsonArray.getJSONObject(i));
                        merchantList.add(product);
                    } catch (JSONException e) {
                        // An entry that fails to parse is skipped and the rest still load.
                        e.printStackTrace();
                    }
                }
                MerchantCache.getInstance(getActivity()).saveMerchantList(merchantList);
            }
            refreshMerchantList();
        } else {
            // Any non-zero status keeps the current list and shows the server's error message.
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            if (intent.getAction().equals("ACTION_REFRESH_ATTEND_MERCHANT")) {//刷新关注商家列表
                // Defers the reload: the flag is read and cleared in onVisible.
                needRefresh = true;
            } else if (intent.getAction().equals("CHAT_BROADCAST_ACTION_UPDATERED")) {
                // Both this action and ACTION_RECEIVE_NOTICE update the same message dot, which
                // combines chat and notice flags.
                updateNoticeDot();
            } else if (intent.getAction().equals("CHAT_BROADCAST_ACTION_NEW_FRIEND")) {
                updateNewFriendDot();
            } else if (intent.getAction().equals("ACTION_RECEIVE_NOTICE")) {
                updateNoticeDot();
            }
        }
    };

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup contentView) {
        // Not attached here; the base fragment adds the returned view itself.
        rootView = inflater.inflate(R.layout.activity_contacts, contentView, false);
        return rootView;
    }

    @Override
    public void onNetLoad() {
        requestMerchantList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_msg:
                startActivity(new Intent(getActivity(), MsgListActivity.class));
                break;
            case R.id.layout_companyContacts:
                //企业通讯录
                startActivity(new Intent(getActivity(), SubContactsActivity.class));
                break;
            case R.id.layout_newfriends:
                //新朋友
                startActivity(new Intent(getActivity(), NewFriendsListActivity.class));
                break;
            case R.id.layout_personalContacts:// 联系人
                startActivity(new Intent(getActivity(), PersonalContactsActivity.class));
                break;
            case R.id.iv_right:
                // The right button toggles the popup: it dims the window to 0.7 when opening and
                // back to 1.0 when closing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    AppUtils.darkenBackgroud(getActivity(), 1.0f);
                } else {
                    AppUtils.darkenBackgroud(getActivity(), 0.7f);
                    // Shifts the popup up by 10 dp so it overlaps the toolbar's bottom edge a
                    // little.
                    showPopupDropDown(popupWindow, rightButton, 0, -AppUtils.dip2px(getActivity(), 10f));
                }
                break;
        }
    }

    private void showCameraPermissionDialog() {
        String itemName = "相机";
        String format = getResources().getString(R.string.permission_notice);
        String msg = String.format(format, itemName);
        // The positive button asks for the permission again with the same request code, 99; cancel
        // just closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle("权限申请").setMessage(msg).
                setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestFragmentPermission(ContactFragment.this, Manifest.permission.CAMERA, 99);
                    }
                }).
                setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 99, the camera request for scanning, is handled; any other code goes only to
        // the super call.
        if (requestCode == 99) {
            PermissionUtils.onRequestFragmentPermissionResult(this, Manifest.permission.CAMERA, grantResults, new PermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    startActivity(new Intent(getActivity(), ScanContactActivity.class));
                }

                @Override
                public void onPermissionDenied(String... deniedPermissions) {
                    showCameraPermissionDialog();
                }

                @Override
                public void alwaysDenied(String... permissions) {
                    // When the user has blocked the prompt for good, the app settings screen is
                    // opened instead of showing the dialog again.
                    PermissionUtils.goToAppSetting(getActivity(), "相机");
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView2, so the receiver is removed each time the view is
        // destroyed.
        getActivity().unregisterReceiver(noticeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void updateNoticeDot() {
        SharedPrefs chatPrefs = SharedPrefs.getInstance("sharedpref", getActivity());
        // The chat flag lives in the named preference store and the notice flag in the default
        // store; either one set shows the dot.
        boolean haveNewMsg = chatPrefs.getBoolean("CHAT_NEW_MESSAGE", false);
        SharedPrefs sprefs = SharedPrefs.getDefault(getActivity());
        boolean noticeAvailabl = sprefs.getBoolean("SHAREPREF_NEW_NOTICE", false);
        if (noticeAvailabl || haveNewMsg) {
            noticeMsgView.setVisibility(View.VISIBLE);
        } else {
            noticeMsgView.setVisibility(View.GONE);
        }
    }

    //添加朋友，红点
    private void updateNewFriendDot() {
        SharedPrefs prefs = SharedPrefs.getDefault(getActivity());
        // Reads a flag kept in the default preference store; the dot shows only while that flag is
        // true.
        boolean haveNew = prefs.getBoolean("SHAREPREF_NEW_FRIEND", false);
        if (haveNew) {
            newFriendRedDot.setVisibility(View.VISIBLE);
        } else {
            newFriendRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (needRefresh) {
            // Requests before clearing the flag; the flag does not wait for the reply, so a failed
            // request is not retried until the next broadcast.
            requestMerchantList();
            needRefresh = false;
        }
        // Re-reads the flags on every show, since messages may have been read on another screen
        // while this tab was hidden.
        updateNoticeDot();
    }
}
