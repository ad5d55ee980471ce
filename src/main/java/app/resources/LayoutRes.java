/*
 * Maps each screen's layout name to an id from the generated R.layout table, copying every int
 * into a plain static field when the class is first initialized and doing nothing else. Five
 * fields (activity_account_security, activity_eggplant_setpwd, activity_msglist, fragment_card,
 * login_activity) drop the v2_ prefix that their R entry carries, and every other field has the
 * same name as its R entry.
 */
package app.resources;

import com.cn.tc.client.eetopin.R;

/**
 * Layout ids of the current app's screens. The other id tables hold no layouts, so each field
 * takes its value from the generated R; where an older screen shares the layout's name and little else,
 * the field points at the current screen's own layout.
 */
public final class LayoutRes {
    public static int account_setting_activity = R.layout.account_setting_activity;
    public static int activate_tccard_activity = R.layout.activate_tccard_activity;
    /**
     * A caller that inflates activity_account_security gets v2_activity_account_security. Because
     * R names are checked at compile time, removing that layout fails the build here rather than
     * at run time.
     */
    public static int activity_account_security = R.layout.v2_activity_account_security;
    public static int activity_activate_tc_card_notice = R.layout.activity_activate_tc_card_notice;
    public static int activity_add_address = R.layout.activity_add_address;
    public static int activity_eggplant_pay_code = R.layout.activity_eggplant_pay_code;
    public static int activity_eggplant_setpwd = R.layout.v2_activity_eggplant_setpwd;
    public static int activity_msglist = R.layout.v2_activity_msglist;
    public static int activity_pay_result = R.layout.activity_pay_result;
    public static int activity_pay_setting = R.layout.activity_pay_setting;
    public static int activity_payment_business = R.layout.activity_payment_business;
    public static int activity_register_privacy = R.layout.activity_register_privacy;
    public static int activity_register_stepfour = R.layout.activity_register_stepfour;
    public static int activity_register_steptwo = R.layout.activity_register_steptwo;
    public static int activity_sys_msglist = R.layout.activity_sys_msglist;
    public static int activity_update_dialog = R.layout.activity_update_dialog;
    public static int beian_activity = R.layout.beian_activity;
    public static int bill_detail_activity = R.layout.bill_detail_activity;
    public static int card_config_item = R.layout.card_config_item;
    public static int copy_fragment = R.layout.copy_fragment;
    public static int eggplant_bill_item = R.layout.eggplant_bill_item;
    public static int fragment_card = R.layout.v2_fragment_card;
    public static int guide_item = R.layout.guide_item;
    public static int layout_nodata = R.layout.layout_nodata;
    public static int layout_popwin_pay_setting = R.layout.layout_popwin_pay_setting;
    public static int login_activity = R.layout.v2_login_activity;
    public static int modify_password_activity = R.layout.modify_password_activity;
    public static int permission_description_popup = R.layout.permission_description_popup;
    public static int splash_activity = R.layout.splash_activity;
    /**
     * Unlike the five remapped fields, this one keeps the v2_ prefix on both sides, so its name
     * and its R entry match exactly.
     */
    public static int v2_mine_fragment = R.layout.v2_mine_fragment;
}
