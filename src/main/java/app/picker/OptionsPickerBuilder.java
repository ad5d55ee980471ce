/*
 * Builds a three-wheel option picker dialog from one PickerConfig. The constructor fills the
 * config with the activity and the result listener, and the caller may change other params fields
 * before calling build(). build() creates a PickerDialog and attaches the config, then calls
 * init() before inflating layoutRes into contentContainer. It then wires the top-bar buttons to
 * the dialog as their click listener and copies the config's styling onto three WheelViews held in
 * a WheelGroup.
 */
package app.picker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.app.AppActivity;
import com.contrarywind.view.WheelView;

import app.callbacks.TripleIntListener;
import config.PickerConfig;
import popup.PickerDialog;
import popup.WheelGroup;
import app.resources.AnimIds;
import app.resources.ResourceIds;
import app.resources.StringResources;

/**
 * 选项选择器构建者
 */
public final class OptionsPickerBuilder {
    /**
     * 选择器配置
     */
    public final PickerConfig params;

    /**
     * The config is created with argument 1, and the activity and listener are stored on it so
     * that build() reads everything from params.
     */
    public OptionsPickerBuilder(AppActivity activity, TripleIntListener listener) {
        params = new PickerConfig(1);
        this.params.activity = activity;
        this.params.listener = listener;
    }

