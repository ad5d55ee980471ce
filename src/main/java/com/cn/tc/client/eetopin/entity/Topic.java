/*
 * Holds one topic with its praise, comment and appInfo lists, built either from a server JSON
 * object or from a database Cursor row. ORMLite persists only the @DatabaseField fields, so each
 * list is stored as its raw JSON text in a companion string field and turned back into objects by
 * init(). The JSON constructor fills both the text and the parsed list in one pass. The Cursor
 * constructor sets only the text fields and then calls init() to rebuild the lists. Fields without
 * the annotation, such as participant_num, member_num, status and the parsed lists, are kept only
 * in memory.
 */
package com.cn.tc.client.eetopin.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题
 */
public class Topic implements Serializable {
	
	/**
	 * Local row key that ORMLite assigns on insert; it is separate from topic_id, and neither
	 * constructor sets it.
	 */
	@DatabaseField(generatedId=true)
	private int id;
	
	@DatabaseField
	String topic_id;
	@DatabaseField
	String ent_id;
	@DatabaseField
	long gmt_modified;
	@DatabaseField
	private String shot_name;
	@DatabaseField
	String avtar_path;
	@DatabaseField
	int is_praise;
	/**
	 * Not annotated, so ORMLite does not store it; the JSON constructor fills it, while a topic
	 * read from a Cursor keeps 0.
	 */
	private int participant_num;
	@DatabaseField
	int comment_num;
	@DatabaseField
	int praise_num;
	@DatabaseField
	String user_id;
	@DatabaseField
	String global_user_id;
	@DatabaseField
	String username;
	/**
	 * Not annotated, yet the Cursor constructor still reads a "g_id" column, so that column must
	 * exist in any cursor passed in.
	 */
	private String g_id;
	/**
	 * Only setIs_comment changes this; neither constructor reads it from JSON or from a cursor.
	 */
	int is_comment;//是否能评论
	@DatabaseField
	String title;
	@DatabaseField
	String content;
	@DatabaseField
	String images;
	@DatabaseField
	int is_hide;
	@DatabaseField
	long gmt_create;
	private int member_num;
	
	/**
	 * The red packet values stay strings exactly as optString returns them, so a missing JSON key
	 * becomes "" rather than null.
	 */
	@DatabaseField
	String is_enable_red_packet;
	@DatabaseField
	String amount;
	@DatabaseField
	String red_status;
	@DatabaseField
	String person_number;
	@DatabaseField
	String red_packet_number;
	@DatabaseField
	String is_money_round;
	
	/**
	 * Each entry maps "user_id" and "avtar_path"; entries built by the JSON constructor also carry
	 * "topic_id".
	 */
	private ArrayList<HashMap<String, String>> praiseUserInfoList;	// 点赞
	/**
	 * Raw text of the praise array, kept so init() can rebuild praiseUserInfoList after a database
	 * load; it stays null when the JSON had no "praiselist".
	 */
	@DatabaseField
	private String praiseUserInfoJson;
	
	/**
	 * Set to "" by the JSON constructor when there is no "commentlist"; init() treats "" and null
	 * alike and builds an empty list.
	 */
	@DatabaseField
	private String commentListJson;
	private TopicCommentList commentList;	// 评论
	
	/**
	 * Built from the "appInfo" array; appinfoJson holds the same array as text.
	 */
	private ArrayList<AppInfo> appinfoList;//业务对象列表
	@DatabaseField
	private String appinfoJson;
	
	/**
	 * Set only through setStatus; the JSON "status" key and the cursor "status" column go to
	 * red_status instead.
	 */
	private int status;
	private boolean isOperationBtn;//是否显示按钮
	private ArrayList<HashMap<String, String>> transpondUserInfoList;//记录转发人的信息
	
	
	public Topic(){
	}
	
