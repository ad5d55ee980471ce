/*
 * Defines the merchant table: one constant per column plus CREATE and DROP statements built from
 * them. The helper drops this table on upgrades to version 33 and recreates it empty through
 * onCreate.
 */
package com.cn.tc.client.eetopin.db;

/***
 * 命名规则
 * 表= (表名)
 * 列= (列名)
 * 表=实体
 */
public class MerchantTableMetaData {
	
	
	public static final String TABLE_NAME = "merchant";
	public static final String ENT_ID = "ent_id";
	public static final String ENT_NAME = "ent_name";
	public static final String NAME = "name";
	public static final String IMG = "img";
	public static final String ENT_LOGO = "ent_logo";
	public static final String AVATAR_PATH = "avatar_path";
	public static final String ENT_ADDRESS = "ent_address";
	public static final String DISCOUNT = "discount";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String PHONE = "phone";
	public static final String GLOBAL_ENT_ID = "global_ent_id";
	public static final String ENT_NAME_SPELL = "ent_name_spell";
	/**
	 * The stored column is shot_name, which differs from the constant's name, so SQL should use
	 * the constant.
	 */
	public static final String SHORT_NAME = "shot_name";
	public static final String AREA_CODE = "area_code";
	public static final String GLOBAL_USER_ID="global_user_id";
	public static final String ENT_TYPE = "ent_type";
	public static final String GMT_CREATE = "gmt_create";
	public static final String IS_VIP = "is_vip";
	public static final String SHOP_VIP_STATE = "shop_vip_state";
	public static final String IS_ATT = "is_att";
	public static final String CARD_IS_USE = "card_is_use";
	public static final String COUPON_IS_USE = "coupon_is_use";
	public static final String WIFI_WEBSITE = "wifi_website";
	public static final String ENT_MARK = "ent_mark";
	public static final String APPINFO = "appInfo";
	//最新话题
	public static final String LASTTOPIC = "last_topic";
	public static final String IS_HOT = "is_hot";
	public static final String HOSPITAL_ID = "hospital_id";
	
	
	
	/**
	 * There is no primary key, so inserting the same ent_id twice leaves two rows. Callers have to
	 * delete or update to keep one row per merchant.
	 */
	public static final String CREATE_TABLE_SQL = 
			"CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +
			"("+
			ENT_ID +" TEXT,"+
    		 ENT_NAME+" TEXT,"+
    		 NAME+" TEXT,"+
    		 IMG+" TEXT,"+
    		 ENT_LOGO+" TEXT,"+
    		 AVATAR_PATH+" TEXT,"+
    		 ENT_ADDRESS+" TEXT,"+
    		 DISCOUNT+" TEXT,"+
    		 LONGITUDE+" TEXT,"+
    		 LATITUDE+ " TEXT,"+
    		 PHONE+" TEXT,"+
    		 GLOBAL_ENT_ID+" TEXT,"+
    		 ENT_NAME_SPELL+" TEXT,"+
    		 SHORT_NAME+" TEXT,"+
    		 AREA_CODE+" TEXT,"+
    		 GLOBAL_USER_ID+" TEXT,"+
    		 ENT_TYPE+" TEXT,"+
    		 GMT_CREATE+" TEXT,"+
    		 IS_VIP+" INTEGER,"+
    		 SHOP_VIP_STATE+" INTEGER,"+
    		 IS_ATT+" INTEGER,"+
    		 CARD_IS_USE+" INTEGER,"+
    		 COUPON_IS_USE+" INTEGER,"+
    		 WIFI_WEBSITE+" TEXT,"+
    		 ENT_MARK+" TEXT,"+
    		 APPINFO+" TEXT,"+
    		 LASTTOPIC+" TEXT,"+
    		 IS_HOT+" TEXT,"+
    		 HOSPITAL_ID+" TEXT "+
    		 ");";
    		 
	
	public static final String DROP_TABLE_SQL = 
			"DROP TABLE IF EXISTS "+ TABLE_NAME;
	
	
	
	
}
