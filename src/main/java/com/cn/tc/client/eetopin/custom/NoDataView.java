/*
 * Empty-state panel that inflates layout_nodata into itself and keeps references to its icon, hint
 * text and button. Setters change the hint, the icon, the icon's top margin and the text size.
 * Only the four-argument setEmptyState shows the button and binds its click listener, and
 * setVisibility also applies to each direct child.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.AppUtils;

/**
 * 暂无数据界面工具类
 */

public class NoDataView extends LinearLayout {

    private ImageView icon;
    private TextView hint;
    private Button submit;
    private View content;
    private Context context;

    public NoDataView(Context context) {
        super(context);
        initView(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context=context;
        // With a non-null root, inflate attaches the layout and returns that root, so content is
        // this view itself.
        content = LayoutInflater.from(context).inflate(R.layout.layout_nodata, this);
        icon = content.findViewById(R.id.iv_icon_success);
        hint = content.findViewById(R.id.tv_hint);
        submit = content.findViewById(R.id.btn_submit);

    }

    /**
     * 重置无数据图标
     */
    public void setEmpty(int icon1){
        // Replaces any hint with a fixed message.
        hint.setText("哎呀，这里空空的");
        icon.setImageResource(icon1);
    }

    public void setIconMarginTop(int marginTop){
        // The icon's parent must use LinearLayout params. The dp value is converted to px, and the
        // other margins are set to 0.
        LinearLayout.LayoutParams layoutParams= (LayoutParams) icon.getLayoutParams();
        layoutParams.setMargins(0, AppUtils.dp2px(context,marginTop),0,0);
        icon.setLayoutParams(layoutParams);
    }

    /**
     * 设置暂无数据的提示信息
     * @param emptyMsg
     */
    public void setText(String emptyMsg){
        // A null message leaves the current hint unchanged.
        if (emptyMsg!=null){
            hint.setText(emptyMsg);
        }
    }

    /**
     * 设置无数据界面状态无默认按钮
     * @param emptyMsg 提示文本
     * @param imageRes 图片
     */
    public void setEmptyState(String emptyMsg, int imageRes){
        if (emptyMsg!=null){
            hint.setText(emptyMsg);
        }
        icon.setImageResource(imageRes);
    }

    public void setTextSize(int sp){
        if (hint!=null){
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP,sp);
        }
    }

    /**
     * 设置无数据界面状态,带按钮
     * @param emptyMsg 提示文本
     * @param imageRes 图片
     * @param btnLabel 按钮文本
     * @param onClickListener 按钮点击触发监听，null 不响应
     */
    public void setEmptyState(String emptyMsg, int imageRes, String btnLabel, OnClickListener onClickListener){
        setEmptyState(emptyMsg,imageRes);
        // Nothing here hides the button again, so it stays visible after later two-argument calls.
        submit.setVisibility(VISIBLE);
        submit.setText(btnLabel);
        submit.setOnClickListener(onClickListener);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Children are set too, so setVisibility(VISIBLE) also shows any direct child that was
        // hidden on its own.
        for (int i = 0; i != getChildCount(); ++i) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