	/**
	 * Reads every scalar with the opt* getters, so missing keys give "", 0 or 0L rather than an
	 * exception. It then parses the three arrays and keeps both their text and their objects.
	 */
	public Topic(JSONObject data) throws JSONException{
		// With null input every field keeps its default and all three lists stay null, unlike the
		// normal path, which always creates them.
		if (data == null)
			return;
		
		setTopic_id(data.optString("topic_id"));
		setEnt_id(data.optString("ent_id"));
		setGmt_modified(data.optLong("gmt_modified"));
		setShot_name(data.optString("shot_name"));
		// Several JSON keys differ from the field names: "avatar" goes to avtar_path, "is_praised"
		// to is_praise and "user_name" to username.
		setAvtar_path(data.optString("avatar"));
		setIs_praise(data.optInt("is_praised"));
		setParticipant_num(data.optInt("participant_num"));
		setComment_num(data.optInt("comment_num"));
		setPraise_num(data.optInt("praise_num"));
		setUser_id(data.optString("user_id"));
		setGlobal_user_id(data.optString("global_user_id"));
		setUsername(data.optString("user_name"));
		setG_id(data.optString("g_id"));
		setTitle(data.optString("title"));
		setContent(data.optString("content"));
		setImages(data.optString("images"));
		setIs_hide(data.optInt("is_hide"));
		setGmt_create(data.optLong("gmt_create"));
		setMember_num(data.optInt("member_num"));
		
		setIs_enable_red_packet(data.optString("is_enable_red_packet"));
		setAmount(data.optString("amount"));
		// The top-level "status" key is the red packet status, not the status field.
		setRed_status(data.optString("status"));
		setPerson_number(data.optString("person_number"));
		setRed_packet_number(data.optString("red_packet_number"));
		setIs_money_round(data.optString("is_money_round"));
		
		// The list is created before the null check, so after this constructor it is empty rather
		// than null when "praiselist" is absent.
		praiseUserInfoList = new ArrayList<HashMap<String, String>>();
		JSONArray arr = data.optJSONArray("praiselist");//点赞列表
		if (arr != null) {
			praiseUserInfoJson = arr.toString();
			for (int i = 0; i < arr.length(); i++) {
				HashMap<String, String> praiseUserInfo = new HashMap<String, String>();
				// getJSONObject throws JSONException if an element is not an object, which ends
				// the whole constructor; it does not skip that entry.
				JSONObject o = arr.getJSONObject(i);
				praiseUserInfo.put("user_id", o.optString("user_id"));
				praiseUserInfo.put("avtar_path", o.optString("avatar"));
				// This topic_id entry is only added here; init() rebuilds entries without it, so
				// praise maps loaded from the database lack "topic_id".
				praiseUserInfo.put("topic_id", o.optString("topic_id"));
				praiseUserInfoList.add(praiseUserInfo);
			}
		}

		arr = data.optJSONArray("commentlist");//评论列表
		if (arr != null) {
			commentListJson = arr.toString();
			commentList = new TopicCommentList(arr);
		}else{
			// An empty string here and an empty TopicCommentList keep getCommentList() from
			// returning null.
			commentListJson="";
			commentList =new TopicCommentList();
		}
		
		// When "appInfo" is absent, appinfoJson keeps its previous value (null for a new object),
		// while the list is empty.
		appinfoList=new ArrayList<AppInfo>();
		arr=data.optJSONArray("appInfo");//业务对象
		if(arr!=null){
			appinfoJson = arr.toString();
			for(int i = 0;i < arr.length();i++){
				appinfoList.add(new AppInfo(arr.getJSONObject(i)));
			}
		}
	}	
	
