/*
 * Models one company staff member for the contact list, filled either from a server JSON object or
 * from a local database row. The JSON path has two shapes: a full record, which is marked type 0
 * and gets a short pinyin computed from the name, or a wrapper holding att_user_info, which keeps
 * only the user id and is marked type 1. The cursor path reads stored columns, including the
 * previously saved short pinyin, and leaves type at 0. isChecked is set by neither constructor and
 * starts false.
 */
package com.cn.tc.client.eetopin.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.pinyin.ShortPinyinConverter;

import java.io.Serializable;

import org.json.JSONObject;

public class ComStaff implements Serializable{
	String global_user_id;
	int ent_id;
	int user_id;
	String username;
	/**
	 * Filled from the JSON "spell" key or the "first_letter" column.
	 */
	String firstletter;
	int dept_id;
	String dept_name;
	String post_name;
	int sex;
	String birthday;
	String qq;
	String mobile;
	String home_tel;
	String introduce;
	String identity;
	int is_del;
	int is_lock;
	String area_code;
	String avtar_path;
	String email;
	/**
	 * Filled from the JSON "spell_full" key or the "spell" column; the two sources use different
	 * names for the same value.
	 */
	String spell;
	long updatetime;
	/**
	 * Computed from the name on the JSON path and read from "short_spell" on the cursor path; it
	 * stays null for JSON records with an empty name.
	 */
	String shortpinyin;
	/**
	 * 0 for a full record and 1 for an att_user_info wrapper on the JSON path; the cursor path
	 * does not set it.
	 */
	int type;
	String dept_order;
	boolean isChecked;

	public ComStaff() {
		super();
	}
	
	public String getArea_code() {
		return area_code;
	}