    /**
     * Each call returns a new dialog, but every dialog built here holds the same params instance
     * rather than a copy.
     */
    public final <T> PickerDialog<T> build() {
        final PickerConfig configParam = params;
        final PickerDialog<T> popup = new PickerDialog<>(configParam.activity);
        popup.pickerConfig = configParam;

        final AppActivity context = configParam.activity;
        final Dialog dialog = popup.dialog;
        // Being cancelable lets the back key dismiss the dialog; when the dialog field is null,
        // this step is skipped.
        if (dialog != null) {
            dialog.setCancelable(true);
        }
        popup.init();
        // 动画效果设置
        popup.inAnim = AnimationUtils.loadAnimation(configParam.activity, AnimIds.pickerview_slide_in_bottom);
        popup.outAnim = AnimationUtils.loadAnimation(configParam.activity, AnimIds.pickerview_slide_out_bottom);
        // 设置自定义布局
        LayoutInflater.from(context).inflate(configParam.layoutRes, popup.contentContainer);
        // 初始化顶部栏按钮
        final TextView tvTitle = (TextView) popup.contentContainer.findViewById(ResourceIds.tvTitle);
        final RelativeLayout rv_topbar = (RelativeLayout) popup.contentContainer.findViewById(ResourceIds.rv_topbar);
        final Button btnSubmit = (Button) popup.contentContainer.findViewById(ResourceIds.btnSubmit);
        final Button btnCancel = (Button) popup.contentContainer.findViewById(ResourceIds.btnCancel);
        // Both buttons share one click listener, the popup, so these tags (the constants at the
        // end of the class) are what set submit apart from cancel.
        btnSubmit.setTag(TYPE_PICKER_EVENT_SUBMIT);
        btnCancel.setTag(TYPE_PICKER_EVENT_CANCEL);

        btnSubmit.setOnClickListener(popup);
        btnCancel.setOnClickListener(popup);

        // 设置文字
        btnSubmit.setText(TextUtils.isEmpty(null) ? context.getResources().getString(StringResources.pickerview_submit) : null);
        btnCancel.setText(TextUtils.isEmpty(null) ? context.getResources().getString(StringResources.pickerview_cancel) : null);
        tvTitle.setText(TextUtils.isEmpty(null) ? "" : null);
        // 设置按钮颜色
        btnSubmit.setTextColor(configParam.submitColor);
        btnCancel.setTextColor(configParam.cancelColor);
        // The title's colour (black) and size (18) are fixed values, not taken from the config.
        tvTitle.setTextColor(Color.BLACK);
        // 顶部栏颜色
        rv_topbar.setBackgroundColor(configParam.titleBgColor);
        // 设置按钮文字大小
        btnSubmit.setTextSize(configParam.buttonTextSize);
        btnCancel.setTextSize(configParam.buttonTextSize);
        tvTitle.setTextSize(18);
        // 设置选项栏背景颜色
        final LinearLayout optionspicker = (LinearLayout) popup.contentContainer.findViewById(ResourceIds.optionspicker);
        optionspicker.setBackgroundColor(configParam.backgroundColor);
        // 设置滚轮分组
        final WheelGroup<T> wheels = new WheelGroup<>();
        // The inflated layout must contain all three wheel ids inside optionspicker; if one is
        // missing, findViewById returns null and the setters below throw NullPointerException.
        wheels.options1 = (WheelView) optionspicker.findViewById(ResourceIds.options1);
        wheels.options2 = (WheelView) optionspicker.findViewById(ResourceIds.options2);
        wheels.options3 = (WheelView) optionspicker.findViewById(ResourceIds.options3);
        popup.wheels = wheels;
        // 把用户配置属性赋予滚轮
        final float textSize = configParam.textSizeContent;
        wheels.options1.setTextSize(textSize);
        wheels.options2.setTextSize(textSize);
        wheels.options3.setTextSize(textSize);

        wheels.options1.isCenterLabel = false;
        wheels.options2.isCenterLabel = false;
        wheels.options3.isCenterLabel = false;

        // The typeface is stored on each wheel and set on both its outer and centre paints; the
        // centre paint reads back the field just assigned, so both paints end up with the same
        // typeface.
        final Typeface typeface = configParam.typeface;
        wheels.options1.typeface = typeface;
        wheels.options1.paintOuterText.setTypeface(typeface);
        wheels.options1.paintCenterText.setTypeface(wheels.options1.typeface);
        wheels.options2.typeface = typeface;
        wheels.options2.paintOuterText.setTypeface(typeface);
        wheels.options2.paintCenterText.setTypeface(wheels.options2.typeface);
        wheels.options3.typeface = typeface;
        wheels.options3.paintOuterText.setTypeface(typeface);
        wheels.options3.paintCenterText.setTypeface(wheels.options3.typeface);

        // 点击外部取消
        final View rootView = popup.rootView;
        // Touches on outmost_container go to the dialog's cancelTouchListener; when rootView is
        // null, no outside-touch handling is installed.
        if (rootView != null) {
            rootView.findViewById(ResourceIds.outmost_container).setOnTouchListener(popup.cancelTouchListener);
        }

        // The group keeps each shared value (divider colour, line spacing, outer and centre text
        // colour) and pushes it to all three wheels, so the wheels look the same.
        wheels.dividerColor = configParam.dividerColor;
        wheels.options1.setDividerColor(wheels.dividerColor);
        wheels.options2.setDividerColor(wheels.dividerColor);
        wheels.options3.setDividerColor(wheels.dividerColor);

        final WheelView.DividerType dividerType = configParam.dividerType;
        wheels.options1.dividerType = dividerType;
        wheels.options2.dividerType = dividerType;
        wheels.options3.dividerType = dividerType;
        // Line spacing is fixed at 1.6. options1 receives the literal, and the other two read the
        // same value back from the group.
        wheels.lineSpacingMultiplier = 1.6F;
        wheels.options1.setLineSpacingMultiplier(1.6F);
        wheels.options2.setLineSpacingMultiplier(wheels.lineSpacingMultiplier);
        wheels.options3.setLineSpacingMultiplier(wheels.lineSpacingMultiplier);

        // Unselected rows use a fixed opaque grey (alpha FF), not a config colour.
        wheels.textColorOut = 0xFFA8A8A8;
        wheels.options1.setTextColorOut(0xFFA8A8A8);
        wheels.options2.setTextColorOut(wheels.textColorOut);
        wheels.options3.setTextColorOut(wheels.textColorOut);

        wheels.textColorCenter = configParam.textColorCenter;
        wheels.options1.setTextColorCenter(wheels.textColorCenter);
        wheels.options2.setTextColorCenter(wheels.textColorCenter);
        wheels.options3.setTextColorCenter(wheels.textColorCenter);

        // Looping is turned off, so each wheel stops at its first and last item instead of
        // wrapping around.
        wheels.options1.isLoop = false;
        wheels.options2.isLoop = false;
        wheels.options3.isLoop = false;

        return popup;
    }

    // 确定、取消按钮标签
    private static final String TYPE_PICKER_EVENT_CANCEL = "cancel";
    private static final String TYPE_PICKER_EVENT_SUBMIT = "submit";
}
