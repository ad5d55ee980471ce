/*
 * Maps string feature keys, kept here as public constants, to local drawable resource ids so a
 * feature named by a key can be shown with its icon. Callers pass one of these constants, or an
 * equal string, to doGetImageRes, which switches on it; a key that matches no case falls back to a
 * color resource id instead of a drawable.
 */
package com.cn.tc.client.eetopin.utils;

import com.cn.tc.client.eetopin.R;

public class LocalImageUtils {
    //recharge  充值
     public static final String RECHARGE="recharge";
     //first_register  首次挂号—
     public static final String FIRST_REGISTER="first_register";
     //electronic_case 电子病历
     public static final String SELECTRONIC_CASE="electronic_case";
     //spendAmt 缴费—
     public static final String SPENDAMT="spendAmt";
     //bill 明细查询
     public static final String BILL="bill";
     //appointment  预约
     public static final String APPOINTMENT="appointment";
     //consulting  咨询
     public static final String CONSULTING="consulting";
     //latestEvents  最新活动
     public static final String LATESTEVENTS="latestEvents";
     //network  官网
     public static final String NETWORK="network";
     //checkThe  检查单
     public static final String CHECKTHE="checkThe";
     //lineUp  排队叫号
     public static final String LINEUP="lineUp";
     //signIn  签到
     public static final String SIGNIN="signIn";
     //electronicCase  电子病历
     public static final String ELECTRONICCASE="electronicCase";
     //membersCardBill  会员卡账单
     public static final String MEMBERSCARDBILL="membersCardBill";
     //registration  挂号
     public static final String REGISTRATION="registration";
     //scanall  扫一扫
     public static final String SCANALL="scanall";
     //pay  付款
     public static final String PAY="pay";
     //report  报告
     public static final String REPORT="report";
     //reservation  预约挂号
     public static final String RESERVATION="reservation";
     //mainSpendAmt  消费缴费
     public static final String MAIN_SPENDAMT="mainSpendAmt";
     //firstVisitReport  首次就诊报道
     public static final String FIRST_VISITREPORT="firstVisitReport";
     //specialist  专家挂号
     public static final String SPECIALIST="specialist";
     //triageGuidance  智能导诊
     public static final String TRIAGE_GUIDANCE="triageGuidance";
     //periodontal_query  牙周治疗记录查询
     public static final String PERIODONTAL_QUERY="periodontal_query";
     //  orderSys  预约订单
     public static final String FOOD_SYSTEM="orderSys";
    //  myOrder  我的订单
    public static final String FOOD_MINE="myOrder";
    //  implant_query  种植记录查询
    public static final String IMPLANT_QUERY="implant_query";

    //住院记录
    public static final String ZHUYUAN_JILU="hospitalization_record";
    //预约挂号
    public static final String YUYUE_GUAHAO="appointment_hold";
    //住院医嘱
    public static final String ZHUYUAN_YIZHU="doctor_advice_query";
    //会员权益
    public static final String HUIYUAN_QUANYI="card_rights";
    //住院费用
    public static final String ZHUYUAN_FEIYONG="hospitalization_info";
    //排队叫号
    public static final String PAIDUI_JIAOHAO="lineup";

    /**
     * Returns the drawable id for a key by exact string match. A null key makes the string switch
     * throw NullPointerException. An unknown key such as "Recharge" (capital R) falls to default
     * and returns R.color.white.
     */
    public static int doGetImageRes(String description) {
        // The starting 0 is never returned, because every case and the default assign localRes.
        int localRes=0;
        switch(description) {
            case RECHARGE:
                localRes=R.drawable.icon_cj_chongzhi;
                break;
            // FIRST_REGISTER and REGISTRATION both give icon_guahao, so both keys show the same
            // icon.
            case FIRST_REGISTER:
                localRes=R.drawable.icon_guahao;
                break;
            case SELECTRONIC_CASE:
                localRes=R.drawable.icon_cj_dzbl;
                break;
            case ELECTRONICCASE:
                localRes=R.drawable.icon_card_dianzibingli;
                break;
           case SPENDAMT:
               localRes=R.drawable.icon_cj_zjzf;
                break;
            case BILL:
                localRes=R.drawable.icon_cj_bill;
                break;
            case APPOINTMENT:
                localRes=R.drawable.icon_card_yuyue;
                break;
            case CONSULTING:
                localRes=R.drawable.icon_card_zixun;
                break;
            case LATESTEVENTS:
                localRes=R.drawable.icon_card_zuixinhuodong;
                break;
            case NETWORK:
                localRes=R.drawable.icon_card_guanwang;
                break;
            case CHECKTHE:
                localRes=R.drawable.icon_card_jianchadan;
                break;
            // "lineUp" lands here on paiduijiaohao, while lower-case "lineup" reaches
            // icon_paiduijiaohao further down.
            case LINEUP:
                localRes=R.drawable.paiduijiaohao;
                break;
            case SIGNIN:
                localRes=R.drawable.icon_card_sign;
                break;
            case MEMBERSCARDBILL:
                localRes=R.drawable.icon_card_bill;
                break;
            case REGISTRATION:
                localRes=R.drawable.icon_guahao;
                break;
            case SCANALL:
                localRes=R.drawable.saoma;
                break;
            case PAY:
                localRes=R.drawable.fukuanma;
                break;
            case REPORT:
                localRes=R.drawable.report;
                break;
            case RESERVATION:
                localRes=R.drawable.icon_reservation;
                break;
            case MAIN_SPENDAMT:
                localRes=R.drawable.icon_card_jiaofei;
                break;
            case FIRST_VISITREPORT:
                localRes=R.drawable.icon_first_visitreport;
                break;
            case SPECIALIST:
                localRes=R.drawable.icon_specialist_register;
                break;
            case TRIAGE_GUIDANCE:
                localRes=R.drawable.icon_triage;
                break;
            case PERIODONTAL_QUERY:
                localRes=R.drawable.icon_periodontal;
                break;
            case FOOD_SYSTEM:
                localRes=R.drawable.food_system;
                break;
            case FOOD_MINE:
                localRes=R.drawable.food_mine;
                break;
            case IMPLANT_QUERY:
                localRes=R.drawable.icon_implant;
                break;


            case ZHUYUAN_JILU:
                localRes=R.drawable.icon_zhuyuanjilu;
                break;
            case YUYUE_GUAHAO:
                localRes=R.drawable.icon_yuyueguahao;
                break;
            case ZHUYUAN_YIZHU:
                localRes=R.drawable.icon_zhuyuanyizhu;
                break;
            case HUIYUAN_QUANYI:
                localRes=R.drawable.icon_card_huiyuanquanyi;
                break;
            case ZHUYUAN_FEIYONG:
                localRes=R.drawable.icon_zhuyuanfeiyong;
                break;
            case PAIDUI_JIAOHAO:
                localRes=R.drawable.icon_paiduijiaohao;
                break;
            // The fallback is a color resource id, not 0, so a caller cannot test for 0 to spot an
            // unknown key; it has to compare against R.color.white.
            default:
                localRes=R.color.white;
                break;
        }
        return localRes;
    }

}
