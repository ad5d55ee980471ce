/*
 * Holds one feed item with its praise users, forward users, comments and, when it points at a
 * parent item, a summary of that parent. It is filled either from a server JSON object or from an
 * Android database Cursor row. The two constructors map different key and column names onto the
 * same fields. Both keep the raw JSON text of the praise, forward and comment arrays next to the
 * parsed lists. Apart from the three constructors and toString, every method is a plain getter or
 * setter, except getLocalPicPathList, which creates its list when it is absent.
 */
package com.cn.tc.client.eetopin.entity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博动态必须加上个子回复的
 */
public class TrendData implements Serializable {

	/**
	 * Prefix passed to AppUtils.log in the JSON constructor when tracing parent_id.
	 */
	private static final String TAG = "TrendData-------->";

	/**
	 * Fixed stream version for Java serialization; changing it stops previously serialized
	 * instances from deserializing into this class.
	 */
	private static final long serialVersionUID = -277071551286224195L;

	/**
	 * ID
	 */
	String w_id;
	
	/**
	 * 内部ID
	 * 文章id
	 */
	int ant_id;
	
	/**
	 * 标题
	 */
	String title;
	
	/**
	 * 内容
	 */
	String content;
	
	/**
	 * 企业id
	 */
	String ent_id;
	
	/**
	 * 图片URL
	 */
	String pic_url;
	
	/**
	 * 真实的微博用户名
	 */
	String username;
	
	/**
	 *图片状态 1表示正常 
	 */
	int status;
	
	/**
	 * 头像URL
	 */
	String avtar_path;
	
	/**
	 * 部门ID
	 */
	String dept_id;
	
	/**
	 *    用户id
	 */
	String user_id;
	
	/**
	 *  类型
	 * 		1：表示普通微博信息
	 *		2：表示文章
	 *		3：活动
	 *		6：调研
	 *		7：赞
	 *		8：点评
	 *		9：点评评论
	 *		10：群组
	 *		11：游记
	 *		12：生活圈
	 */
	String entity_type;
	
	/**
	 * 回复人的ID
	 */
	String entity_id;
	
	/**
	 * 根ID
	 */
	String root_id;
	
	/**
	 * 父ID
	 */
	String parent_id;
	
	/**
	 * 话题ID
	 */
	String topic_id;
	
	/**
	 * 是否是推荐微博(表示推荐微博)
	 * 1:默认推荐(表示推荐微博) 0:取消推荐
	 */
	String is_rmd;
	
	/**
	 * 是否已经删除
	 * 默认:0	0:没删除	 1:删除 2:隐藏
	 */
	String is_del;
	
	/**
	 * 操作用户编号
	 */
	String op_user_id;
	
	/**
	 * 发布内容的创建时间
	 */
	String gmt_create;
	
	/**
	 * 发布内容的修改时间
	 */
	String gmt_modified;
	
	/**
	 * 是否已经失效:(目前默认失效)0:表示没失效
	 */
	String is_disable;
	
	private boolean myShow;
	
	/**
	 * 群组ID
	 */
	String g_id;
	
	/**----------处理微博的内容-------------*/
	
	/**
	 * 微博评论个数
	 */
	int comment_count;
	
	/**
	 * RTM数
	 */
	int rtm_count;
	
	/**
	 * 点赞个数
	 */
	int praise_count;
	
	/**
	 * 是否已经点赞过了
	 */
	int is_praise;
	
	/**
	 * 是否是操作按钮
	 */
	boolean isOperationBtn;
	
	/**
	 * 是否隐藏，1为隐藏
	 */
	int is_hide;
	
	/**
	 * 本地发表微博的图片
	 */
	private ArrayList<ImageItem> localPicPathList;
	
	/**
	 * 本地发表微博的位图
	 */
	private ArrayList<Bitmap> localBitmapPathList;
	
	/**
	 * 点赞的用户信息
	 */
	private ArrayList<HashMap<String, String>> praiseUserInfoList;
	
	/**
	 * 点赞的信息
	 */
	private String praiseUserInfoJson;
	
	/**
	 * 转发的用户信息
	 */
	private ArrayList<HashMap<String, String>> transpondUserInfoList;
	
	/**
	 * 转发的信息
	 */
	private String transpondUserInfoJson;
	
