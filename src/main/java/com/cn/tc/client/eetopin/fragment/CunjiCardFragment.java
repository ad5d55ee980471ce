/*
 * Renders one prepaid card passed in the "item" argument: holder name, balance, a spaced card
 * number, and a grid of action icons. onCreateView reads the argument, then initView wires the
 * grid and views, and bindData fills them, opens prefs and maps the card's status string to an
 * int. That status gates the grid actions in handleAction; an inactive card also shows an overlay
 * with an activate button, sized to cover the grid. Blocked actions are explained in a dialog
 * built by showMessage.
 */
package com.cn.tc.client.eetopin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ActivateCunjiCardActivity;
import com.cn.tc.client.eetopin.activity.CunjiCardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiRechargeActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ModifyUserNameActivity;
import com.cn.tc.client.eetopin.activity.RecordListByBandActivity;
import com.cn.tc.client.eetopin.activity.ScanMedicalPayActivity;
import com.cn.tc.client.eetopin.adapter.CunjiCardGridAdapter;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.CunjiCardConfigItem;
import com.cn.tc.client.eetopin.entity.CunjishipCardItem;
import com.cn.tc.client.eetopin.callback.ItemClickListener;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import java.util.ArrayList;

/**
 * 存济卡布局
 */
public class CunjiCardFragment extends Fragment implements View.OnClickListener
{
    private TextView          nameView;                         //姓名
    private TextView          cardNumView;                      //卡号
    private TextView          balanceView;                      //账户余额
    private LinearLayout      noActiveLayout;                   //未激活布局
    private TextView          activeButton;                     //激活按钮
    private CunjishipCardItem cardItem;                         //存吉卡对象
    private String            cardholder;                       // 获取持卡人信息
    private String            globalUserId;                     //用户ID
    private String            userId;
    private String            bindNumber;
    private int               status = -1;                      //(0已激活,1未激活,2锁定,3冻结)
    private FragmentActivity  activity;
    /**
     * Opened in bindData; handleAction reads USER_NAME from it, and bindData writes
     * CJCARD_USERNAME to it.
     */
    private SharedPrefs prefs;
    private GridView            gridView;
    private CunjiCardGridAdapter gridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.cjcard_item_layout, container, false);
        // Requires arguments containing a CunjishipCardItem under "item"; cardItem is read by
        // initView, so this must run first.
        cardItem = (CunjishipCardItem) getArguments().getSerializable("item");
        activity = getActivity();
        initView(view);
        bindData();
        return view;
    }

    /**
     * Forwards grid clicks to onGridItemClick; the what value is passed along but not used when
     * choosing an action.
     */
    private ItemClickListener gridListener;

    private void initView(View view)
    {
        gridListener = new ItemClickListener()
        {
            @Override
            public void onItemClick(int position, int what)
            {
                onGridItemClick(position, what);
            }
        };

        gridView = (GridView) view.findViewById(R.id.content_gridview);
        gridAdapter = new CunjiCardGridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(gridListener);

        // The same list is read again in onGridItemClick to resolve a clicked position to its
        // config item.
        ArrayList<CunjiCardConfigItem> itemList = cardItem.getCjGridViewDatalist();
        gridAdapter.setData(itemList);

        noActiveLayout = (LinearLayout) view.findViewById(R.id.ll_noactive);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        cardNumView = (TextView) view.findViewById(R.id.tv_cardnum);
        balanceView = (TextView) view.findViewById(R.id.tv_money);
        activeButton = (TextView) view.findViewById(R.id.btn_active);
        activeButton.setOnClickListener(this);

    }

    /**
     * item点击事件
     */
    protected void onGridItemClick(int position, int what)
    {
        // Clicks on an empty list or on a null entry are ignored.
        ArrayList<CunjiCardConfigItem> itemList = cardItem.getCjGridViewDatalist();
        if(itemList.size() <= 0)
        {
            return;
        }

        CunjiCardConfigItem configItem = itemList.get(position);
        if(configItem == null)
        {
            return;
        }

        // The item's icon name doubles as the action key matched in handleAction.
        handleAction(configItem.getIconName());
    }

    /**
     * Status 1 (inactive) blocks every action. recharge and zjpay run only for status 0, show a
     * dialog for 2 or 3, and do nothing for an unknown status (-1). electronic_case and bill run
     * for any status other than 1. Unknown keys are ignored.
     */
    private void handleAction(String str)
    {
        if(status == 1)
        {
            return;
        }

        if("recharge".equals(str))
        {
            if(status == 2)
            {
                showMessage("今天已连续五次输错密码，账号被锁定，请明天再试！");
            }
            else if(status == 3)
            {
                showMessage("您的卡已冻结，不能充值");
            }
            else if(status == 0)
            {
                Intent intent = new Intent();
                intent.setClass(activity, CunjiRechargeActivity.class);
                intent.putExtra("left_btn_title", "首页");
                startActivity(intent);
            }
        }
        else if("electronic_case".equals(str))
        {
            Intent intent;
            // A stored user name is required first; without one, the name editor opens with
            // goToRecordList set instead of the record list.
            String userName = prefs.getString("USER_NAME", "");
            if (TextUtils.isEmpty(userName))
            {
                EETOPINApplication.showToast("请先设置姓名！");
                intent = new Intent(getActivity(), ModifyUserNameActivity.class);
                intent.putExtra("goToRecordList", true);
            }
            else
            {
                intent = new Intent(getActivity(), RecordListByBandActivity.class);
            }
            intent.putExtra("left_btn_title", "首页");
            startActivity(intent);
        }
        else if("zjpay".equals(str))
        {
            if(status == 2)
            {
                showMessage("今天已连续五次输错密码，账号被锁定，请明天再试！");
            }
            else if(status == 3)
            {
                showMessage("您的卡已冻结，不能付款");
            }
            else if(status == 0)
            {
                Intent intent = new Intent(getActivity(), ScanMedicalPayActivity.class);
                intent.putExtra("left_btn_title", "首页");
                intent.putExtra("from_cunji", true);
                startActivity(intent);
            }
        }
        else if("bill".equals(str))
        {
            Intent intent = new Intent(getActivity(), CunjiCardBillListActivity.class);
            intent.putExtra("left_btn_title", "首页");
            startActivity(intent);
        }
    }

    private void bindData()
    {
        // Must run before any grid click, since handleAction reads prefs.
        prefs = SharedPrefs.getNamed("sharedpref", activity);
        globalUserId = prefs.getString("global_user_id", "");
        userId = prefs.getString("userId", "-1");
        bindNumber = prefs.getString("bind_number", "00000000000");

        nameView.setText(cardItem.getName());
        Double balanceVal = cardItem.getBalance();
        // Two decimals with a yuan sign, e.g. a balance of 12.5 shows as "¥12.50".
        balanceView.setText("¥" + String.format("%.2f", balanceVal));

        cardholder = cardItem.getCardholder();
        // Only "0" to "3" are mapped; any other status string leaves status at -1.
        if(cardItem.getStatus().equals("0"))
        {
            status = 0;
        }
        else if(cardItem.getStatus().equals("1"))
        {
            status = 1;
        }
        else if(cardItem.getStatus().equals("2"))
        {
            status = 2;
        }
        else if(cardItem.getStatus().equals("3"))
        {
            status = 3;
        }

        // An inactive card shows "未激活" instead of its number, reveals the overlay and does not
        // cache the holder name.
        if(status == 1)
        {
            cardNumView.setText("未激活");
            noActiveLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            noActiveLayout.setVisibility(View.GONE);
            String cardNum = cardItem.getCardNo();

            // Inserts two spaces after every group of four characters, e.g. "1234567890" becomes
            // "1234  5678  90", and a 16-digit number also ends with two spaces.
            cardNum = cardNum.replaceAll("(.{4})", "$1  ");
            cardNumView.setText(cardNum);
            //将持卡人信息存入缓存
            prefs.putString("CJCARD_USERNAME", cardItem.getCardholder());
        }

        // The listener stays registered, so on every layout pass the overlay's height is reset to
        // the grid's measured height. The cast requires the overlay's parent to be a
        // RelativeLayout.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override public void onGlobalLayout()
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noActiveLayout.getLayoutParams();
                layoutParams.height = gridView.getMeasuredHeight();
                noActiveLayout.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.btn_active)
        {
            Intent intent = new Intent(activity, ActivateCunjiCardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows a dialog with the message and a single confirm button that only dismisses it.
     */
    private void showMessage(String msg)
    {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