	/**
	 * Builds a topic from a row of the topic table (the columns TopicDao writes), then rebuilds
	 * the praise, comment and appInfo lists from their JSON columns.
	 */
	public Topic(Cursor cursor) {
		// getColumnIndex returns -1 for a column the cursor lacks, and the getter then fails, so
		// the query must select every column named below.
		setTopic_id(cursor.getString(cursor.getColumnIndex("topic_id")));
		setEnt_id(cursor.getString(cursor.getColumnIndex("ent_id")));
		setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
		setUsername(cursor.getString(cursor.getColumnIndex("username")));
		setG_id(cursor.getString(cursor.getColumnIndex("g_id")));
		setTitle(cursor.getString(cursor.getColumnIndex("title")));
		setContent(cursor.getString(cursor.getColumnIndex("content")));
		setImages(cursor.getString(cursor.getColumnIndex("images")));
		setIs_praise(cursor.getInt(cursor.getColumnIndex("is_praise")));
		setPraise_num(cursor.getInt(cursor.getColumnIndex("praise_num")));
		setComment_num(cursor.getInt(cursor.getColumnIndex("comment_num")));
		setIs_hide(cursor.getInt(cursor.getColumnIndex("is_hide")));
		setGmt_create(cursor.getLong(cursor.getColumnIndex("gmt_create")));
		setGmt_modified(cursor.getLong(cursor.getColumnIndex("gmt_modified")));
		setAvtar_path(cursor.getString(cursor.getColumnIndex("avtar_path")));
		setShot_name(cursor.getString(cursor.getColumnIndex("shot_name")));
		setIs_enable_red_packet(cursor.getString(cursor.getColumnIndex("is_enable_red_packet")));
		setAmount(cursor.getString(cursor.getColumnIndex("amount")));
		setRed_status(cursor.getString(cursor.getColumnIndex("status")));
		setPerson_number(cursor.getString(cursor.getColumnIndex("person_number")));
		setRed_packet_number(cursor.getString(cursor.getColumnIndex("red_packet_number")));
		setIs_money_round(cursor.getString(cursor.getColumnIndex("is_money_round")));
		setPraiseUserInfoJson(cursor.getString(cursor.getColumnIndex("praise_user_info")));
		setCommentListJson(cursor.getString(cursor.getColumnIndex("comment_json")));
		setAppinfoJson(cursor.getString(cursor.getColumnIndex("appinfo_json")));
		// init() must run after the three JSON setters above, because it parses exactly those
		// strings.
		init();
	}