	/**
	 * 点赞评论
	 */
	private CommentList commentList;
	
	/**
	 * 点赞评论
	 */
	private String commentListJson;
	
	/**----------添加父数据-------------*/
	String parentTitle;
	
	/**
	 * parentTitle, this field and the parent fields below are filled by the JSON constructor only
	 * when parent_id is a positive number and a rootWeibo object is present, or from the parent_*
	 * columns in the Cursor constructor; otherwise they stay null and parent_isdel stays 0.
	 */
	String parentContent;
	
	String parent_pic_url;
	
	String parentEntity_type;
	
	String parentUserName;
	
	int parent_isdel;
	
	/**
	 * Read from the pic_url_middle column by the Cursor constructor; the JSON constructor sets it
	 * to an empty string only for entity_type 1 and leaves it null for every other type.
	 */
	String pic_url_middle;
	
	/**
	 * Read from the parent_pic_url_middle column by the Cursor constructor; the JSON constructor
	 * sets it to an empty string only when the parent's type is 1.
	 */
	String parent_pic_url_middle;

	/**
	 * Starts most String fields as empty strings and the praise, forward and comment collections
	 * as empty objects, so their getters return non-null values; pic_url, the parent fields and
	 * the three JSON strings are not set here and stay null.
	 */
	public TrendData() {
		setW_id("");
		setTitle("");
		setContent("");
		setEnt_id("");
		setDept_id("");
		setUser_id("");
		setEntity_type("");
		setEntity_id("");
		setRoot_id("");
		setParent_id("");
		setIs_rmd("");
		setIs_del("");
		setOp_user_id("");
		setGmt_create("");
		setGmt_modified("");
		setIs_disable("");
		setAvtar_path("");
		setUsername("");
		setG_id("");
		setMyShow(false);
		localPicPathList = new ArrayList<ImageItem>();
		praiseUserInfoList = new ArrayList<HashMap<String,String>>();
		transpondUserInfoList = new ArrayList<HashMap<String,String>>();
		commentList = new CommentList();
	}

	public int getAnt_id() {
		return ant_id;
	}

	public String getAvtar_path() {
		return avtar_path;
	}

	public CommentList getCommentList() {
		return commentList;
	}