	public String getAvtar_path() {
		return avtar_path;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getDept_id() {
		return dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public String getDept_order() {
		return dept_order;
	}

	public String getEmail() {
		return email;
	}

	public int getEnt_id() {
		return ent_id;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public String getGlobalUser_id() {
		return global_user_id;
	}

	public String getHome_tel() {
		return home_tel;
	}

	public String getIdentity() {
		return identity;
	}

	public String getIntroduce() {
		return introduce;
	}

	public int getIs_del() {
		return is_del;
	}

	public int getIs_lock() {
		return is_lock;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPost_name() {
		return post_name;
	}

	public String getQq() {
		return qq;
	}

	public int getSex() {
		return sex;
	}

	public String getShortpinyin() {
		return shortpinyin;
	}

	public String getSpell() {
		return spell;
	}

	public int getType() {
		return type;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setAvtar_path(String avtar_path) {
		this.avtar_path = avtar_path;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setDept_id(int dept_id) {
		this.dept_id = dept_id;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setDept_order(String dept_order) {
		this.dept_order = dept_order;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEnt_id(int ent_id) {
		this.ent_id = ent_id;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	public void setGlobalUser_id(String global_user_id) {
		this.global_user_id = global_user_id;
	}

	public void setHome_tel(String home_tel) {
		this.home_tel = home_tel;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setIs_del(int is_del) {
		this.is_del = is_del;
	}

	public void setIs_lock(int is_lock) {
		this.is_lock = is_lock;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPost_name(String post_name) {
		this.post_name = post_name;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setShortpinyin(String shortpinyin) {
		this.shortpinyin = shortpinyin;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		return "ComStaff [global_user_id=" + global_user_id + ", ent_id=" + ent_id + ", user_id=" + user_id
				+ ", username=" + username + ", firstletter=" + firstletter + ", dept_id=" + dept_id + ", dept_name="
				+ dept_name + ", post_name=" + post_name + ", sex=" + sex + ", birthday=" + birthday + ", qq=" + qq
				+ ", mobile=" + mobile + ", home_tel=" + home_tel + ", introduce=" + introduce + ", identity="
				+ identity + ", is_del=" + is_del + ", is_lock=" + is_lock + ", area_code=" + area_code
				+ ", avtar_path=" + avtar_path + ", email=" + email + ", spell=" + spell + ", updatetime=" + updatetime
				+ ", shortpinyin=" + shortpinyin + ", type=" + type + ", dept_order=" + dept_order + ", isChecked="
				+ isChecked + "]";
	}
	
	public ComStaff(JSONObject jsonObject) {
		// optJSONObject returns null when the key is absent or not an object, and that is what
		// selects the full-record branch.
		JSONObject att_user_info=jsonObject.optJSONObject("att_user_info");
		if(att_user_info==null){
			this.setGlobalUser_id(jsonObject.optString("global_user_id"));
			this.setEnt_id(jsonObject.optInt("ent_id"));
			this.setUser_id(jsonObject.optInt("user_id"));
			// Several server keys differ from the field names: user_name, mobile_phone, tel,
			// gmt_modified, avatar_path, spell_full and spell map to username, mobile, home_tel,
			// updatetime, avtar_path, spell and firstletter.
			this.setUsername(jsonObject.optString("user_name"));
			this.setDept_id(jsonObject.optInt("dept_id"));
			this.setDept_name(jsonObject.optString("dept_name"));
			this.setPost_name(jsonObject.optString("post_name"));
			this.setArea_code(jsonObject.optString("area_code"));
			this.setSex(jsonObject.optInt("sex"));
			this.setBirthday(jsonObject.optString("birthday"));
			this.setQq(jsonObject.optString("qq"));
			this.setMobile(jsonObject.optString("mobile_phone"));
			this.setHome_tel(jsonObject.optString("tel"));
			this.setIntroduce(jsonObject.optString("introduce"));
			this.setIdentity(jsonObject.optString("identity"));
			this.setIs_del(jsonObject.optInt("is_del"));
			// optLong gives 0 when gmt_modified is absent, so an unknown modification time reads
			// as 0.
			this.setUpdatetime(jsonObject.optLong("gmt_modified"));
			this.setAvtar_path(jsonObject.optString("avatar_path"));
			this.setEmail(jsonObject.optString("email"));
			this.setIs_lock(jsonObject.optInt("is_lock"));
			this.setSpell(jsonObject.optString("spell_full"));
			this.setFirstletter(jsonObject.optString("spell"));
			this.setDept_order(jsonObject.optString("dept_order"));
			// optString returns an empty string for a missing name, so this check skips the
			// conversion in that case as well as for an explicit empty value.
			if(!TextUtils.isEmpty(this.getUsername())){
				// Needs EETOPINApplication.instance to be set, since the converter is obtained
				// with it as context.
				this.setShortpinyin(ShortPinyinConverter.getInstance(EETOPINApplication.instance).toShortPinyin(this.getUsername()));
			}
			this.setType(0);
		}else {
			// Only user_id is taken from the nested object; every other field keeps its default
			// (null or 0).
			this.setUser_id(att_user_info.optInt("user_id"));
			this.setType(1);
		}
	}

	/**
	 * The cursor must be on a row whose query selects every column named below; local column names
	 * differ from the JSON keys, for example name, gender, hometel, avatar and short_spell.
	 */
	public ComStaff(Cursor cursor) {
		super();
		this.setEnt_id(cursor.getInt(cursor.getColumnIndex("ent_id")));
		this.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
		this.setGlobalUser_id(cursor.getString(cursor.getColumnIndex("global_user_id")));
		this.setUsername(cursor.getString(cursor.getColumnIndex("name")));
		this.setFirstletter(cursor.getString(cursor.getColumnIndex("first_letter")));
		this.setDept_id(cursor.getInt(cursor.getColumnIndex("department_id")));
		this.setDept_name(cursor.getString(cursor.getColumnIndex("department_name")));
		this.setPost_name(cursor.getString(cursor.getColumnIndex("postname")));
		this.setArea_code(cursor.getString(cursor.getColumnIndex("area_code")));
		this.setSex(cursor.getInt(cursor.getColumnIndex("gender")));
		this.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
		this.setQq(cursor.getString(cursor.getColumnIndex("qq")));
		this.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
		this.setHome_tel(cursor.getString(cursor.getColumnIndex("hometel")));
		this.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
		this.setIdentity(cursor.getString(cursor.getColumnIndex("identity")));
		this.setUpdatetime(cursor.getLong(cursor.getColumnIndex("update_time")));
		this.setAvtar_path(cursor.getString(cursor.getColumnIndex("avatar")));
		this.setIs_lock(cursor.getInt(cursor.getColumnIndex("is_lock")));
		this.setIs_del(cursor.getInt(cursor.getColumnIndex("is_del")));
		// Reuses the stored short pinyin instead of recomputing it, so no converter or application
		// context is needed on this path.
		this.setShortpinyin(cursor.getString(cursor.getColumnIndex("short_spell")));
		this.setQq(cursor.getString(cursor.getColumnIndex("qq")));
		this.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		this.setSpell(cursor.getString(cursor.getColumnIndex("spell")));
		this.setDept_order(cursor.getString(cursor.getColumnIndex("dept_order")));
	}

}