	/**
	 * Rebuilds the three parsed lists from their stored JSON text and replaces whatever lists were
	 * there. Each block has its own try, so bad text in one field does not stop the others. For
	 * example, a corrupt commentListJson still leaves the praise and appInfo lists built.
	 */
	public void init() {
		/*
		 * 点赞列表字段
		 */
		try {
			// The list is reset before parsing, so null or empty text yields an empty list, never
			// null.
			praiseUserInfoList = new ArrayList<HashMap<String, String>>();
			if (!TextUtils.isEmpty(praiseUserInfoJson)) {

				JSONArray arr = new JSONArray(praiseUserInfoJson);
				for (int i = 0; i < arr.length(); i++) {
					HashMap<String, String> praiseUserInfo = new HashMap<String, String>();
					JSONObject o = arr.getJSONObject(i);
					praiseUserInfo.put("user_id", o.optString("user_id"));
					praiseUserInfo.put("avtar_path", o.optString("avatar"));
					praiseUserInfoList.add(praiseUserInfo);
				}
			}
		} catch (JSONException e) {
			// If element 3 of 5 is not an object, the list keeps the two entries already added and
			// the failure is only printed.
			e.printStackTrace();
		}
		/*
		 * 评论列表字段
		 */
		try {
			// The empty list is assigned first, so if the JSON text is unparsable the field stays
			// empty rather than keeping an older list.
			commentList = new TopicCommentList();
			if (!TextUtils.isEmpty(commentListJson)) {
				JSONArray arr = new JSONArray(commentListJson);
				commentList = new TopicCommentList(arr);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		/*
		 * 业务对象列表字段
		 */
		try {
			// As with praise, entries parsed before a JSONException stay in the list.
			appinfoList = new ArrayList<AppInfo>();
			if (!TextUtils.isEmpty(appinfoJson)) {
				JSONArray arr = new JSONArray(appinfoJson);
				for (int i = 0; i < arr.length(); i++) {
					appinfoList.add(new AppInfo(arr.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public String getAmount() {
		return amount;
	}

	public String getAppinfoJson() {
		return appinfoJson;
	}

	public ArrayList<AppInfo> getAppinfoList() {
		return appinfoList;
	}

	public String getAvtar_path() {
		return avtar_path;
	}

	public TopicCommentList getCommentList() {
		return commentList;
	}

	public String getCommentListJson() {
		return commentListJson;
	}

	public int getComment_num() {
		return comment_num;
	}

	public String getContent() {
		return content;
	}

	public String getEnt_id() {
		return ent_id;
	}

	public String getG_id() {
		return g_id;
	}

	public String getGlobal_user_id() {
		return global_user_id;
	}

	public long getGmt_create() {
		return gmt_create;
	}

	public long getGmt_modified() {
		return gmt_modified;
	}

	public String getImages() {
		return images;
	}

	public int getIs_comment() {
		return is_comment;
	}

	public String getIs_enable_red_packet() {
		return is_enable_red_packet;
	}

	public int getIs_hide() {
		return is_hide;
	}

	public String getIs_money_round() {
		return is_money_round;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public int getMember_num() {
		return member_num;
	}

	public int getParticipant_num() {
		return participant_num;
	}

	public String getPerson_number() {
		return person_number;
	}

	public String getPraiseUserInfoJson() {
		return praiseUserInfoJson;
	}

	public ArrayList<HashMap<String, String>> getPraiseUserInfoList() {
		return praiseUserInfoList;
	}

	public int getPraise_num() {
		return praise_num;
	}

	public String getRed_packet_number() {
		return red_packet_number;
	}

	public String getRed_status() {
		return red_status;
	}

	public String getShot_name() {
		return shot_name;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public ArrayList<HashMap<String, String>> getTranspondUserInfoList() {
		return transpondUserInfoList;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public boolean isOperationBtn() {
		return isOperationBtn;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAppinfoJson(String appinfoJson) {
		this.appinfoJson = appinfoJson;
	}

	/**
	 * Only replaces the in-memory list; appinfoJson, which is what gets stored, is left unchanged.
	 */
	public void setAppinfoList(ArrayList<AppInfo> appinfoList) {
		this.appinfoList = appinfoList;
	}

	public void setAvtar_path(String avtar_path) {
		this.avtar_path = avtar_path;
	}

	/**
	 * Like setAppinfoList, this leaves commentListJson as it was.
	 */
	public void setCommentList(TopicCommentList commentList) {
		this.commentList = commentList;
	}

	public void setCommentListJson(String commentListJson) {
		this.commentListJson = commentListJson;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEnt_id(String ent_id) {
		this.ent_id = ent_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public void setGlobal_user_id(String global_user_id) {
		this.global_user_id = global_user_id;
	}

	public void setGmt_create(long gmt_create) {
		this.gmt_create = gmt_create;
	}

	public void setGmt_modified(long gmt_modified) {
		this.gmt_modified = gmt_modified;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}

	public void setIs_enable_red_packet(String is_enable_red_packet) {
		this.is_enable_red_packet = is_enable_red_packet;
	}

	public void setIs_hide(int is_hide) {
		this.is_hide = is_hide;
	}

	public void setIs_money_round(String is_money_round) {
		this.is_money_round = is_money_round;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}

	public void setOperationBtn(boolean isOperationBtn) {
		this.isOperationBtn = isOperationBtn;
	}

	public void setParticipant_num(int participant_num) {
		this.participant_num = participant_num;
	}

	public void setPerson_number(String person_number) {
		this.person_number = person_number;
	}

	/**
	 * Only changes the stored text; call init() afterwards to bring praiseUserInfoList in line
	 * with it.
	 */
	public void setPraiseUserInfoJson(String praiseUserInfoJson) {
		this.praiseUserInfoJson = praiseUserInfoJson;
	}

	public void setPraiseUserInfoList(
			ArrayList<HashMap<String, String>> praiseUserInfoList) {
		// Does not rewrite praiseUserInfoJson, so a database save still writes the previous praise
		// text.
		this.praiseUserInfoList = praiseUserInfoList;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}

	public void setRed_packet_number(String red_packet_number) {
		this.red_packet_number = red_packet_number;
	}

	/**
	 * Holds the red packet status from the JSON or the "status" column; unrelated to setStatus.
	 */
	public void setRed_status(String red_status) {
		this.red_status = red_status;
	}

	public void setShot_name(String shot_name) {
		this.shot_name = shot_name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public void setTranspondUserInfoList(
			ArrayList<HashMap<String, String>> transpondUserInfoList) {
		// Never filled by either constructor, so it stays null until this setter is called.
		this.transpondUserInfoList = transpondUserInfoList;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