	public String getCommentListJson() {
		return commentListJson;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getContent() {
		return content;
	}

	public String getDept_id() {
		return dept_id;
	}

	public String getEnt_id() {
		return ent_id;
	}

	public String getEntity_id() {
		return entity_id;
	}

	public String getEntity_type() {
		return entity_type;
	}

	public String getG_id() {
		return g_id;
	}

	public String getGmt_create() {
		return gmt_create;
	}

	public String getGmt_modified() {
		return gmt_modified;
	}

	public String getIs_del() {
		return is_del;
	}

	public String getIs_disable() {
		return is_disable;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public String getIs_rmd() {
		return is_rmd;
	}

	/**
	 * Neither the Cursor nor the JSON constructor creates this list, and the setter accepts null,
	 * so the getter makes an empty list on demand; the returned list is therefore never null.
	 */
	public ArrayList<ImageItem> getLocalPicPathList() {
		if(localPicPathList == null){
			localPicPathList = new ArrayList<ImageItem>();
		}
		return localPicPathList;
	}

	public String getOp_user_id() {
		return op_user_id;
	}

	public String getParentContent() {
		return parentContent;
	}

	public String getParentEntity_type() {
		return parentEntity_type;
	}

	public String getParentTitle() {
		return parentTitle;
	}

	public String getParentUserName() {
		return parentUserName;
	}

	public String getParent_id() {
		return parent_id;
	}

	public int getParent_isdel() {
		return parent_isdel;
	}

	public String getParent_pic_url() {
		return parent_pic_url;
	}

	public String getParent_pic_url_middle() {
		return parent_pic_url_middle;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getPic_url_middle() {
		return pic_url_middle;
	}

	public String getPraiseUserInfoJson() {
		return praiseUserInfoJson;
	}

	public ArrayList<HashMap<String, String>> getPraiseUserInfoList() {
		return praiseUserInfoList;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public String getRoot_id() {
		return root_id;
	}

	public int getRtm_count() {
		return rtm_count;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getTranspondUserInfoJson() {
		return transpondUserInfoJson;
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

	public String getW_id() {
		return w_id;
	}

	public boolean isMyShow() {
		return myShow;
	}

	public boolean isOperationBtn() {
		return isOperationBtn;
	}

	public void setAnt_id(int ant_id) {
		this.ant_id = ant_id;
	}

	public void setAvtar_path(String avtar_path) {
		this.avtar_path = avtar_path;
	}

	/**
	 * Replacing the list does not touch commentListJson; the parsed list and its JSON text are
	 * kept in step only by the constructors, and the same holds for the praise and forward
	 * setters.
	 */
	public void setCommentList(CommentList commentList) {
		this.commentList = commentList;
	}

	public void setCommentListJson(String commentListJson) {
		this.commentListJson = commentListJson;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public void setEnt_id(String ent_id) {
		this.ent_id = ent_id;
	}

	public void setEntity_id(String entity_id) {
		this.entity_id = entity_id;
	}

	public void setEntity_type(String entity_type) {
		this.entity_type = entity_type;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public void setGmt_create(String gmt_create) {
		this.gmt_create = gmt_create;
	}

	public void setGmt_modified(String gmt_modified) {
		this.gmt_modified = gmt_modified;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public void setIs_disable(String is_disable) {
		this.is_disable = is_disable;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public void setIs_rmd(String is_rmd) {
		this.is_rmd = is_rmd;
	}

	public void setLocalPicPathList(ArrayList<ImageItem> localPicPathList) {
		this.localPicPathList = localPicPathList;
	}

	public void setMyShow(boolean myShow) {
		this.myShow = myShow;
	}

	public void setOp_user_id(String op_user_id) {
		this.op_user_id = op_user_id;
	}

	public void setOperationBtn(boolean isOperationBtn) {
		this.isOperationBtn = isOperationBtn;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	public void setParentEntity_type(String parentEntity_type) {
		this.parentEntity_type = parentEntity_type;
	}

	public void setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
	}

	public void setParentUserName(String parentUserName) {
		this.parentUserName = parentUserName;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setParent_isdel(int parent_isdel) {
		this.parent_isdel = parent_isdel;
	}

	public void setParent_pic_url(String parent_pic_url) {
		this.parent_pic_url = parent_pic_url;
	}

	public void setParent_pic_url_middle(String parent_pic_url_middle) {
		this.parent_pic_url_middle = parent_pic_url_middle;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setPic_url_middle(String pic_url_middle) {
		this.pic_url_middle = pic_url_middle;
	}

	public void setPraiseUserInfoJson(String praiseUserInfoJson) {
		this.praiseUserInfoJson = praiseUserInfoJson;
	}

	public void setPraiseUserInfoList(ArrayList<HashMap<String, String>> praiseUserInfoList) {
		this.praiseUserInfoList = praiseUserInfoList;
	}

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	public void setRoot_id(String root_id) {
		this.root_id = root_id;
	}

	public void setRtm_count(int rtm_count) {
		this.rtm_count = rtm_count;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTranspondUserInfoJson(String transpondUserInfoJson) {
		this.transpondUserInfoJson = transpondUserInfoJson;
	}

	public void setTranspondUserInfoList(ArrayList<HashMap<String, String>> transpondUserInfoList) {
		this.transpondUserInfoList = transpondUserInfoList;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setW_id(String w_id) {
		this.w_id = w_id;
	}

	/**
	 * Meant for logging: it prints identity, type, linkage, deletion and count fields, but leaves
	 * out the lists, the JSON strings, pic_url_middle and the parent fields other than
	 * parent_isdel.
	 */
	@Override
	public String toString() {
		return "TrendData[ w_id = "
				+ w_id + " ant_id = " + ant_id +" title = " + title + " content = " + content + " ent_id = " + ent_id
				+ " pic_url = " + pic_url + " username = " + username + " avtar_path = "
				+ avtar_path + " dept_id = " + dept_id + " user_id = " + user_id + " entity_type = " + entity_type
				+ " entity_id = " + entity_id + " root_id = " + root_id + " parent_id = " + parent_id + " is_rmd = "
				+ is_rmd + " is_del = " + is_del + " parent_isdel = " + parent_isdel +" comment_count = " + 
				comment_count +" gmt_create = " + gmt_create + " gmt_modified = " + gmt_modified + 
				"]";
	}

	/**
	 * Rebuilds an item from one row by column name; the names used here, including partent_id and
	 * is_diable as spelled, are the ones this maps from. ant_id, status, is_hide and topic_id are
	 * not read and keep their defaults, and because this does not call the no-argument
	 * constructor, localPicPathList starts null.
	 */
	public TrendData(Cursor cursor){
		// w_id is read as an integer column and turned into its decimal text, so a stored 42
		// becomes "42".
		setW_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("w_id"))));
		setTitle(cursor.getString(cursor.getColumnIndex("title")));
		setContent(cursor.getString(cursor.getColumnIndex("content")));
		setEnt_id(cursor.getString(cursor.getColumnIndex("ent_id")));
		setDept_id(cursor.getString(cursor.getColumnIndex("dept_id")));
		setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
		setEntity_type(cursor.getString(cursor.getColumnIndex("entity_type")));
		setEntity_id(cursor.getString(cursor.getColumnIndex("entity_id")));
		setRoot_id(cursor.getString(cursor.getColumnIndex("root_id")));
		setParent_id(cursor.getString(cursor.getColumnIndex("partent_id")));
		setIs_rmd(cursor.getString(cursor.getColumnIndex("is_rmd")));
		setIs_del(cursor.getString(cursor.getColumnIndex("is_del")));
		setOp_user_id(cursor.getString(cursor.getColumnIndex("op_user_id")));
		setGmt_create(cursor.getString(cursor.getColumnIndex("gmt_create")));
		setGmt_modified(cursor.getString(cursor.getColumnIndex("gmt_modified")));
		setIs_disable(cursor.getString(cursor.getColumnIndex("is_diable")));
		setAvtar_path(cursor.getString(cursor.getColumnIndex("avtar_path")));
		setUsername(cursor.getString(cursor.getColumnIndex("username")));
		// pic_url takes the small-size column, while the middle-size URL goes into its own field.
		setPic_url(cursor.getString(cursor.getColumnIndex("pic_url_small")));
		setPic_url_middle(cursor.getString(cursor.getColumnIndex("pic_url_middle")));
		setComment_count(cursor.getInt(cursor.getColumnIndex("comment_count")));
		setRtm_count(cursor.getInt(cursor.getColumnIndex("rtm_count")));
		setPraise_count(cursor.getInt(cursor.getColumnIndex("praise_count")));
		setIs_praise(cursor.getInt(cursor.getColumnIndex("is_praise")));
		setG_id(cursor.getString(cursor.getColumnIndex("g_id")));
	
		// Each of the three JSON columns is parsed in its own try block, so a malformed praise
		// column does not stop the forward and comment columns from loading. A failure part-way
		// through leaves the items already added in the list.
		try {
			praiseUserInfoList = new ArrayList<HashMap<String,String>>();
			praiseUserInfoJson = cursor.getString(cursor.getColumnIndex("praise_user_info"));
			// Null or empty text leaves the list empty. Each array element becomes a map with only
			// user_id and avtar_path; missing keys give empty strings.
			if(!TextUtils.isEmpty(praiseUserInfoJson)){
				JSONArray pra_user_info = new JSONArray(praiseUserInfoJson);
				for (int i = 0; i < pra_user_info.length(); i++) {
					HashMap<String, String> item = new HashMap<String, String>();
					JSONObject json = pra_user_info.getJSONObject(i);
					item.put("user_id", json.optString("user_id"));
					item.put("avtar_path", json.optString("avtar_path"));
					praiseUserInfoList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			transpondUserInfoList = new ArrayList<HashMap<String,String>>(); 
			transpondUserInfoJson = cursor.getString(cursor.getColumnIndex("transpond_user_info"));
			if(!TextUtils.isEmpty(transpondUserInfoJson)){
				JSONArray tra_user_info = new JSONArray(transpondUserInfoJson);
				for (int i = 0; i < tra_user_info.length(); i++) {
					HashMap<String, String> item = new HashMap<String, String>();
					JSONObject json = tra_user_info.getJSONObject(i);
					item.put("user_id", json.optString("user_id"));
					item.put("avtar_path", json.optString("avtar_path"));
					transpondUserInfoList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		try {
			commentList = new CommentList();
			commentListJson = cursor.getString(cursor.getColumnIndex("comment_json"));
			if(!TextUtils.isEmpty(commentListJson)){
				JSONArray comment = new JSONArray(commentListJson);
				// Re-serializing the parsed array stores the compact form of the text rather than
				// the column's original spacing.
				commentListJson = comment.toString();
				commentList =  new CommentList(comment);
			}else {
				commentList = new CommentList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		// The parent columns are read for every row, whether or not the row has a parent.
		setParentTitle(cursor.getString(cursor.getColumnIndex("parent_title")));
		setParentContent(cursor.getString(cursor.getColumnIndex("parent_content")));
		setParent_pic_url(cursor.getString(cursor.getColumnIndex("parent_pic_url_small")));
		setParent_pic_url_middle(cursor.getString(cursor.getColumnIndex("parent_pic_url_middle")));
		setParentEntity_type(cursor.getString(cursor.getColumnIndex("parent_type")));
		setParentUserName(cursor.getString(cursor.getColumnIndex("parent_username")));
		setParent_isdel(cursor.getInt(cursor.getColumnIndex("parent_isdel")));
	}
	
	/**
	 * 构造方法
	 * @param jsonObject
	 * @throws JSONException
	 */
	public TrendData(JSONObject jsonObject) throws JSONException {
		
		// Key names differ from field names: ant_id comes from an_id, username from author, and
		// comment_count from cmt_count. Missing keys do not throw because optString and optInt
		// return an empty string or 0. A non-object element in the praise, forward or urls arrays
		// raises JSONException, and a non-numeric parent_id raises NumberFormatException.
		setW_id(jsonObject.optString("w_id"));
		setAnt_id(jsonObject.optInt("an_id"));
		setEnt_id(jsonObject.optString("ent_id"));
		setDept_id(jsonObject.optString("dept_id"));
		setUser_id(jsonObject.optString("user_id"));
		setEntity_type(jsonObject.optString("entity_type"));
		// Type 7 items carry the praised item's text under other_title and other_content instead
		// of title and content.
		if (getEntity_type().equals("7")) {// 赞的内容
			setTitle(jsonObject.optString("other_title"));
			setContent(jsonObject.optString("other_content"));
		} else {
			setTitle(jsonObject.optString("title"));
			setContent(jsonObject.optString("content"));
		}
		setEntity_id(jsonObject.optString("entity_id"));
		setRoot_id(jsonObject.optString("root_id"));
		setParent_id(jsonObject.optString("parent_id"));
		setOp_user_id(jsonObject.optString("op_user_id"));
		setGmt_create(jsonObject.optString("gmt_create"));
		setGmt_modified(jsonObject.optString("gmt_modified"));
		setAvtar_path(jsonObject.optString("avtar_path"));
		// If avtar_path is missing or empty, the avatar_path key is tried as a fallback.
		if(TextUtils.isEmpty(getAvtar_path())){
			setAvtar_path(jsonObject.optString("avatar_path"));
		}
		setUsername(jsonObject.optString("author"));
		setIs_del(jsonObject.optString("is_del"));
		setIs_rmd(jsonObject.optString("is_rmd"));
		setIs_disable(jsonObject.optString("is_disable"));
		setComment_count(jsonObject.optInt("cmt_count"));
		setPraise_count(jsonObject.optInt("praise_count"));
		setRtm_count(jsonObject.optInt("rtm_count"));
		
		setIs_praise(jsonObject.optInt("is_praise"));
		setG_id(jsonObject.optString("g_id"));
		
		// When praise_user_info is absent or not an array, the list stays empty and
		// praiseUserInfoJson stays null. Any element that is not an object throws and aborts the
		// whole constructor; the forward array below follows the same rules.
		praiseUserInfoList = new ArrayList<HashMap<String,String>>();
		JSONArray pra_user_info = jsonObject.optJSONArray("praise_user_info");
		if(pra_user_info != null){
			praiseUserInfoJson = pra_user_info.toString();
			for (int i = 0; i < pra_user_info.length(); i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				JSONObject json = pra_user_info.getJSONObject(i);
				item.put("user_id", json.optString("user_id"));
				item.put("avtar_path", json.optString("avtar_path"));
				praiseUserInfoList.add(item);
			}
		}
		
		transpondUserInfoList = new ArrayList<HashMap<String,String>>(); 
		JSONArray tra_user_info = jsonObject.optJSONArray("transpond_user_info");
		if(tra_user_info != null){
			transpondUserInfoJson = tra_user_info.toString();
			for (int i = 0; i < tra_user_info.length(); i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				JSONObject json = tra_user_info.getJSONObject(i);
				item.put("user_id", json.optString("user_id"));
				item.put("avtar_path", json.optString("avtar_path"));
				transpondUserInfoList.add(item);
			}
		}

		// A missing comment array gives an empty CommentList and an empty commentListJson string,
		// unlike the praise and forward JSON strings, which stay null in that case.
		JSONArray comment = jsonObject.optJSONArray("comment");
		if(comment != null){
			commentListJson = comment.toString();
			commentList =  new CommentList(comment);
		}else {
			commentListJson = "";
			commentList = new CommentList();
		}
		
		// The picture URL depends on entity_type. Type 1 has none, type 4 joins every file_url
		// from urls, and any other type takes image only when topic_id is non-zero. When no URL is
		// found, pic_url stays null.
		if (getEntity_type().equals("1")) {
			setPic_url("");
			setPic_url_middle("");
		} else if (getEntity_type().equals("4")) {// 图文混排
			
			JSONArray urlArray = jsonObject.optJSONArray("urls");
			if(urlArray != null){
				if(urlArray.length() != 0){
					StringBuffer buffer = new StringBuffer(); 
					int length = urlArray.length();
					for (int i = 0; i < length; i++) {
						buffer.append(urlArray.getJSONObject(i).optString("file_url"));
						buffer.append(",");
					}
					// A substring from 0 to the full length copies the whole buffer, trailing
					// comma included: file_url values a.jpg and b.jpg give "a.jpg,b.jpg,". An
					// empty urls array leaves pic_url unset.
					setPic_url(buffer.substring(0, buffer.length()));
				}
			}
			
		} else {// 话题
			// optInt returns 0 for a missing or non-numeric topic_id, so such items get no image.
			if (jsonObject.optInt("topic_id") != 0) {// 图片URL 
				setPic_url(jsonObject.optString("image"));
			}
		}

		AppUtils.log(TAG, "getParent_id()" + getParent_id());
		//有父数据
		if (!TextUtils.isEmpty(getParent_id())) {
			if (Integer.parseInt(getParent_id()) > 0) {
				AppUtils.log(TAG, "大于0");
				
				// Without a rootWeibo object the parent fields stay null even though parent_id is
				// positive.
				JSONObject rootWeibo = jsonObject.optJSONObject("rootWeibo");// 父评论实体
				if(rootWeibo != null){
					
					setParentUserName(rootWeibo.optString("author"));
					setParentEntity_type(rootWeibo.optString("entity_type"));
					setParent_isdel(rootWeibo.optInt("is_del"));
					
					// The parent's type decides its fields. Type 1 clears both parent picture URLs
					// and takes content and title. Type 4 takes content and title plus the
					// comma-joined urls, trailing comma included. Any other type takes
					// other_content and other_title and sets no parent picture.
					if (getParentEntity_type().equals("1")) {
						setParent_pic_url("");
						setParent_pic_url_middle("");
						setParentContent(rootWeibo.optString("content"));
						setParentTitle(rootWeibo.optString("title"));
					} else if (getParentEntity_type().equals("4")) {
						setParentContent(rootWeibo.optString("content"));
						setParentTitle(rootWeibo.optString("title"));
						JSONArray urlArray = rootWeibo.optJSONArray("urls");
						if(urlArray != null){
							if(urlArray.length() != 0){
								StringBuffer buffer = new StringBuffer(); 
								int length = urlArray.length();
								for (int i = 0; i < length; i++) {
									buffer.append(urlArray.getJSONObject(i).optString("file_url"));
									buffer.append(",");
								}
								setParent_pic_url(buffer.substring(0, buffer.length()));
							}
						}
					}else{// 话题
						setParentContent(rootWeibo.optString("other_content"));
						setParentTitle(rootWeibo.optString("other_title"));
					}
				}
			}
		}
		
	}

}
