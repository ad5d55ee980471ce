/*
 * Builds the request data for the app's HTTP calls: each static method gathers its arguments under
 * server field names and returns them as a RequestParams, a map, or a finished GET URL. Most
 * methods first fill a fresh container through JsonParamUtils.getCommonParams or
 * getCommonParamsString and then add their own keys. Several keys are added only when a value is
 * non-empty or a number is above zero. Methods that return a String pass their map to getURL or
 * getURLString, which append every entry as an encoded query pair. Many endpoints come in pairs:
 * an Object-valued map that can carry numbers and raw image bytes, and a String-valued twin that
 * carries text only. No method reads or writes shared state, so calls can come in any order.
 */
package com.cn.tc.client.eetopin.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.UploadBitmap;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.entity.VoiceEntity;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.mellanix.base.utils.LogUtils;
import com.cn.tc.client.eetopin.utils.RegexpUtils;
import com.cn.tc.client.eetopin.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.cn.tc.client.eetopin.request.RequestParams;

/**
 * Holds only static builders, and no method writes any field, so each call depends only on its
 * arguments, on Configuration.HTTP_VERSION and on whatever JsonParamUtils supplies.
 */
public class JsonParam {
	private static String TAG = "JsonParam------devuser";

	// 登陆
	public static RequestParams getLoginParams(String user_account,
			String password, String user_token) {
		// Login goes out without the common params; version comes straight from
		// Configuration.HTTP_VERSION, sys_type is fixed to "1", and user_token is put even when
		// null or empty, unlike getLoginParams2.
		RequestParams params = new RequestParams();
		params.put("version", Configuration.HTTP_VERSION);
		params.put("user_account", user_account);
		params.put("password", password);
		params.put("sys_type", "1");// 登陆类型
		params.put("user_token", user_token);
		return params;
	}

	// 登陆
	public static HashMap<String, String> getLoginParams2(String user_account,
			String password, String user_token) {
		// Map form of the login request: user_token is added only when TextUtils.isEmpty is false
		// (it is true for both null and ""), and personal_info is always fixed to "1".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", Configuration.HTTP_VERSION);
		params.put("user_account", user_account);
		params.put("password", password);
		params.put("sys_type", "1");// 登陆类型
		if (!TextUtils.isEmpty(user_token)) {
			params.put("user_token", user_token);
		}
		params.put("personal_info", "1");// 是否获取完整用户信息
		return params;
	}
	
	// 登陆统计
	public static HashMap<String, String> getLoginStaticsParams(String user_id)
	{
		// Carries only version and user_id, with no common params, so it works before any session
		// data is set up.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", Configuration.HTTP_VERSION);
		params.put("user_id", user_id);
		return params;
	}

	// 绑定百度推送
	public static RequestParams getBindPushParams(String global_ent_id,
			String global_user_id, String baidu_user_id, String baidu_app_id,
			String baidu_channel_id) {
		// Uses the RequestParams overload of JsonParamUtils.getCommonParams, then adds the five
		// ids unconditionally, so null ids are handed to RequestParams as they are.
		RequestParams params = new RequestParams();
		JsonParamUtils.getCommonParams(params);
		params.put("global_ent_id", global_ent_id);
		params.put("global_user_id", global_user_id);
		params.put("baidu_user_id", baidu_user_id);
		params.put("baidu_app_id", baidu_app_id);
		params.put("baidu_channel_id", baidu_channel_id);
		return params;
	}
	// 百度推送
		public static HashMap<String, String> getBindPushParamsString(String global_ent_id,
				String global_user_id, String baidu_user_id, String baidu_app_id,
				String baidu_channel_id) {
			// String-map twin of getBindPushParams: same five keys, but it is seeded through
			// getCommonParamsString, so every value in the result is text.
			HashMap<String, String> params = new HashMap<String, String>();
			JsonParamUtils.getCommonParamsString(params);
			params.put("global_ent_id", global_ent_id);
			params.put("global_user_id", global_user_id);
			params.put("baidu_user_id", baidu_user_id);
			params.put("baidu_app_id", baidu_app_id);
			params.put("baidu_channel_id", baidu_channel_id);
			return params;
		}

	// 解除百度推送
	public static RequestParams getUnBindPushParams(String global_ent_id,
			String global_user_id, String baidu_channel_id) {
		// Unbinding needs only the enterprise, user and channel ids; the other baidu_* ids used
		// when binding are not sent.
		RequestParams params = new RequestParams();
		JsonParamUtils.getCommonParams(params);
		params.put("global_ent_id", global_ent_id);
		params.put("global_user_id", global_user_id);
		params.put("baidu_channel_id", baidu_channel_id);
		return params;
	}

	// 发表微博
	public static HashMap<String, Object> getWeiboAddParams(String user_id,
			String ent_id, String dept_id, String title, String content,
			String type, List<UploadBitmap> bitmapList) {
		// Object-valued map, because each picture travels as a byte[] beside the text fields;
		// dept_id, title and type are skipped when empty, while content is always put.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		if (!TextUtils.isEmpty(dept_id)) {
			params.put("dept_id", dept_id);
		}
		if (!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}

		params.put("content", content);

		// bitmapList must not be null. Keys use the item's position in the whole list, so skipped
		// items leave gaps: for [photo, add, photo] the map holds upfile[0] and upfile[2] and no
		// upfile[1].
		int size = bitmapList.size();
		for (int i = 0; i < size; i++) {
			// add项不用上传
			if (!bitmapList.get(i).isAdd()) {
				Bitmap bp = bitmapList.get(i).getBitmap();
				if (bp != null) {
					// 压缩bmp
					byte[] bytes = ImageUtils.Bitmap2Bytes(bp);
					LogUtils.d("---devuser---", "原大小：" + bytes.length);
					params.put("upfile[" + i + "]", bytes);
				}
			}
		}

		return params;
	}

	// 发表具有圈子功能的微博
	public static HashMap<String, Object> getWeiboAddParams2(String user_id,
			String ent_id, String dept_id, String title, String content,
			String g_id, String type, List<String> urlList) {
		// Delegates with isPersonal null; getWeiboAddParamsMyShow puts is_personal
		// unconditionally, so the result holds that key with a null value.
		return getWeiboAddParamsMyShow(user_id, ent_id, dept_id, title,
				content, g_id, type, urlList, null);
	}

	// 发表具有圈子功能的微博
	public static HashMap<String, String> getWeiboAddParams2String(
			String user_id, String ent_id, String dept_id, String title,
			String content, String g_id, String type, List<String> urlList) {
		// Delegates with isPersonal null; the String builder drops empty values, so is_personal is
		// simply absent from this result.
		return getWeiboAddParamsMyShowString(user_id, ent_id, dept_id, title,
				content, g_id, type, urlList, null);
	}

	public static HashMap<String, Object> getWeiboAddParamsMyShow(
			String user_id, String ent_id, String dept_id, String title,
			String content, String g_id, String type, List<String> urlList,
			String isPersonal) {
		// Text-only post: pictures arrive as already uploaded URLs rather than bitmaps, yet the
		// map stays Object-valued like the bitmap form.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("g_id", g_id);
		// g_id and is_personal are put unconditionally, so either can be present with a null
		// value.
		params.put("is_personal", isPersonal);
		if (!TextUtils.isEmpty(dept_id)) {
			params.put("dept_id", dept_id);
		}
		if (!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}

		params.put("content", content);

		// A null urlList adds no picture keys. Each URL goes under its index, for example
		// ["a","b"] gives upfile[0]=a and upfile[1]=b.
		if (urlList != null) {
			int size = urlList.size();
			for (int i = 0; i < size; i++) {
				params.put("upfile[" + i + "]", urlList.get(i));
			}
		}

		return params;
	}

	public static HashMap<String, String> getWeiboAddParamsMyShowString(
			String user_id, String ent_id, String dept_id, String title,
			String content, String g_id, String type, List<String> urlList,
			String isPersonal) {
		// Same fields as getWeiboAddParamsMyShow, but g_id and is_personal are also checked with
		// TextUtils.isEmpty, so this map never holds those two keys with empty values.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		if (!TextUtils.isEmpty(g_id)) {
			params.put("g_id", g_id);
		}
		if (!TextUtils.isEmpty(isPersonal)) {
			params.put("is_personal", isPersonal);
		}
		if (!TextUtils.isEmpty(dept_id)) {
			params.put("dept_id", dept_id);
		}
		if (!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}

		params.put("content", content);

		// Same indexed upfile[i] layout as the Object form; null entries in the list would be
		// stored as null values.
		if (urlList != null) {
			int size = urlList.size();
			for (int i = 0; i < size; i++) {
				params.put("upfile[" + i + "]", urlList.get(i));
			}
		}

		return params;
	}

	// IM图片语音上传
	// type 1为图片,2为语音
	public static HashMap<String, Object> getIMUploadParams(int type,
			String global_user_id, String global_ent_id, Object obj) {

		// The type argument picks both the file_type text and how obj is turned into bytes; obj
		// must be an ImageItem when type is 1 and a VoiceEntity when type is 2, or the cast throws
		// ClassCastException.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("global_user_id", global_user_id);
		params.put("global_ent_id", global_ent_id);

		if (obj != null) {
			byte[] bytes = null;
			if (type == 1) {
				params.put("file_type", "jpg");
				// 压缩图片
				Bitmap bp = ImageUtils.getImageAfterTransformed(
						(ImageItem) obj, 300);
				if (bp != null) {
					// 压缩bmp
					bytes = ImageUtils.Bitmap2Bytes(bp);
					// The transformed bitmap is recycled as soon as its bytes are taken, so it
					// must not be drawn or read afterwards.
					bp.recycle();
				}
			} else if (type == 2) {
				params.put("file_type", "amr");
				// The voice bytes are read from the file that getFileName names, through
				// Utils.AMR2Bytes.
				VoiceEntity voice = (VoiceEntity) obj;

				// 获取语音byte
				bytes = Utils.AMR2Bytes(voice.getFileName());
			}
			// file is put whenever obj is non-null, even if bytes is still null, for example when
			// type is neither 1 nor 2 or the transform returned null; in those cases file_type may
			// also be missing.
			params.put("file", bytes);
		}

		return params;
	}

	public static HashMap<String, String> getIMUploadParamsString(int type,
			String global_user_id, String global_ent_id, Object obj) {

		// Text-only twin of getIMUploadParams: it carries no file bytes, and file_type is set from
		// type only when obj is non-null.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("global_user_id", global_user_id);
		params.put("global_ent_id", global_ent_id);

		if (obj != null && type == 1) {
			params.put("file_type", "jpg");
		} else if (obj != null && type == 2) {
			params.put("file_type", "amr");
		}
		return params;
	}

	/**
	 * Takes no payload object, so file_type depends on type alone: 1 gives "jpg", 2 gives "mp4"
	 * (getIMUploadParamsString gives "amr" for 2), and any other value leaves it out.
	 */
	public static HashMap<String, String> getIMUploadString(int type,
			String global_user_id, String global_ent_id) {

		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("global_user_id", global_user_id);
		params.put("global_ent_id", global_ent_id);
		if (type == 1) {
			params.put("file_type", "jpg");
		} else if (type == 2) {
			params.put("file_type", "mp4");
		}

		return params;
	}
	
	
	// 头像上传
	public static HashMap<String, Object> getImageUploadParams(String user_id,
			String ent_id, Bitmap uploadBitmap) {
		// A null bitmap produces a map without the file key; otherwise the bytes go under file.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);

		if (uploadBitmap != null) {
			Bitmap bp = uploadBitmap;
			if (bp != null) {
				// 压缩bmp
				byte[] bytes = ImageUtils.Bitmap2Bytes(bp);
				LogUtils.d("---devuser---", "原大小：" + bytes.length);
				// This recycles the caller's own bitmap, so the caller must not use it after this
				// call.
				bp.recycle();
				params.put("file", bytes);
			}
		}
		return params;
	}

	// 构造图片上传params ---> String
	public static HashMap<String, String> getImageUploadParamsString(
			String user_id, String ent_id, Bitmap uploadBitmap) {
		// String form: only the common params plus user_id and ent_id, with no image data in the
		// map.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);

		return params;
	}

	// 图片上传
	public static HashMap<String, Object> getImageUploadParams2(
			String user_id, String ent_id, ImageItem imageItem) {
		// Unlike getImageUploadParams, the input is an ImageItem that is transformed with 300
		// first; when imageItem is null or the transform yields null, no file key is added.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);

		if (imageItem != null) {
			// 压缩图片
			Bitmap bp = ImageUtils.getImageAfterTransformed(imageItem, 300);
			if (bp != null) {
				// 压缩bmp
				byte[] bytes = ImageUtils.Bitmap2Bytes(bp);
				bp.recycle();
				params.put("file", bytes);
			}
		}
		return params;
	}

	public static HashMap<String, String> getImageUploadParams2String(
			String user_id, String ent_id, ImageItem imageItem,
			String dir_name) {
		// dir_name is added only when non-empty; otherwise the map holds just the ids and the
		// common params.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("user_id", user_id);

		params.put("ent_id", ent_id);

		if (!TextUtils.isEmpty(dir_name)) {
			params.put("dir_name", dir_name);
		}

		return params;
	}

	// 图片上传
	public static HashMap<String, Object> getImageUploadParams3(
			String user_id, String ent_id, ImageItem imageItem) {
		// Same steps as getImageUploadParams2, plus a debug log of the encoded byte count before
		// the bitmap is recycled.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);

		if (imageItem != null) {
			// 压缩图片
			Bitmap bp = ImageUtils.getImageAfterTransformed(imageItem, 300);
			if (bp != null) {
				// 压缩bmp
				byte[] bytes = ImageUtils.Bitmap2Bytes(bp);
				LogUtils.d("---devuser---", "原大小：" + bytes.length);
				bp.recycle();
				params.put("file", bytes);
			}
		}
		return params;
	}

	// 微博转发
	public static HashMap<String, Object> getWeiboTranspondParams(
			String parent_id, String root_id, String user_id, String ent_id,
			String dept_id, String title, String content, String type) {
		// Repost request: parent_id and root_id are always sent; no picture data is involved.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("parent_id", parent_id);
		params.put("root_id", root_id);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		if (!TextUtils.isEmpty(dept_id)) {
			params.put("dept_id", dept_id);
		}
		if (!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}

		params.put("content", content);

		return params;
	}

	// 微博转发
	public static HashMap<String, String> getWeiboTranspondParamsString(
			String parent_id, String root_id, String user_id, String ent_id,
			String dept_id, String title, String content, String type) {
		// String twin of getWeiboTranspondParams with the same optional dept_id, title and type.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("parent_id", parent_id);
		params.put("root_id", root_id);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		if (!TextUtils.isEmpty(dept_id)) {
			params.put("dept_id", dept_id);
		}
		if (!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}

		params.put("content", content);

		return params;
	}

	// 微博评论
	public static String getCommentParamsUrl(String url, String w_id,
			String entity_type, String ent_id, String page, String pagesize) {
		// Builds a GET URL: page and pagesize are appended only when non-empty, while ent_id, w_id
		// and entity_type are always present, as empty values if null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("w_id", w_id);
		params.put("entity_type", entity_type);
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}

		return getURL(url, params);
	}

	// 话题评论列表
	public static String getTopicCommentParamsUrl(String url, String topic_id,
			int page) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("topic_id", topic_id);
		// page is an int; getURL turns every value into text with toString, so 3 becomes page=3.
		params.put("page", page);

		return getURL(url, params);
	}

	// 话题评论点赞
	public static HashMap<String, String> getPraiseCommentParamsUrl(
			String topic_id, String comment_id, String user_id) {
		// Returns the map itself; no URL is built here, whatever the method name says.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("topic_id", topic_id);
		params.put("comment_id", comment_id);
		params.put("user_id", user_id);

		return params;
	}

	// 评论
	public static RequestParams getCommentParams(String w_id, String parent_id,
			String root_id, String ent_id, String user_id, String content,
			String reply_user_id, String toid, String is_send) {
		// reply_user_id, toid, parent_id and root_id are optional; w_id, ent_id, user_id, content
		// and is_send are always put, even when null.
		RequestParams params = new RequestParams();
		JsonParamUtils.getCommonParams(params);

		params.put("w_id", w_id);
		if (!TextUtils.isEmpty(parent_id)) {
			params.put("parent_id", parent_id);
		}
		if (!TextUtils.isEmpty(root_id)) {
			params.put("root_id", root_id);
		}
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);

		params.put("content", content);
		if (!TextUtils.isEmpty(reply_user_id)) {
			params.put("reply_user_id", reply_user_id);
		}
		if (!TextUtils.isEmpty(toid)) {
			params.put("toid", toid);
		}
		params.put("is_send", is_send);

		return params;
	}

	// 评论---> String
	public static HashMap<String, String> getCommentParamsString(String w_id,
			String parent_id, String root_id, String ent_id, String user_id,
			String content, String reply_user_id, String toid, String is_send) {
		// String-map twin of getCommentParams with the same optional and mandatory keys.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("w_id", w_id);
		if (!TextUtils.isEmpty(parent_id)) {
			params.put("parent_id", parent_id);
		}
		if (!TextUtils.isEmpty(root_id)) {
			params.put("root_id", root_id);
		}
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);

		params.put("content", content);
		if (!TextUtils.isEmpty(reply_user_id)) {
			params.put("reply_user_id", reply_user_id);
		}
		if (!TextUtils.isEmpty(toid)) {
			params.put("toid", toid);
		}
		params.put("is_send", is_send);

		return params;
	}

	// 删除评论
	public static HashMap<String, Object> getdelCommentParams(String ent_id,
			String user_id, String c_id) {
		// Deletes by comment id c_id within the given enterprise and user.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("c_id", c_id);
		return params;
	}

	// 删除评论--->String
	public static HashMap<String, String> getdelCommentParamsString(
			String ent_id, String user_id, String c_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("c_id", c_id);
		return params;
	}

	public static HashMap<String, Object> getdelCommentParamsWeibo(
			String ent_id, String user_id, String c_id, String w_id) {
		// Same as getdelCommentParams with w_id added, so the post owning the comment is named as
		// well.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("c_id", c_id);
		params.put("w_id", w_id);
		return params;
	}

	public static HashMap<String, String> getdelCommentParamsWeiboString(
			String ent_id, String user_id, String c_id, String w_id) {
		// String twin of getdelCommentParamsWeibo.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("c_id", c_id);
		params.put("w_id", w_id);
		return params;
	}
	
	// 微博评论
	public static HashMap<String, Object> getCommentParamsNew(String w_id,
			String parent_id, String root_id, String ent_id, String user_id,
			String content, String reply_user_id, String toid, String is_send,
			ArrayList<String> commentImageUrlList) {
		// Same fields as getCommentParams plus an optional imgs entry built from the image URL
		// list.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("w_id", w_id);
		if (!TextUtils.isEmpty(parent_id)) {
			params.put("parent_id", parent_id);
		}
		if (!TextUtils.isEmpty(root_id)) {
			params.put("root_id", root_id);
		}
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);

		params.put("content", content);
		if (!TextUtils.isEmpty(reply_user_id)) {
			params.put("reply_user_id", reply_user_id);
		}
		if (!TextUtils.isEmpty(toid)) {
			params.put("toid", toid);
		}
		params.put("is_send", is_send);
		
		// commentImageUrlList must not be null. The size check is what keeps an empty list out:
		// without it, stripping the last character of "[" would leave only "]".
		if(commentImageUrlList.size() > 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for(String url : commentImageUrlList)
			{
				sb.append("\"");
				sb.append(url);
				sb.append("\"");
				sb.append(",");
			}
			// Drops the trailing comma. For ["a","b"] the buffer holds ["a","b", and after the cut
			// and the closing bracket the value is ["a","b"], a JSON array of strings.
			String tmp = sb.substring(0, sb.length()-1);
			tmp +="]";
			// The list goes under imgs as one JSON-style string; the URLs are placed between
			// quotes with no escaping.
			params.put("imgs", tmp);
		}

		return params;
	}

	// 评论map-->string
	public static HashMap<String, String> getCommentParamsNewString(
			String w_id, String parent_id, String root_id, String ent_id,
			String user_id, String content, String reply_user_id, String toid,
			String is_send, ArrayList<String> commentImageUrlList) {
		// String twin of getCommentParamsNew; the imgs value is built the same way, so the two
		// maps hold equal text.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("w_id", w_id);
		if (!TextUtils.isEmpty(parent_id)) {
			params.put("parent_id", parent_id);
		}
		if (!TextUtils.isEmpty(root_id)) {
			params.put("root_id", root_id);
		}
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);

		params.put("content", content);
		if (!TextUtils.isEmpty(reply_user_id)) {
			params.put("reply_user_id", reply_user_id);
		}
		if (!TextUtils.isEmpty(toid)) {
			params.put("toid", toid);
		}
		params.put("is_send", is_send);
		
		// An empty list adds no imgs key, as in the Object form; a null list throws
		// NullPointerException here.
		if(commentImageUrlList.size() > 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for(String url : commentImageUrlList)
			{
				sb.append("\"");
				sb.append(url);
				sb.append("\"");
				sb.append(",");
			}
			String tmp = sb.substring(0, sb.length()-1);
			tmp +="]";
			params.put("imgs", tmp);
		}

		return params;
	}

	// 话题评论
	public static HashMap<String, Object> getTopicCommentParams(
			String topic_id, String user_id, String to_user_id, String content,
			ArrayList<String> commentImageUrlList) {
		// Topic comments use the key image rather than imgs, and to_user_id only when non-empty.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("topic_id", topic_id);
		params.put("user_id", user_id);

		params.put("content", content);
		if (!TextUtils.isEmpty(to_user_id)) {
			params.put("to_user_id", to_user_id);
		}
		
		if(commentImageUrlList.size() > 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for(String url : commentImageUrlList)
			{
				sb.append("\"");
				sb.append(url);
				sb.append("\"");
				sb.append(",");
			}
			String tmp = sb.substring(0, sb.length()-1);
			tmp +="]";
			// Same array text as in getCommentParamsNew, for example ["a"] for a single URL.
			params.put("image", tmp);
		}

		return params;
	}

	// 话题评论
	public static HashMap<String, String> getTopicCommentParamsString(
			String topic_id, String user_id, String user_name,
			String to_user_id, String content,
			ArrayList<String> commentImageUrlList) {
		// Unlike the Object form, this also sends user_name, put unconditionally even when null.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("topic_id", topic_id);
		params.put("user_id", user_id);
		// 用户昵称
		params.put("user_name", user_name);

		params.put("content", content);
		if (!TextUtils.isEmpty(to_user_id)) {
			params.put("to_user_id", to_user_id);
		}
		// commentImageUrlList must be non-null; an empty list leaves the image key out.
		if(commentImageUrlList.size() > 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for(String url : commentImageUrlList)
			{
				sb.append("\"");
				sb.append(url);
				sb.append("\"");
				sb.append(",");
			}
			String tmp = sb.substring(0, sb.length()-1);
			tmp +="]";
			params.put("image", tmp);
		}

		return params;
	}
	
	
	
	// 消息列表
	public static String getMessageParamsUrl(String url, String ent_id,
			String user_id, String msg_type, String is_read,
			String update_time, String direction, String pagesize) {
		// The msg_type argument is sent under the key msg_types; each filter is added only when
		// non-empty.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		if (!TextUtils.isEmpty(msg_type)) {
			params.put("msg_types", msg_type);
		}
		if (!TextUtils.isEmpty(is_read)) {
			params.put("is_read", is_read);
		}
		if (!TextUtils.isEmpty(update_time)) {
			params.put("update_time", update_time);
		}
		if (!TextUtils.isEmpty(direction)) {
			params.put("direction", direction);
		}

		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}

		return getURL(url, params);
	}

	// 收件箱列表
	public static String getInboxMailParamsUrl(String url, String ent_id,
			String user_id, String pagenum, String pagesize) {
		// pagenum is sent under the key page, and both paging values only when non-empty.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);

		if (!TextUtils.isEmpty(pagenum)) {
			params.put("page", pagenum);
		}

		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}

		return getURL(url, params);
	}

	// 邮件列表
	public static String getMailParamsUrl(String url, String ent_id,
			String user_id, int s_detail, String pagenum, String pagesize) {
		// s_detail is an int and is always sent, so 0 gives s_detail=0 in the URL.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("s_detail", s_detail);

		if (!TextUtils.isEmpty(pagenum)) {
			params.put("page", pagenum);
		}

		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}

		return getURL(url, params);
	}

	// 消息标记已读
	public static String getModifyMsgStatusParamsUrl(String url,
			String ent_id, String user_id, String msg_id) {
		// Marks one message as read by msg_id; all three ids are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("msg_id", msg_id);

		return getURL(url, params);
	}

	// 邮件搜索
	public static String getSearchMailParamsUrl(String url, String ent_id,
			String user_id, String from, String type, String keyword) {
		// Every search criterion is optional; with all three empty the URL carries only the ids
		// and the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);

		if (!TextUtils.isEmpty(from)) {
			params.put("from", from);
		}
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}
		if (!TextUtils.isEmpty(keyword)) {
			params.put("keyword", keyword);
		}

		return getURL(url, params);
	}

	// 获取企业动态
	public static String getComTrendUrl(String url, String ent_id,
			String user_id, String update_time, int show_disable,
			String direction, String page, String pagesize, String show_notice) {
		// LinkedHashMap keeps insertion order, so the query string lists the common params first
		// and then these keys in put order, unlike the HashMap builders whose order is not
		// defined.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("show_disable", show_disable);
		if (!TextUtils.isEmpty(update_time)) {
			params.put("update_time", update_time);
		}

		if (!TextUtils.isEmpty(direction)) {
			params.put("direction", direction);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}
		// show_notice is always put, so a null value ends up as an empty show_notice= pair;
		// show_comment is fixed to 1.
		params.put("show_notice", show_notice);
		params.put("show_comment", 1);
		return getURL(url, params);
	}

	// 获取我的动态
	public static String getMyTrendUrl(String url, String ent_id,
			String user_id, String show_user_id, String update_time,
			String direction, String page, String pagesize) {
		// Passes "" for isPersonal; since that key is put unconditionally, the URL carries
		// is_personal with an empty value.
		return getMyTrendUrlPersonal(url, ent_id, user_id, show_user_id,
				update_time, direction, page, pagesize, "");
	}

	public static String getMyTrendUrlPersonal(String url, String ent_id,
			String user_id, String show_user_id, String update_time,
			String direction, String page, String pagesize, String isPersonal) {
		// Insertion-ordered like getComTrendUrl; ent_id, user_id, show_user_id and is_personal are
		// always present, and show_comment is fixed to 1.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("show_user_id", show_user_id);
		params.put("is_personal", isPersonal);
		if (!TextUtils.isEmpty(update_time)) {
			params.put("update_time", update_time);
		}
		if (!TextUtils.isEmpty(direction)) {
			params.put("direction", direction);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}
		params.put("show_comment", 1);

		return getURL(url, params);
	}

	// 获取关注作者
	public static String getAttentionListUrl(String url, String ent_id,
			String user_id, String update_time, int show_disable,
			String direction, String page, String pagesize) {
		// Same filters as getComTrendUrl except show_notice; show_disable is an int and always
		// sent.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("show_disable", show_disable);
		if (!TextUtils.isEmpty(update_time)) {
			params.put("update_time", update_time);
		}
		if (!TextUtils.isEmpty(direction)) {
			params.put("direction", direction);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}

		params.put("show_comment", 1);
		return getURL(url, params);
	}

	// 部门列表
	public static String getDeptListUrl(String url, String ent_id,
			String dept_id, String user_id, String update_time,
			int show_disable, String direction, String page, String pagesize) {
		// dept_id is always sent, so a null dept_id still yields an empty dept_id= pair.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("dept_id", dept_id);
		params.put("user_id", user_id);
		params.put("show_disable", show_disable);
		if (!TextUtils.isEmpty(update_time)) {
			params.put("update_time", update_time);
		}
		if (!TextUtils.isEmpty(direction)) {
			params.put("direction", direction);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}
		return getURL(url, params);
	}

	// 商家列表
	public static String getMerchantListUrl(String url, String ent_id,
			String dept_id, String user_id, String update_time,
			int show_disable, String direction, String page, String pagesize) {
		// Builds exactly the same keys as getDeptListUrl, so only the base URL the caller passes
		// tells the two requests apart.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("dept_id", dept_id);
		params.put("user_id", user_id);
		params.put("show_disable", show_disable);
		if (!TextUtils.isEmpty(update_time)) {
			params.put("update_time", update_time);
		}
		if (!TextUtils.isEmpty(direction)) {
			params.put("direction", direction);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}
		return getURL(url, params);
	}

	// 获取某人信息
	public static String getUserInfoUrl(String url, String ent_id,
			String user_id) {
		// Only the two ids follow the common params, in that order.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);

		return getURL(url, params);
	}
	
	// 推荐列表
	public static String getRecommendUrl(String url, String ent_id, String page,
			String pagesize)
	{
		// page and pagesize are appended only when non-empty.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);

		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}
		return getURL(url, params);
	}

	// 获取某条微博详情
	public static String getTrendDetailUrl(String url, String ent_id,
			String user_id,String w_id) {
		// The post id goes out under the key id and only when non-empty.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		if (!TextUtils.isEmpty(w_id)) {
			params.put("id", w_id);
		}

		return getURL(url, params);
	}

	// 获取企业员工
	public static String getComStaffUrl(String url, String ent_id,
			String user_id, String page, String pagesize) {
		// page and pagesize are always put, so null paging values become empty pairs rather than
		// being dropped.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);

		return getURL(url, params);
	}

	// 获取企业员工
	public static String getRefreshComStaffUrl(String url, String ent_id,
			String user_id, String page, String pagesize, String update_time) {
		// Same as getComStaffUrl plus an unconditional update_time.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		params.put("update_time", update_time);

		return getURL(url, params);
	}

	// 刷新关注作者
	public static String getAttentionUrl(String url, String ent_id,
			String user_id, String oppo_id) {
		// Adds oppo_id for the other user; all three ids are always present.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("oppo_id", oppo_id);

		return getURL(url, params);
	}

	// 关注与取消关注
	public static HashMap<String, Object> changeStatusParams(String ent_id,
			String user_id, String attent_user_id) {
		// Both follow and unfollow use this one request; ent_id is also written to the log through
		// Utils.log.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("ent_id", ent_id);
		Utils.log("JsonParam----->", "ent_id" + ent_id);
		params.put("user_id", user_id);
		params.put("attent_user_id", attent_user_id);
		return params;
	}

	// 关注与取消关注
	public static HashMap<String, String> changeStatusParamsString(
			String ent_id, String user_id, String attent_user_id) {
		// String twin of changeStatusParams, with the same ent_id log line.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		Utils.log("JsonParam----->", "ent_id" + ent_id);
		params.put("user_id", user_id);
		params.put("attent_user_id", attent_user_id);
		return params;
	}

	// 删除消息
	public static HashMap<String, String> getDeleteMsgParams(String ent_id,
			String user_id, String msg_id) {
		// Both delete-message builders return String maps with identical keys and values.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("msg_id", msg_id);
		return params;
	}

	// 删除消息
	public static HashMap<String, String> getDeleteMsgParamsString(
			String ent_id, String user_id, String msg_id) {
		// Same content as getDeleteMsgParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("msg_id", msg_id);
		return params;
	}

	// 删除动态
	public static HashMap<String, Object> getDeleteTrendParams(String w_ids,
			String ent_id, String op_user_id) {
		// w_ids is passed through as one string; this method does not split or check it.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("w_ids", w_ids);
		params.put("ent_id", ent_id);
		params.put("op_user_id", op_user_id);
		return params;
	}

	// 删除动态
	public static HashMap<String, String> getDeleteTrendParamsString(
			String w_ids, String ent_id, String op_user_id) {
		// String twin of getDeleteTrendParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("w_ids", w_ids);
		params.put("ent_id", ent_id);
		params.put("op_user_id", op_user_id);
		return params;
	}

	// 编辑个人资料
	public static HashMap<String, Object> getPersonInfoParams(
			UserInfo userInfo, Bitmap pic_bitmap) {
		// userInfo must not be null. The first six fields are always put; the remaining profile
		// fields are added only when their getter returns a non-empty value, and getMail is sent
		// as emp_email.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", userInfo.getUser_id());
		params.put("emp_id", userInfo.getEmp_id());
		params.put("ent_id", userInfo.getEnt_id());
		params.put("user_name", userInfo.getUsername());
		params.put("spell", userInfo.getSpell());
		params.put("dept_id", userInfo.getDept_id());
		if (!TextUtils.isEmpty("")) {
			params.put("post_id", "");
		}
		if (!TextUtils.isEmpty(userInfo.getArea_code())) {
			params.put("area_code", userInfo.getArea_code());
		}
		if (!TextUtils.isEmpty(userInfo.getSex())) {
			params.put("sex", userInfo.getSex());
		}
		if (!TextUtils.isEmpty(userInfo.getBirthday())) {
			params.put("birthday", userInfo.getBirthday());
		}
		if (!TextUtils.isEmpty(userInfo.getQq())) {
			params.put("qq", userInfo.getQq());
		}
		if (!TextUtils.isEmpty(userInfo.getTel())) {
			params.put("tel", userInfo.getTel());
		}
		if (!TextUtils.isEmpty(userInfo.getMobile_phone())) {
			params.put("mobile_phone", userInfo.getMobile_phone());
		}
		if (!TextUtils.isEmpty(userInfo.getMail())) {
			params.put("emp_email", userInfo.getMail());
		}
		if (!TextUtils.isEmpty(userInfo.getIntroduce())) {
			params.put("introduce", userInfo.getIntroduce());
		}
		if (!TextUtils.isEmpty(userInfo.getIdentity())) {
			params.put("identity", userInfo.getIdentity());
		}
		if (pic_bitmap != null) {
			// 压缩bmp
			byte[] bytes = ImageUtils.Bitmap2Bytes(pic_bitmap);
			// 上传头像
			params.put("avatar", bytes);
		}

		return params;
	}

	// 编辑个人资料---》String
	public static HashMap<String, String> getPersonInfoParamsString(
			UserInfo userInfo, Bitmap pic_bitmap) {
		// Same field rules as getPersonInfoParams, but every value must be text, which shapes how
		// the avatar is stored below.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("user_id", userInfo.getUser_id());
		params.put("emp_id", userInfo.getEmp_id());
		params.put("ent_id", userInfo.getEnt_id());
		params.put("user_name", userInfo.getUsername());
		params.put("spell", userInfo.getSpell());
		params.put("dept_id", userInfo.getDept_id());
		if (!TextUtils.isEmpty("")) {
			params.put("post_id", "");
		}
		if (!TextUtils.isEmpty(userInfo.getArea_code())) {
			params.put("area_code", userInfo.getArea_code());
		}
		if (!TextUtils.isEmpty(userInfo.getSex())) {
			params.put("sex", userInfo.getSex());
		}
		if (!TextUtils.isEmpty(userInfo.getBirthday())) {
			params.put("birthday", userInfo.getBirthday());
		}
		if (!TextUtils.isEmpty(userInfo.getQq())) {
			params.put("qq", userInfo.getQq());
		}
		if (!TextUtils.isEmpty(userInfo.getTel())) {
			params.put("tel", userInfo.getTel());
		}
		if (!TextUtils.isEmpty(userInfo.getMobile_phone())) {
			params.put("mobile_phone", userInfo.getMobile_phone());
		}
		if (!TextUtils.isEmpty(userInfo.getMail())) {
			params.put("emp_email", userInfo.getMail());
		}
		if (!TextUtils.isEmpty(userInfo.getIntroduce())) {
			params.put("introduce", userInfo.getIntroduce());
		}
		if (!TextUtils.isEmpty(userInfo.getIdentity())) {
			params.put("identity", userInfo.getIdentity());
		}
		if (pic_bitmap != null) {
			// 压缩bmp
			byte[] bytes = ImageUtils.Bitmap2Bytes(pic_bitmap);
			// 上传头像
			params.put("avatar", Base64.encodeToString(bytes, Base64.NO_WRAP));
		}

		return params;
	}

	// 关注列表
	public static String getAttentionUrl(String url, String ent_id,
			String user_id, String page, String pagesize) {
		// Overload with paging: HashMap order is not defined, so the query pairs may come in any
		// order; page and pagesize are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return getURL(url, params);
	}

	// 粉丝列表
	public static String getFansUrl(String url, String ent_id, String user_id,
			String page, String pagesize) {
		// Same shape as the paged getAttentionUrl; only the base URL differs.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return getURL(url, params);
	}

	// 获取用户关联企业
	public static String getCompanyListUrl(String url, String user_id) {
		// Needs only user_id after the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		return getURL(url, params);
	}

	// 公告列表
	public static String getNoticeListUrl(String url, String ent_id,
			String page, String pagesize) {
		// page and pagesize are always present, even if null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("ent_id", ent_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return getURL(url, params);
	}

	// 公告详情
	public static String getNoticeDetailUrl(String url, String ent_id,
			String an_id) {
		// Looks up one item by an_id within ent_id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("ent_id", ent_id);
		params.put("an_id", an_id);
		return getURL(url, params);
	}

	// 点赞接口
	public static HashMap<String, Object> getPraiseParams(String user_id,
			String ent_id, String w_id, String user_name, String author_id) {
		// Sends user_name and author_id along with the liker and post ids; all five are always
		// present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("w_id", w_id);
		params.put("user_name", user_name);
		params.put("author_id", author_id);
		return params;
	}

	// 点赞接口--》String
	public static HashMap<String, String> getPraiseParamsString(String user_id,
			String ent_id, String w_id, String user_name, String author_id) {
		// String twin of getPraiseParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("w_id", w_id);
		params.put("user_name", user_name);
		params.put("author_id", author_id);
		return params;
	}

	// 话题点赞
	public static HashMap<String, Object> getTopicPraiseParams(String user_id,
			String topic_id) {
		// Topic likes need only the user and topic ids.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		params.put("topic_id", topic_id);
		return params;
	}

	// 话题点赞--》String
	public static HashMap<String, String> getTopicPraiseParamsString(
			String user_id, String topic_id) {
		// String twin of getTopicPraiseParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("user_id", user_id);
		params.put("topic_id", topic_id);
		return params;
	}

	// 删除邮件
	public static HashMap<String, Object> getDeleteMailParams(String m_ids,
			String ent_id, String op_user_id) {
		// Sender-side delete, keyed by op_user_id; the inbox version uses user_id instead.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("m_ids", m_ids);
		params.put("ent_id", ent_id);
		params.put("op_user_id", op_user_id);
		return params;
	}

	// 删除邮件---》String
	public static HashMap<String, String> getDeleteMailParamsString(
			String m_ids, String ent_id, String op_user_id) {
		// String twin of getDeleteMailParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("m_ids", m_ids);
		params.put("ent_id", ent_id);
		params.put("op_user_id", op_user_id);
		return params;
	}

	// 删除收件箱邮件
	public static HashMap<String, Object> getDeleteInboxMailParams(
			String m_ids, String ent_id, String user_id) {
		// Inbox delete: m_ids with user_id, where the sent-mail delete uses op_user_id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("m_ids", m_ids);
		return params;
	}

	// 删除收件箱邮件--》String
	public static HashMap<String, String> getDeleteInboxMailParamsString(
			String m_ids, String ent_id, String user_id) {
		// String twin of getDeleteInboxMailParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("m_ids", m_ids);
		return params;
	}

	// 删除草稿邮件
	public static HashMap<String, Object> getDeleteDraftMailParams(
			String d_ids, String ent_id, String user_id) {
		// Drafts are named by d_ids.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("d_ids", d_ids);
		return params;
	}

	// 删除草稿邮件--》String
	public static HashMap<String, String> getDeleteDraftMailParamsString(
			String d_ids, String ent_id, String user_id) {
		// String twin of getDeleteDraftMailParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("d_ids", d_ids);
		return params;
	}

	// 草稿邮件移入垃圾箱
	public static HashMap<String, Object> getDustbinDraftMailParams(
			String d_ids, String ent_id, String user_id) {
		// Holds the same keys as getDeleteDraftMailParams, so the endpoint alone decides between
		// delete and move to the bin.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("d_ids", d_ids);
		return params;
	}

	// 草稿邮件移入垃圾箱--》String
	public static HashMap<String, String> getDustbinDraftMailParamsString(
			String d_ids, String ent_id, String user_id) {
		// String twin of getDustbinDraftMailParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("d_ids", d_ids);
		return params;
	}

	// 邮箱详情
	public static String getMailDetailUrl(String url, String ent_id, int m_id) {
		// m_id is an int; getURL writes it in decimal.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("m_id", m_id);

		return getURL(url, params);
	}

	// 草稿箱详情
	public static String getDraftMailDetailUrl(String url, String ent_id,
			String user_id, int d_id) {
		// Draft detail needs user_id beside the ids.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("d_id", d_id);
		return getURL(url, params);
	}

	// 邮箱列表
	public static String getMailListUrl(String url, String ent_id,
			String m_ids, int s_detail, int page, int pagesize) {
		// All paging and detail values are ints and always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("m_ids", m_ids);
		params.put("s_detail", s_detail);
		params.put("page", page);
		params.put("pagesize", pagesize);

		return getURL(url, params);
	}

	// 获取验证码
	public static String getCodeUrl(String url, String mobile,
			String is_mobile_bind, String code_type, String code,
			String code_key) {
		// Sent before login, so no common params: mobile is always present, the four flags only
		// when non-empty, and version is added last.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		if (!TextUtils.isEmpty(is_mobile_bind)) {
			params.put("is_mobile_bind", is_mobile_bind);
		}
		if (!TextUtils.isEmpty(code_type)) {
			params.put("code_type", code_type);
		}
		if (!TextUtils.isEmpty(code)) {
			params.put("code", code);
		}
		if (!TextUtils.isEmpty(code_key)) {
			params.put("code_key", code_key);
		}
		params.put("version", Configuration.HTTP_VERSION);
		return getURL(url, params);
	}

	// 邮箱找回密码
	public static String getEmailFindPwdUrl(String url, String email) {
		// Pre-login as well: just email and version.
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("email", email);
		params.put("version", Configuration.HTTP_VERSION);
		return getURL(url, params);
	}

	// 重置密码
	public static HashMap<String, Object> getResetPwdParams(String mobile,
			String code, String new_password, String confirm_password) {
		// mobile, code and both password entries are always sent.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("mobile", mobile);
		params.put("code", code);
		params.put("new_password", new_password);
		params.put("confirm_password", confirm_password);

		return params;
	}

	// 重置密码--》String
	public static HashMap<String, String> getResetPwdParamsString(
			String mobile, String code, String new_password,
			String confirm_password) {
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("mobile", mobile);
		params.put("code", code);
		params.put("new_password", new_password);
		params.put("confirm_password", confirm_password);

		return params;
	}

	// 修改密码
	public static HashMap<String, Object> getModifyPwdParams(
			String global_user_id, String ori_pwd, String new_pwd,
			String confirm_pwd) {
		// Works on global_user_id; all three password fields are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("global_user_id", global_user_id);
		params.put("ori_pwd", ori_pwd);
		params.put("new_pwd", new_pwd);
		params.put("confirm_pwd", confirm_pwd);

		return params;
	}

	// 修改密码--》String
	public static HashMap<String, String> getModifyPwdParamsString(
			String global_user_id, String ori_pwd, String new_pwd,
			String confirm_pwd) {
		// String twin of getModifyPwdParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("global_user_id", global_user_id);
		params.put("ori_pwd", ori_pwd);
		params.put("new_pwd", new_pwd);
		params.put("confirm_pwd", confirm_pwd);

		return params;
	}

	// 修改邮箱
	public static HashMap<String, Object> getModifyMailParams(String ent_id,
			String user_id, String ori_email, String mobile, String new_email) {
		// ori_email and mobile are optional; new_email is always put.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		if (!TextUtils.isEmpty(ori_email)) {
			params.put("ori_email", ori_email);
		}
		if (!TextUtils.isEmpty(mobile)) {
			params.put("mobile", mobile);
		}
		params.put("new_email", new_email);

		return params;
	}

	// 修改邮箱--》String
	public static HashMap<String, String> getModifyMailParamsString(
			String ent_id, String user_id, String ori_email, String mobile,
			String new_email) {
		// String twin of getModifyMailParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		if (!TextUtils.isEmpty(ori_email)) {
			params.put("ori_email", ori_email);
		}
		if (!TextUtils.isEmpty(mobile)) {
			params.put("mobile", mobile);
		}
		params.put("new_email", new_email);

		return params;
	}

	// 修改手机
	public static HashMap<String, Object> getModifyMobileParams(
			String global_user_id, String user_id, String mobile,
			String verify_code) {
		// All four values are always present, with verify_code holding the code the user typed.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("global_user_id", global_user_id);
		params.put("user_id", user_id);
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);

		return params;
	}

	// 修改手机--》String
	public static HashMap<String, String> getModifyMobileParamsString(
			String global_user_id, String user_id, String mobile,
			String verify_code) {
		// String twin of getModifyMobileParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("global_user_id", global_user_id);
		params.put("user_id", user_id);
		params.put("mobile", mobile);
		params.put("verify_code", verify_code);

		return params;
	}

	// 验证码校验
	public static HashMap<String, Object> getCheckCodeParams(String mobile,
			String code) {
		// Checks a code against a mobile number; both are always sent.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("mobile", mobile);
		params.put("code", code);
		return params;
	}

	// 验证码校验--》String
	public static HashMap<String, String> getCheckCodeParamsString(
			String mobile, String code) {
		// String twin of getCheckCodeParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("mobile", mobile);
		params.put("code", code);
		return params;
	}

	// 创建、编辑群
	public static HashMap<String, Object> getCreateRoomParams(String ent_id,
			String user_id, String global_user_id, String g_id,
			String nickName, String intro, String is_ent, int is_open,
			int g_type) {
		// The same request serves create and edit; is_open and g_type are stored as Integer
		// objects, which the Object map allows.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("global_user_id", global_user_id);
		params.put("g_id", g_id);
		params.put("nick_name", nickName);
		params.put("intro", intro);
		params.put("is_ent", is_ent);
		params.put("is_open", is_open);
		params.put("g_type", g_type);
		return params;
	}

	// 创建、编辑群--》String
	public static HashMap<String, String> getCreateRoomParamsString(
			String ent_id, String user_id, String global_user_id, String g_id,
			String nickName, String intro, String is_ent, int is_open,
			int g_type) {
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("global_user_id", global_user_id);
		params.put("g_id", g_id);
		params.put("nick_name", nickName);
		params.put("intro", intro);
		params.put("is_ent", is_ent);
		// The String twin converts the ints with String.valueOf, so is_open 1 is stored as "1".
		params.put("is_open", String.valueOf(is_open));
		params.put("g_type", String.valueOf(g_type));
		return params;
	}

	// 加入聊群
	public static HashMap<String, Object> getJoinRoomParams(String ent_id,
			String user_id, String g_id, String message, String user_name,
			String global_user_id) {
		// Empty ids are replaced with defaults instead of being dropped.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		// An empty or null g_id becomes "0", user_name falls back to "", and global_user_id falls
		// back to "0".
		params.put("g_id", TextUtils.isEmpty(g_id) ? "0" : g_id);
		params.put("user_name", TextUtils.isEmpty(user_name) ? "" : user_name);
		params.put("global_user_id", TextUtils.isEmpty(global_user_id) ? "0"
				: global_user_id);
		params.put("message", message);
		return params;
	}

	// 加入聊群--》String
	public static HashMap<String, String> getJoinRoomParamsString(
			String ent_id, String user_id, String g_id, String message,
			String user_name, String global_user_id) {
		// String twin of getJoinRoomParams with the same fallbacks, so these three keys never hold
		// null.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("g_id", TextUtils.isEmpty(g_id) ? "0" : g_id);
		params.put("user_name", TextUtils.isEmpty(user_name) ? "" : user_name);
		params.put("global_user_id", TextUtils.isEmpty(global_user_id) ? "0"
				: global_user_id);
		params.put("message", message);
		return params;
	}

	// 获取商家列表
	public static String getMerchantListUrl(String url, String id,
			int currentPage, int pagesize, double lagi, double longi) {
		// page is added only when currentPage is above 0, so page 0 leaves it out while pagesize
		// is always sent.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("id", id);

		if (currentPage > 0) {
			params.put("page", currentPage);
		}
		params.put("pagesize", pagesize);

		// The coordinates are doubles written by Double.toString, so 30.5 gives "30.5" but 0.0001
		// gives "1.0E-4".
		params.put("lagi", lagi);
		params.put("longi", longi);

		return getURL(url, params);
	}

	// 搜索商家列表
	public static String getSearchMerchantListUrl(String url, String id,
			String keyword, int currentPage, int pagesize, int is_att,
			int is_vip, int distance, double lagi, double longi, int order_by,
			int is_mobile_web, int mark, String condition, String city_code) {
		// Many filters at once: page only when above 0, every other value always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("id", id);
		params.put("keyword", keyword);

		if (currentPage > 0) {
			params.put("page", currentPage);
		}
		params.put("pagesize", pagesize);

		params.put("is_att", is_att);
		params.put("is_vip", is_vip);
		// The distance argument is sent under the key is_ot.
		params.put("is_ot", distance);

		params.put("lagi", lagi);
		params.put("longi", longi);
		params.put("order_by", order_by);
		params.put("is_mobile_web", is_mobile_web);
		params.put("mark", mark);
		params.put("condition", condition);
		params.put("city_code", city_code);

		return getURL(url, params);
	}

	/**
	 * Carries only the common params.
	 */
	public static String getFilterTypeUrl(String url) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		return getURL(url, params);
	}

	/**
	 * 将请求URL与参数拼接为完整的URL，参数值会被编码
	 */
	public static String getURLString(String url, HashMap<String, String> map) {
		// A null url or map gives "" rather than a URL.
		if (url == null || map == null) {
			return "";
		}
		// Each pair is appended with a trailing &. With url base and {x:"1 2"} the buffer becomes
		// base?x=1+2& before the last character is cut.
		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next().toString();
			sb.append(key);
			sb.append("=");
			String tmp = map.get(key);
			if (tmp != null) {
				// The one-argument URLEncoder.encode uses the platform default charset; space
				// becomes + and & becomes %26, so values cannot break the query.
				tmp = URLEncoder.encode(tmp);
			}
			sb.append(tmp);
			sb.append("&");
		}
		String str = sb.toString();
		// Removes the trailing & or, for an empty map, the ?, so base? becomes base.
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 将请求URL与参数拼接为完整的URL，参数值会被编码，null值输出为空
	 */
	public static String getURL(String url, HashMap<String, Object> map) {
		// Same layout as getURLString, but values may be any object; a null url or map gives "".
		if (url == null || map == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(url);
		sb.append("?");
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next().toString();
			sb.append(key);
			sb.append("=");
			// A null value is written as an empty string, so the pair appears as key= with nothing
			// after the =.
			String tmp = "";
			Object o = map.get(key);
			if (o != null) {
				// Values become text through toString before encoding, so Integer 5 gives 5 and
				// Boolean true gives true.
				tmp = map.get(key).toString();
				tmp = URLEncoder.encode(tmp);
			}
			sb.append(tmp);
			sb.append("&");
		}
		String str = sb.toString();
		// Cuts the trailing & or, when the map is empty, the lone ?.
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 意见反馈
	 * 
	 * @param user_id
	 * @param ent_id
	 * @param content
	 * @param user_account
	 * @param device_num
	 * @return
	 */
	public static HashMap<String, Object> getFeedBackParams(String user_id,
			String ent_id, String content, String user_account,
			String device_num) {
		// All five fields are always present, device_num included.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("content", content);
		params.put("user_account", user_account);
		params.put("device_num", device_num);

		return params;
	}

	/**
	 * 意见反馈
	 * 
	 * @param user_id
	 * @param ent_id
	 * @param content
	 * @param user_account
	 * @param device_num
	 * @return
	 */
	public static HashMap<String, String> getFeedBackParamsString(
			String user_id, String ent_id, String content,
			String user_account, String device_num) {
		// String twin of getFeedBackParams.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("content", content);
		params.put("user_account", user_account);
		params.put("device_num", device_num);

		return params;
	}

	/**
	 * chat create
	 */
	public static HashMap<String, Object> getGchatCreateParams(String user_id,
			String ent_id, String nick_name, int is_open, int g_type) {
		// Creates a chat group; is_open and g_type stay ints in the map.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		params.put("ent_id", ent_id);
		params.put("nick_name", nick_name);
		params.put("is_open", is_open);
		params.put("g_type", g_type);
		return params;
	}
	
	/**
	 * 邀请好友进群
	 * @param ent_id
	 * @param g_id
	 * @param user_info
	 * @return
	 */
	public static HashMap<String, Object> getGChatInMember(String ent_id,String g_id, String user_info)
	{
		// user_info is passed through as one string; this method does not parse it.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("ent_id", ent_id);
		params.put("g_id", g_id);
		params.put("user_info", user_info);
		return params;
	}
	
	/**
	 * 邀请好友进群
	 * @param ent_id
	 * @param g_id
	 * @param user_info
	 * @return
	 */
	public static HashMap<String, String> getGChatInMemberString(String ent_id,String g_id, String user_info)
	{
		// String twin of getGChatInMember.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		params.put("g_id", g_id);
		params.put("user_info", user_info);
		return params;
	}

	/**
	 * chat search
	 */
	public static String getGChatSearch(String url, String ent_id,
			String user_id, int g_type, String nick_name) {
		// nick_name is always put, so a null search term gives an empty nick_name= pair.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("g_type", g_type);
		params.put("nick_name", nick_name);

		return getURL(url, params);
	}
	//退群
	 public static String getGChatOut(String url, String ent_id, 
			  String user_ids, String g_id) 
	 { 
		// user_ids may name several members in one string, passed through as is.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		
		params.put("ent_id", ent_id);
		params.put("user_ids", user_ids);
		params.put("g_id", g_id);
		
		 return getURL(url, params); 
	 }
	// 发送加群申请
	public static String getGChatApplyFor(String url, String ent_id,
			String user_id, int g_id, String message) {
		// g_id is an int here, while most other group builders take it as a String.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("g_id", g_id);
		params.put("message", message);

		return getURL(url, params);
	}

	// 受理审核
	public static String getGChatHApplyFor(String url, String ent_id,
			String user_id, int a_id, int handle_type) {
		// a_id names the application and handle_type the decision; both are ints.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("a_id", a_id);
		params.put("handle_type", handle_type);

		return getURL(url, params);
	}

	// 根据g_id获取客户信息
	public static String getGChatgGetUserInfoByGGId(String url, String ent_id,
			String user_id, String g_id) {
		// Looks up user information for a group g_id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("g_id", g_id);

		return getURL(url, params);
	}

	// 获取聊群历史聊天记录
	public static String getChatLogList(String url, int g_id,
			int last_message_id, int direction)
	{
		// Paging by message id: last_message_id and direction are ints and always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("g_id", g_id);
		params.put("last_message_id", last_message_id);
		params.put("direction", direction);

		return getURL(url, params);
	}
	
	// 聊群发送记录
	public static String getChatLogAdd(String url, int g_id, String ent_id,
			String user_id, String msg) {
		// The message text travels in the query string, encoded by getURL.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("g_id", g_id);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("msg", msg);

		return getURL(url, params);
	}

	// 获取用户权限组
	public static String getGChatUserGroup(String url, String ent_id,
			String user_id, String keyword, String page, String pagesize,
			int search_type) {
		// search_type is turned into a String before it is put; getURL would write the same text
		// either way.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		if (!TextUtils.isEmpty(keyword)) {
			params.put("keyword", keyword);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}
		params.put("search_type", search_type + "");

		return getURL(url, params);
	}

	// 查询聊群
	public static String getGChatGroupSearch(String url, String keyword,
			String page, String pagesize, double lagi, double longi) {
		// Location is always sent; keyword and paging only when non-empty.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		if (!TextUtils.isEmpty(keyword)) {
			params.put("keyword", keyword);
		}
		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}

		params.put("lagi", lagi);
		params.put("longi", longi);

		return getURL(url, params);
	}

	// 聊群详情
	public static String getGChatGroupDetail(String url, String g_id) {
		// Only g_id follows the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("g_id", g_id);

		return getURL(url, params);
	}

	// 商家详情
	public static String getMerchantDetail(String url, String merchant_id,
			String user_id) {
		// The merchant id is sent under the key ent_id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", merchant_id);
		params.put("user_id", user_id);

		return getURL(url, params);
	}

	// 会员卡
	public static String getVipStateUrl(String url, String ent_id,
			String global_user_id) {
		// Pairs ent_id with global_user_id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("global_user_id", global_user_id);

		return getURL(url, params);
	}

	/**
	 * 聊群解散
	 */
	public static HashMap<String, Object> gchatGroupDismiss(String ent_id,
			String user_id, String g_id) {
		// Dismissing a group needs ent_id, user_id and g_id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("g_id", g_id);

		return params;
	}
	
	/**
	 * 聊群解散
	 */
	public static HashMap<String, String> gchatGroupDismissString(String ent_id,
			String user_id, String g_id) {
		// String twin of gchatGroupDismiss.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("g_id", g_id);

		return params;
	}

	/**
	 * 聊群编辑
	 */
	public static HashMap<String, Object> gchatGroupinfo(String g_id,
			String g_nick, String intro) {

		// g_nick and intro are added only when non-empty, so an edit can change either one alone.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("g_id", g_id);
		if (!TextUtils.isEmpty(g_nick)) {
			params.put("g_nick", g_nick);
		}
		if (!TextUtils.isEmpty(intro)) {
			params.put("intro", intro);
		}

		return params;
	}
	
	/**
	 * 聊群编辑
	 */
	public static HashMap<String, String> gchatGroupinfoString(String g_id,
			String g_nick, String intro) {

		// String twin of gchatGroupinfo.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("g_id", g_id);
		if (!TextUtils.isEmpty(g_nick)) {
			params.put("g_nick", g_nick);
		}
		if (!TextUtils.isEmpty(intro)) {
			params.put("intro", intro);
		}

		return params;
	}

	/**
	 * 编辑个人信息
	 */
	public static HashMap<String, Object> getEditPersonal(String id,
			String nickname, String sex, Bitmap pic_bitmap) {

		// nickname and sex are checked only for null, so an empty string is still sent.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("id", id);
		if (nickname != null) {
			params.put("nickname", nickname);
		}
		if (sex != null) {
			params.put("sex", sex);
		}
		if (pic_bitmap != null) {
			// Avatar bytes are stored raw in the Object map; the bitmap is not recycled.
			byte[] bytes = ImageUtils.Bitmap2Bytes(pic_bitmap);
			// 上传头像
			params.put("avatar", bytes);
		}
		return params;
	}
	
	/**
	 * 编辑个人信息
	 */
	public static HashMap<String, String> getEditPersonalString(String id,
			String nickname, String sex, Bitmap pic_bitmap) {

		// String twin of getEditPersonal; same null-only checks.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("id", id);
		if (nickname != null) {
			params.put("nickname", nickname);
		}
		if (sex != null) {
			params.put("sex", sex);
		}
		if (pic_bitmap != null) {
			byte[] bytes = ImageUtils.Bitmap2Bytes(pic_bitmap);
			// 转换成String
			params.put("avatar", Base64.encodeToString(bytes, Base64.NO_WRAP));
		}
		return params;
	}

	/**
	 * 注册渠道手机号验证
	 */
	public static HashMap<String, Object> getUserVerifyRegCode(String mobile,
			String code) {

		// Pre-registration check: version, mobile and code only.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("version", Configuration.HTTP_VERSION);
		params.put("mobile", mobile);
		params.put("code", code);
		return params;
	}
	
	/**
	 * 注册渠道手机号验证
	 * @param mobile
	 * @param code
	 * @return
	 */
	public static HashMap<String, String> getUserVerifyRegCodeString(String mobile,String code) 
	{
		// String twin of getUserVerifyRegCode.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", Configuration.HTTP_VERSION);
		params.put("mobile", mobile);
		params.put("code", code);
		return params;
	}

	public static String getMerchantTopicListUrl(String url, String ent_id,
			int page, String hide_type) {

		// hide_type is always put, even when null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("page", page);
		params.put("hide_type", hide_type);

		return getURL(url, params);
	}

	// 话题列表
	public static String getEntTopicListUrl(String url, String ent_id,
			int currentPage, int pagesize, String timestamp) {

		// page and pagesize are always sent here; timestamp only when non-empty.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("ent_id", ent_id);
		params.put("page", currentPage);
		params.put("pagesize", pagesize);

		if (!TextUtils.isEmpty(timestamp)) {
			params.put("timestamp", timestamp);
		}

		return getURL(url, params);
	}

	// 关注商家
	public static HashMap<String, String> getCollectMerchantParams(String id,
			String ent_id) {
		// Collects a merchant by id for the given ent_id.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("id", id);
		params.put("ent_id", ent_id);

		return params;
	}

	/**
	 * 注册
	 * 
	 * @param mobile
	 * @param password
	 * @param nickname
	 * @param username
	 * @param sex
	 * @return
	 */
	public static HashMap<String, String> getUserReg(String mobile,
			String password, String nickname, String username, String sex) {
		// Registration runs without the common params; nickname and username are optional.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("version", Configuration.HTTP_VERSION);
		params.put("mobile", mobile);
		params.put("password", password);
		if (!TextUtils.isEmpty(nickname)) {
			params.put("nickname", nickname);
		}
		if (!TextUtils.isEmpty(username)) {
			params.put("username", username);
		}
		// Writing "-1".equals(sex) avoids a NullPointerException on a null sex; only the exact
		// value "-1" leaves sex out.
		if (!"-1".equals(sex)) {
			params.put("sex", sex + "");
		}

		return params;
	}

	/**
	 * 采集会员卡
	 */
	public static HashMap<String, Object> addMemberCard(String id,
			String ent_id) {
		// version is put after the common params, so it replaces any version entry they may
		// already hold.
		HashMap<String, Object> params = new HashMap<String, Object>();

		JsonParamUtils.getCommonParams(params);

		params.put("version", Configuration.HTTP_VERSION);
		params.put("id", id);
		params.put("ent_id", ent_id);

		return params;
	}

	/**
	 * 采集会员卡
	 * 
	 * @param id
	 * @param ent_id
	 * @return
	 */
	public static HashMap<String, String> addMemberCardString(String id,
			String ent_id) {
		// String twin of addMemberCard with the same late version put.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("version", Configuration.HTTP_VERSION);
		params.put("id", id);
		params.put("ent_id", ent_id);

		return params;
	}
	
	/**
	 * 删除会员卡
	 * 
	 * @param card_id
	 * @return
	 */
	public static HashMap<String, Object> delMemberCard(String card_id) {
		// The card id goes out under the key id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("version", Configuration.HTTP_VERSION);

		params.put("id", card_id);

		return params;
	}
	
	/**
	 * 删除会员卡
	 * 
	 * @param card_id
	 * @return
	 */
	public static HashMap<String, String> delMemberCardString(String card_id) {
		// String twin of delMemberCard.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("version", Configuration.HTTP_VERSION);

		params.put("id", card_id);

		return params;
	}

	/**
	 * 会员卡详情
	 * 
	 * @param url
	 * @return
	 */
	public static String getCardDetail(String url, String id, String ent_id) {

		// version is added after the common params, then the card and enterprise ids.
		HashMap<String, Object> params = new HashMap<String, Object>();

		JsonParamUtils.getCommonParams(params);

		params.put("version", Configuration.HTTP_VERSION);
		params.put("id", id);
		params.put("ent_id", ent_id);

		return getURL(url, params);
	}

	/**
	 * 会员卡列表
	 * 
	 * @param url
	 * @return
	 */
	public static String getCardList(String url, String globalid, int page,
			int pagesize) {

		// The globalid argument is sent as global_user_id; page and pagesize are ints.
		HashMap<String, Object> params = new HashMap<String, Object>();

		JsonParamUtils.getCommonParams(params);

		params.put("version", Configuration.HTTP_VERSION);
		params.put("global_user_id", globalid);
		params.put("page", page);
		params.put("pagesize", pagesize);

		return getURL(url, params);
	}

	/**
	 * 发现新红包列表
	 * 
	 * @param url
	 * @return
	 */
	public static String getUserGetRanlistUrl(String url, String longitude,
			String latitude) {

		// Coordinates are passed as strings here, so they appear in the URL exactly as the caller
		// wrote them.
		HashMap<String, Object> params = new HashMap<String, Object>();

		JsonParamUtils.getCommonParams(params);

		params.put("longitude", longitude);
		params.put("latitude", latitude);

		return getURL(url, params);
	}

	/**
	 * 热门商家列表
	 * 
	 * @param url
	 * @return
	 */
	public static String getHotmerchantList(String url) {

		// Carries only the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();

		JsonParamUtils.getCommonParams(params);

		return getURL(url, params);
	}

	public static HashMap<String, Object> getUserAttRanlist(String id,
			String ent_ids) {
		// ent_ids is passed through as one string.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("id", id);
		params.put("ent_ids", ent_ids);
		return params;
	}

	public static HashMap<String, String> getUserAttRanlistString(String id,
			String ent_ids) {
		// String twin of getUserAttRanlist.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("id", id);
		params.put("ent_ids", ent_ids);
		return params;
	}

	public static String getUserAttTopicUrl(String url, String id, int page,
			String direction, String timestamp) {
		// page is always present; direction and timestamp only when non-empty.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("id", id);
		params.put("page", page);
		if (!TextUtils.isEmpty(direction)) {
			params.put("direction", direction);
		}
		if (!TextUtils.isEmpty(timestamp)) {
			params.put("timestamp", timestamp);
		}
		return getURL(url, params);
	}

	public static String getAllTopicUrl(String url, String ent_id, int page,
			int pagesize, String timestamp, String user_id) {
		// ent_id is optional, page is sent only when above 0, and user_id is always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		if (!TextUtils.isEmpty(ent_id)) {
			params.put("ent_id", ent_id);
		}
		if (page > 0) {
			params.put("page", page);
		}
		params.put("pagesize", pagesize);
		params.put("user_id", user_id);
		if (!TextUtils.isEmpty(timestamp)) {
			params.put("timestamp", timestamp);
		}
		return getURL(url, params);
	}

	public static String getTopicDetail(String url, String topicid, String gid,
			String user_id) {
		// The topicid and gid arguments go under topic_id and g_id, each only when non-empty.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		if (!TextUtils.isEmpty(topicid)) {
			params.put("topic_id", topicid);
		}
		if (!TextUtils.isEmpty(gid)) {
			params.put("g_id", gid);
		}
		params.put("user_id", user_id);
		return getURL(url, params);
	}

	public static String getCityInfo(String url) {
		// Carries only the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		return getURL(url, params);
	}

	// 分享统计
	public static String shareStatic(String url, String ent_id,
			String user_id, String topic_id, String share_type) {
		// topic_id, ent_id and user_id are each optional; share_type is always sent.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		if (!TextUtils.isEmpty(topic_id)) {
			params.put("topic_id", topic_id);
		}
		if (!TextUtils.isEmpty(ent_id)) {
			params.put("ent_id", ent_id);
		}
		if (!TextUtils.isEmpty(user_id)) {
			params.put("user_id", user_id);
		}
		params.put("share_type", share_type);
		return getURL(url, params);
	}

	public static String getIndexParamsUrl(String url) {
		// Carries only the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		return getURL(url, params);
	}

	public static String getIndexNoticeParamsUrl(String url, String user_id) {
		// Adds just user_id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		return getURL(url, params);
	}

	public static String getIndexPersonParamsUrl(String url,
			String global_user_id, String device_no) {
		// Pairs global_user_id with device_no.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("global_user_id", global_user_id);
		params.put("device_no", device_no);
		return getURL(url, params);
	}

	/**
	 * 修改个人信息
	 * 
	 * @param id
	 * @param nickname
	 * @param sex
	 * @param address
	 * @param user_name
	 * @param birthday
	 * @param alipay
	 * @param person_sign
	 * @return
	 */
	public static HashMap<String, String> getEditPersonalInfo(String id,
			String nickname, String sex, String address, String user_name,
			String birthday, String alipay, String person_sign) {
		// Each profile field is added only when non-null, and sex only when it is not "-1", so a
		// caller can send a partial update.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("id", id + "");
		if (nickname != null) {
			params.put("nickname", nickname);
		}
		if (!"-1".equals(sex)) {
			params.put("sex", sex + "");
		}
		if (address != null) {
			params.put("address", address);
		}
		if (user_name != null) {
			params.put("user_name", user_name);
		}
		if (birthday != null) {
			params.put("birthday", birthday);
		}
		if (alipay != null) {
			params.put("alipay", alipay);
		}
		if (person_sign != null) {
			params.put("person_sign", person_sign);
		}
		return params;
	}

	/**
	 * 修改头像
	 * 
	 * @param id
	 * @return
	 */
	public static HashMap<String, String> getEditAvatarParams(String id) {
		// Sends only the user id; no image data is placed in this map.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("id", id + "");

		return params;
	}

	/**
	 * 获取预约列表
	 * 
	 * @param url
	 * @return
	 */
	public static String getYuyueItemListUrl(String url,
			String global_user_id, int currentPage, int pagesize) {
		// page is sent only when above 0; pagesize always.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("global_user_id", global_user_id);
		if (currentPage > 0) {
			params.put("page", currentPage);
		}
		params.put("pagesize", pagesize);

		return getURL(url, params);
	}

	/**
	 * 预约详情
	 * 
	 * @param url
	 * @return
	 */
	public static String getYuyueDeailUrl(String url, int appointment_id,
			int appointment_subHospital_id) {

		// Both ids are ints and always present.
		HashMap<String, Object> params = new HashMap<String, Object>();

		JsonParamUtils.getCommonParams(params);

		params.put("appointment_id", appointment_id);
		params.put("appointment_subHospital_id", appointment_subHospital_id);

		return getURL(url, params);
	}

	/**
	 * 取消预约
	 * 
	 * @param apply_id
	 * @return
	 */
	public static HashMap<String, String> getYuyueCancel(String apply_id) {
		// No common params here: just version and apply_id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", Configuration.HTTP_VERSION);
		params.put("apply_id", apply_id + "");

		return params;
	}

	/**
	 * 报告列表
	 * 
	 * @param global_user_id
	 * @param brand_id
	 * @return
	 */
	public static String getReportListByBand(String url,
			String global_user_id, String brand_id, String ent_id) {
		// version is put after the common params, replacing any earlier entry with that key.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("version", Configuration.HTTP_VERSION);
		params.put("global_user_id", global_user_id);
		params.put("brand_id", brand_id);
		params.put("ent_id", ent_id);

		return getURL(url, params);
	}

	/**
	 * 报告详情
	 * 
	 * @param global_user_id
	 * @param examination_id
	 * @return
	 */
	public static String getReportDetail(String url, String global_user_id,
			String examination_id) {
		// Same late version put as getReportListByBand.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("version", Configuration.HTTP_VERSION);
		params.put("global_user_id", global_user_id);
		params.put("examination_id", examination_id);

		return getURL(url, params);
	}

	/**
	 * 就诊纪录列表
	 * 
	 * @param global_user_id
	 * @param brand_id
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static String getRecordListByBand(String url,
			String global_user_id, String brand_id, int page, int pagesize) {
		// page is added only when above 0, pagesize always.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("version", Configuration.HTTP_VERSION);
		params.put("global_user_id", global_user_id);
		params.put("brand_id", brand_id);

		if (page > 0) {
			params.put("page", page);
		}
		params.put("pagesize", pagesize);

		return getURL(url, params);
	}

	/**
	 * 获取客服信息
	 * 
	 * @param user_id
	 * @param ent_id
	 * @return
	 */
	public static String getCustomerService(String url, String user_id,
			String ent_id) {
		// ent_id is optional; user_id is always sent.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("user_id", user_id);
		if (!TextUtils.isEmpty(ent_id)) {
			params.put("ent_id", ent_id);
		}
		return getURL(url, params);
	}

	/**
	 * 公共params
	 * 
	 * @param url
	 * @return
	 */
	public static String getCommonParams(String url) {

		// Builds a URL carrying only the common params, through the text-only getURLString.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		return getURLString(url, params);
	}

	/**
	 * 电子病历详情
	 * 
	 * @param medical_id
	 * @return
	 */
	public static HashMap<String, String> getRecordDetail(String url,
			String medical_id) {

		// Returns the map for one record, keyed by medical_id; the url argument is not used in
		// building it.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("medical_id", medical_id);

		return params;
	}

	/**
	 * 商家详情
	 * 
	 * @param url
	 * @param id
	 * @param ent_id
	 * @return
	 */
	public static String getAttDetailParamsUrl(String url, String id,
			String ent_id) {
		// Pairs id with ent_id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("id", id);
		params.put("ent_id", ent_id);

		return getURL(url, params);
	}

	/**
	 * 分享统计
	 * 
	 * @param url
	 * @param mobile
	 * @param from
	 * @return
	 */
	public static String getShareStaticParamsUrl(String url, String mobile,
			int from) {
		// from is an int; getURL writes it in decimal.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("mobile", mobile);
		params.put("from", from);

		return getURL(url, params);
	}

	/**
	 * 测试数据切换
	 * 
	 * @param type
	 * @return
	 */
	public static String getSwitchParams(String url, String type) {

		// Adds only type to the common params, through getURLString.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("type", type);

		return getURLString(url, params);
	}

	/**
	 * 版本检测
	 * 
	 * @param os
	 * @param curr_version
	 * @return
	 */
	public static String getVersionCheck(String url, String os,
			String curr_version) {

		// Sends os and curr_version so the server can compare versions.
		HashMap<String, Object> params = new HashMap<String, Object>();

		JsonParamUtils.getCommonParams(params);

		params.put("os", os);
		params.put("curr_version", curr_version);

		return getURL(url, params);
	}

	/**
	 * 消费记录
	 * 
	 * @param global_user_id
	 * @return
	 */
	public static String getIndexConsumeParamsUrl(String url,
			String global_user_id, int page, int page_size) {
		// This endpoint spells the size key page_size; page only when above 0.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("global_user_id", global_user_id);
		if (page > 0) {
			params.put("page", page);
		}
		params.put("page_size", page_size);

		return getURL(url, params);
	}

	/**
	 * 现金券列表
	 * 
	 * @param url
	 * @param global_user_id
	 * @param page
	 * @param pagesize
	 * @param status
	 * @return
	 */
	public static String getCashCouponItemListUrl(String url,
			String global_user_id, int page, int pagesize, String status) {
		// Also uses page_size; status is always put.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("global_user_id", global_user_id);
		if (page > 0) {
			params.put("page", page);
		}
		params.put("page_size", pagesize);

		params.put("status", status);

		return getURL(url, params);
	}

	/**
	 * 查看现金券
	 * 
	 * @param global_user_id
	 * @param id
	 * @return
	 */
	public static HashMap<String, String> getCrashCouponsInfoParams(
			String global_user_id, String id) {
		// Looks up one coupon by id for a user.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("global_user_id", global_user_id);
		params.put("id", id);

		return params;
	}

	/**
	 * 积分授权码
	 * 
	 * @return
	 */
	public static String getIntegralCardListUrl(String url, String mobile,
			String name, String global_user_id, String type, String is_bind,
			String hospital_id) {
		// name only when non-empty; is_bind and hospital_id only when non-null, so "" is still
		// sent for those two.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("mobile", mobile);

		if (!TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		params.put("global_user_id", global_user_id);
		params.put("type", type);
		if (is_bind != null) {
			params.put("is_bind", is_bind);
		}
		if (hospital_id != null) {
			params.put("hospital_id", hospital_id);
		}

		return getURL(url, params);
	}

	/**
	 * 积分兑换结果
	 * 
	 * @param global_user_id
	 * @param mobile
	 * @param jsonarray
	 * @return
	 */
	public static HashMap<String, String> getIntegralExchangeResultParams(
			String global_user_id, String mobile, String jsonarray) {

		// The jsonarray text is sent under the key list as is.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("global_user_id", global_user_id);
		params.put("mobile", mobile);
		params.put("list", jsonarray);

		return params;
	}

	/**
	 * 修改支付密码
	 * 
	 * @param pw
	 * @param new_pw
	 * @param global_user_id
	 * @return
	 */
	public static HashMap<String, String> getTcCardUpdatePayPwParams(String pw,
			String new_pw, String global_user_id, String mobile, String time) {

		// The mobile argument is sent under the key number.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("pw", pw);
		params.put("new_pw", new_pw);
		params.put("global_user_id", global_user_id);
		params.put("number", mobile);
		params.put("time", time);

		return params;
	}

	/**
	 * 设置支付密码
	 * 
	 * @param pw
	 * @param new_pw
	 * @param user_id
	 * @param time
	 * @return
	 */
	public static HashMap<String, String> getCjCardUpdatePayPwParams(
			String pw, String new_pw, String user_id, String time) {

		// Uses user_id where the other card variant uses global_user_id and number.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("pw", pw);
		params.put("new_pw", new_pw);
		params.put("user_id", user_id);
		params.put("time", time);
		return params;
	}

	/**
	 * 激活卡券
	 * 
	 * @param global_user_id
	 * @param name
	 * @param id_card
	 * @param number
	 * @return
	 */
	public static HashMap<String, String> getActivateCardParams(
			String global_user_id, String name, String id_card, String number,
			String address, String industry) {

		// All six fields are always present.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("global_user_id", global_user_id);
		params.put("name", name);
		params.put("id_card", id_card);
		params.put("number", number);
		params.put("address", address);
		params.put("industry", industry);

		return params;
	}

	/**
	 * 开卡后调用绑卡
	 * 
	 * @param number
	 * @param global_user_id
	 * @return
	 */
	public static String getBindCardParams(String url, String number,
			String password, String global_user_id) {

		// The three values are always appended to the query string.
		HashMap<String, Object> params = new HashMap<String, Object>();

		JsonParamUtils.getCommonParams(params);

		params.put("number", number);
		params.put("password", password);
		params.put("global_user_id", global_user_id);

		return getURL(url, params);
	}

	/**
	 * 获取优惠卡，优惠券列表
	 * 
	 * @param url
	 * @param mobile
	 * @param code
	 * @return
	 */
	public static String getCardSelectParams(String url, String mobile,
			String code) {
		// code is added only when non-empty.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("mobile", mobile);
		if (!TextUtils.isEmpty(code)) {
			params.put("code", code);
		}
		return getURLString(url, params);
	}

	/**
	 * 获取服务器时间
	 * 
	 * @param type
	 * @return
	 */
	public static String getServerTime(String url, int type) {
		// type is an int and always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("type", type);
		return getURL(url, params);
	}

	/**
	 * 积分兑换
	 * 
	 * @param url
	 * @param mobile
	 * @param str
	 * @param global_user_id
	 * @param time
	 * @return
	 */
	public static HashMap<String, String> getBuyIntegralParams(String url,
			String mobile, String str, String global_user_id, String time,
			int amount) {

		// amount is an int turned into text; the url argument is not read.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("global_user_id", global_user_id);
		params.put("mobile", mobile);
		params.put("amount", amount + "");
		params.put("time", time);
		params.put("str", str);

		return params;
	}

	/**
	 * 开卡充值生成预订单
	 * 
	 * @param url
	 * @return
	 */
	public static HashMap<String, String> getCreateRechargeOrder(String url,
			String i, String card_no) {
		// The i argument is sent as amount; the url argument is not read.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("amount", i + "");
		params.put("card_no", card_no);

		return params;
	}

	/**
	 * 预约手术
	 * 
	 * @param mobile
	 * @param name
	 * @param time
	 * @param hospitalId
	 * @param append
	 * @return
	 */
	public static HashMap<String, String> getAppointmentsAddParams(
			String mobile, String name, String time, String hospitalId,
			String append) {

		// append is added only when non-null.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("mobile", mobile);
		params.put("name", name);
		params.put("time", time);
		params.put("hospitalId", hospitalId);
		if (append != null) {
			params.put("append", append);
		}

		return params;
	}
	
	/**
	 * 就诊卡预约手术
	 * 
	 * @param mobile
	 * @param name
	 * @param time
	 * @param ent_id
	 * @param subhospitalId
	 * @param append
	 * @return
	 */
	public static HashMap<String, String> getSyAppointmentsAddParams(
			String mobile, String name, String time, String ent_id,
			String subhospitalId, String append) {

		// Uses ent_id and subhospitalId where getAppointmentsAddParams uses hospitalId.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("mobile", mobile);
		params.put("name", name);
		params.put("time", time);
		params.put("ent_id", ent_id);
		
		params.put("subhospitalId", subhospitalId);
		if (append != null) {
			params.put("append", append);
		}

		return params;
	}

	/**
	 * 预约患者信息
	 * 
	 * @param currentPage
	 * @param pagesize
	 * @param patient_id
	 * @param global_user_id
	 * @param user_name
	 * @param hospital_id
	 * @return
	 */
	public static HashMap<String, String> getAppointmentsPatientInfoParams(
			int currentPage, int pagesize, int patient_id,
			String global_user_id, String user_name, String hospital_id) {
		// page and pagesize only when above 0, and patient_id only when it is not -1, which
		// callers use to mean no patient.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		if (currentPage > 0) {
			params.put("page", currentPage + "");
		}
		if (pagesize > 0) {
			params.put("pagesize", pagesize + "");
		}
		if (-1 != patient_id) {
			params.put("patient_id", patient_id + "");
		}
		params.put("global_user_id", global_user_id);
		if (!TextUtils.isEmpty(user_name)) {
			params.put("user_name", user_name);
		}
		if (!TextUtils.isEmpty(hospital_id)) {
			params.put("hospital_id", hospital_id);
		}

		return params;
	}

	/**
	 * 获取主页关注的就诊卡信息
	 * 
	 * @param person_info_id
	 * @return
	 */
	public static HashMap<String, String> getIndexParams(String person_info_id) {
		// The person_info_id argument is sent as mobile_uid.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("mobile_uid", person_info_id);
		return params;
	}

	/**
	 * 更新关注就诊卡列表
	 * 
	 * @param list
	 * @param mobile_uid
	 * @return
	 */
	public static HashMap<String, String> getFocusAddParams(String list,
			String mobile_uid) {
		// list is passed as one string.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("list", list);
		params.put("mobile_uid", mobile_uid);
		return params;
	}

	/**
	 * 科室列表
	 * 
	 * @return
	 */
	public static HashMap<String, String> getTeamListParams(String ent_id,
			String page, String page_size) {
		// Sizes go under page_size; all values are put as given.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("ent_id", ent_id);
		params.put("page", page);
		params.put("page_size", page_size);
		return params;
	}

	/**
	 * 医生列表
	 * 
	 * @return
	 */
	public static HashMap<String, String> getDoctorListParams(String ent_id,
			String team_id, String page, String page_size) {
		// Adds team_id to the team list fields.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("ent_id", ent_id);
		params.put("team_id", team_id);
		params.put("page", page);
		params.put("page_size", page_size);
		return params;
	}

	/**
	 * 预约排队
	 * 
	 * @param ent_id
	 * @param mobile
	 * @param name
	 * @return
	 */
	public static HashMap<String, String> getWaitQueueParams(String ent_id,
			String mobile, String name) {
		// All three fields are always present.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("ent_id", ent_id);
		params.put("mobile", mobile);
		params.put("name", name);
		return params;
	}

	/**
	 * 电子病历列表
	 * 
	 * @param mobile_uid
	 * @param start_time
	 * @param end_time
	 * @param ent_id
	 * @param user_name
	 * @param hospital_id
	 * @return
	 */
	/** The medical records of all hospitals (no hospital_id). */
	public static HashMap<String, String> getMedicalList(String mobile_uid,
			String start_time, String end_time, String ent_id, String user_name) {
		// Forwards null for hospital_id, which the full overload then leaves out.
		return getMedicalList(mobile_uid, start_time, end_time, ent_id, user_name, null);
	}

	public static HashMap<String, String> getMedicalList(String mobile_uid,
			String start_time, String end_time, String ent_id,
			String user_name, String hospital_id) {
		// ent_id and hospital_id are optional; the time range and user_name are always sent.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("mobile_uid", mobile_uid);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		if (!TextUtils.isEmpty(ent_id)) {
			params.put("ent_id", ent_id);
		}
		params.put("user_name", user_name);
		if (!TextUtils.isEmpty(hospital_id)) {
			params.put("hospital_id", hospital_id);
		}
		return params;
	}

	/**
	 * 电子病历详情
	 * 
	 * @param medical_id
	 * @return
	 */
	public static HashMap<String, String> getMedicalBillDetail(String medical_id) {
		// Only medical_id follows the common params.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("medical_id", medical_id);
		return params;
	}

	/**
	 * 获取view配置信息
	 * 
	 * @param ent_id
	 * @param type_id
	 * @param view_id
	 * @return
	 */
	public static HashMap<String, String> getViewConfig(String ent_id,
			String type_id, String view_id) {
		// Sends ent_id, type_id and view_id unconditionally.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		params.put("type_id", type_id);
		params.put("view_id", view_id);
		return params;
	}

	/**
	 * 提交签到信息
	 * 
	 * @param global_user_id
	 * @param ent_id
	 * @param crmNo
	 * @return
	 */
	public static HashMap<String, String> getSignParam(String global_user_id,
			String ent_id, String crmNo) {
		// crmNo is sent under that exact mixed-case key.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("global_user_id", global_user_id);
		params.put("ent_id", ent_id);
		params.put("crmNo", crmNo);
		return params;
	}

	/**
	 * 获取启动页图片
	 */
	public static HashMap<String, String> getBannerListParam(String type) {
		// Adds only type to the common params.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("type", type);
		return params;
	}
	
	/**
	 * 就诊卡通知公告
	 * 
	 * @param url
	 * @return
	 */
	public static String getAppointmentsNotice(String url) {

		// Builds a URL carrying only the common params.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		return getURLString(url, params);
	}

	/**
	 * 解绑卡
	 * 
	 * @param global_user_id
	 * @param car_no
	 * @param mobile
	 * @return
	 */
	public static HashMap<String, String> getUnBindCard(String global_user_id,
			String car_no, String mobile) {

		// The car_no argument goes out under card_no.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("global_user_id", global_user_id);
		params.put("card_no", car_no);
		params.put("mobile", mobile);

		return params;
	}

	/**
	 * 红包列表
	 */
	public static String getEntRedPacketTopicUrl(String url, String user_id,
			int page, int pagesize, int timestamp, String hide_type) {
		// page and pagesize are stored as strings and timestamp as an int, but getURL writes all
		// three the same way; each is sent only when above 0.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);

		if (page > 0) {
			params.put("page", page + "");
		}
		if (pagesize > 0) {
			params.put("pagesize", pagesize + "");
		}
		if (timestamp > 0) {
			params.put("timestamp", timestamp);
		}
		if (!TextUtils.isEmpty(hide_type)) {
			params.put("hide_type", hide_type);
		}

		return getURL(url, params);

	}

	/**
	 * 领取/发送红包
	 * 
	 * @param ent_id
	 * @param uid
	 * @param ascription
	 * @param mobile_user_id
	 * @param global_user_id
	 * @param mobile
	 * @param amount
	 * @param car_no
	 * @return
	 */
	public static HashMap<String, String> getAddEntRedPacketParams(
			String ent_id, String uid, int ascription, String mobile_user_id,
			String global_user_id, String mobile, String amount, String car_no) {
		// ascription becomes text by concatenation; here the card number stays under the key
		// car_no.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("ent_id", ent_id);
		params.put("uid", uid);
		params.put("ascription", ascription + "");

		params.put("mobile_user_id", mobile_user_id);
		params.put("global_user_id", global_user_id);
		params.put("mobile", mobile);
		params.put("amount", amount);
		params.put("car_no", car_no);

		return params;
	}

	/**
	 * 验证支付密码
	 * 
	 * @param global_user_id
	 * @param card_no
	 * @param password
	 * @param time
	 * @return
	 */
	public static HashMap<String, String> getCheckPwdParams(
			String global_user_id, String card_no, String password, String time) {
		// The password argument is sent as pwd.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("global_user_id", global_user_id);
		params.put("card_no", card_no);
		params.put("pwd", password);
		params.put("time", time);
		return params;
	}

	/**
	 * 就诊卡/社保卡绑定解绑
	 * 
	 * @param global_user_id
	 * @param mobile
	 * @param bind_list
	 * @param unBind_list
	 * @param hospital_id
	 * @return
	 */
	public static HashMap<String, String> getIntegralBindCardParams(
			String global_user_id, String mobile, String bind_list,
			String unBind_list, String hospital_id) {

		// The keys Bind_list and UnBind_list start with capitals, unlike the rest of the file.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);
		params.put("global_user_id", global_user_id);
		params.put("mobile", mobile);
		params.put("Bind_list", bind_list);
		params.put("UnBind_list", unBind_list);
		params.put("hospital_id", hospital_id);

		return params;
	}
	/**
	 * 获取对应列表的排序列表
	 * 
	 * @param url
	 * @param type
	 * @param mobile_uid
	 * @return
	 */
	public static String getHospitalListParams(String url, String type,
			String mobile_uid) {
		// Uses getURLString, so every value must be a String.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("type", type);
		params.put("mobile_uid", mobile_uid);
		return getURLString(url, params);
	}

	/**
	 * 获取我的订单
	 * 
	 * @param url
	 * @param subHospitalId
	 * @param mobile
	 * @param userName
	 * @param type
	 * @return
	 */
	public static String getOrderListUrl(String url, String subHospitalId,
			String mobile, String userName, String type) {
		// All four filters are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("subHospitalId", subHospitalId);
		params.put("mobile", mobile);
		params.put("userName", userName);
		params.put("type", type);
		return getURL(url, params);
	}

	/**
	 * 获取未支付订单
	 * 
	 * @param url
	 * @param subHospitalId
	 * @param mobile
	 * @param userName
	 * @return
	 */
	public static String getUnpaidOrderListUrl(String url,
			String subHospitalId, String mobile, String userName) {
		// Same as getOrderListUrl without type.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("subHospitalId", subHospitalId);
		params.put("mobile", mobile);
		params.put("userName", userName);
		return getURL(url, params);
	}

	/**
	 * 订单信息
	 * 
	 * @param url
	 * @param subHospital_id
	 * @param mobile
	 * @param user_name
	 * @param user_id
	 * @param card_no
	 * @param patient_id
	 * @return
	 */
	public static String getCjOrderInfoUrl(String url, String subHospital_id,
			String mobile, String user_name, String user_id, String card_no,
			String patient_id) {
		// All six values are always present, even when null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("subHospital_id", subHospital_id);
		params.put("mobile", mobile);
		params.put("user_name", user_name);
		params.put("user_id", user_id);
		params.put("card_no", card_no);
		params.put("patient_id", patient_id);
		return getURL(url, params);
	}

	/**
	 * 获取订单列表
	 * 
	 * @param url
	 * @param subHospital_id
	 * @param mobile
	 * @param user_name
	 * @return
	 */
	public static String getCjOrderList(String url, String subHospital_id,
			String mobile, String user_name) {
		// Three fixed filters, always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("subHospital_id", subHospital_id);
		params.put("mobile", mobile);
		params.put("user_name", user_name);
		return getURL(url, params);
	}

	/**
	 * 解锁订单
	 * 
	 * @param url
	 * @param subHospital_id
	 * @param user_id
	 * @param patient_id
	 * @return
	 */
	public static String getCjOrderUnlockUrl(String url, String subHospital_id,
			String user_id, String patient_id) {
		// All three ids are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("subHospital_id", subHospital_id);
		params.put("user_id", user_id);
		params.put("patient_id", patient_id);
		return getURL(url, params);
	}

	/**
	 * 医院支付
	 * 
	 * @param globalUserId
	 * @param price
	 * @param card_no
	 * @param pay_password
	 * @param mobile
	 * @param patientId
	 * @param parentHospitalId
	 * @param subHospitalId
	 * @param time
	 * @param order_id
	 * @return
	 */
	public static HashMap<String, String> getOnlinepayParams(
			String globalUserId, String price, String card_no,
			String pay_password, String mobile, String patientId,
			String parentHospitalId, String subHospitalId, String time,
			String order_id) {
		// Several arguments are renamed on the way: price to amt, mobile to tel_no, subHospitalId
		// to hospitalId.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("global_user_id", globalUserId);
		params.put("amt", price);
		params.put("card_no", card_no);
		params.put("pay_password", pay_password);
		params.put("tel_no", mobile);
		params.put("patientId", patientId);
		params.put("parentHospitalId", parentHospitalId);
		params.put("hospitalId", subHospitalId);
		params.put("time", time);
		params.put("order_id", order_id);

		return params;
	}

	/**
	 * 订单支付
	 * 
	 * @param user_id
	 * @param order_no
	 * @param pay_password
	 * @param patientId
	 * @param time
	 * @return
	 */
	public static HashMap<String, String> getCjOnlinepayParams(String user_id,
			String order_no, String pay_password, String patientId, String time) {
		// All five values are always present.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("user_id", user_id);
		params.put("order_no", order_no);
		params.put("pay_password", pay_password);
		params.put("patientId", patientId);
		params.put("time", time);

		return params;
	}

	/**
	 * 查询通讯录好友状态
	 * 
	 * @param mobile_uid
	 * @param phones
	 * @param timestamp
	 * @return
	 */
	public static HashMap<String, String> getContactsStatusListParams(
			String mobile_uid, String phones, String timestamp) {
		// phones is one string holding the numbers to check.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("mobile_uid", mobile_uid);
		params.put("phones", phones);
		params.put("timestamp", timestamp);

		return params;
	}

	/**
	 * 发送好友请求
	 * 
	 * @param mobile_uid
	 * @param to_mobile_uid
	 * @param type
	 * @param apply_reason
	 * @return
	 */
	public static HashMap<String, String> getOpenFriendParams(
			String mobile_uid, String to_mobile_uid, String type,
			String apply_reason) {
		// All four values are always present.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("mobile_uid", mobile_uid);
		params.put("to_mobile_uid", to_mobile_uid);
		params.put("type", type);
		params.put("apply_reason", apply_reason);
		return params;
	}

	/**
	 * 好友列表
	 * 
	 * @param url
	 * @param mobile_uid
	 * @param currentPage
	 * @param pagesize
	 * @param timestamp
	 * @return
	 */
	public static String getCommunicationFriendList(String url,
			String mobile_uid, int currentPage, int pagesize, String timestamp) {

		// page only when above 0; pagesize and timestamp always, so a null timestamp becomes an
		// empty pair.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("mobile_uid", mobile_uid);

		if (currentPage > 0) {
			params.put("page", currentPage);
		}
		params.put("pagesize", pagesize);

		params.put("timestamp", timestamp);

		return getURL(url, params);
	}

	/**
	 * 非好友时候获取详细动态
	 * 
	 * @param url
	 * @param user_id
	 * @param other_user_id
	 * @param currentPage
	 * @param pagesize
	 * @return
	 */
	public static String getCommunicationDynamicFriendList(String url,
			String user_id, String other_user_id, int currentPage, int pagesize) {
		// user_id goes out as login_user_id and other_user_id as mobile_uid; page and pagesize are
		// added together only when currentPage is above 0.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("login_user_id", user_id);
		params.put("mobile_uid", other_user_id);

		if (currentPage > 0) {
			params.put("page", currentPage);
			params.put("pagesize", pagesize);
		}

		return getURL(url, params);
	}

	/**
	 * 获取动态消息列表
	 * 
	 * @param url
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public static String getDynamicMessageList(String url, int page,
			int pageSize) {

		// Both paging values are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("page", page);
		params.put("pagesize", pageSize);
		return getURL(url, params);
	}
	
	/**
	 * 清除动态消息列表
	 * @param url
	 * @param type
	 * @param dynamic_id
	 * @param user_id
	 * @return
	 */
	public static String getDynamicMessageClear(String url, int type,String dynamic_id,String user_id)
	{
		// type is an int, the ids are strings; all three are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		
		params.put("type", type);
		params.put("dynamic_id", dynamic_id);
		params.put("user_id", user_id);
		return getURL(url, params);
	}

	/**
	 * 好友申请列表
	 * 
	 * @param url
	 * @param mobile_uid
	 * @return
	 */
	public static String getFriendVerifyListUrl(String url, String mobile_uid,
			int currentPage, int pagesize) {
		// This endpoint spells the size key pageSize with a capital S.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("mobile_uid", mobile_uid);
		if (currentPage > 0) {
			params.put("page", currentPage);
		}
		params.put("pageSize", pagesize);

		return getURL(url, params);
	}

	/**
	 * 获取用户参与的企业红包
	 */
	public static String getUserRedPacketTopicUrl(String url, String user_id,
			int page, int pagesize, int timestamp, String hide_type) {
		// Same paging and filter rules as getEntRedPacketTopicUrl.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);

		if (page > 0) {
			params.put("page", page + "");
		}
		if (pagesize > 0) {
			params.put("pagesize", pagesize + "");
		}
		if (timestamp > 0) {
			params.put("timestamp", timestamp);
		}
		if (!TextUtils.isEmpty(hide_type)) {
			params.put("hide_type", hide_type);
		}

		return getURL(url, params);
	}

	/**
	 * 获取订单信息
	 * 
	 * @param url
	 * @param patient_id
	 * @param hospital_id
	 * @return
	 */
	public static String getOrderInfoUrl(String url, String patient_id,
			String hospital_id) {
		// Both ids are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("patient_id", patient_id);
		params.put("hospital_id", hospital_id);
		return getURL(url, params);
	}

	/**
	 * 用户详情
	 * 
	 * @param url
	 * @param mobile
	 * @param mobile_uid
	 * @return
	 */
	public static String getMuserDetail(String url, String mobile,
			String mobile_uid) {
		// Passes "" for user_id, global_user_id and to_mobile_uid, so only mobile and the own uid
		// can reach the URL.
		return getMuserDetail(url, mobile, "", "", "", mobile_uid);
	}

	public static String getMuserDetail(String url, String mobile,
			String user_id, String global_user_id, String to_mobile_uid,
			String own_mobile_uid) {
		// Each id is added only when non-empty; with every argument empty, the URL carries only
		// the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		if (!TextUtils.isEmpty(own_mobile_uid)) {
			params.put("mobile_uid", own_mobile_uid);
		}
		if (!TextUtils.isEmpty(to_mobile_uid)) {
			params.put("to_mobile_uid", to_mobile_uid);
		}
		if (!TextUtils.isEmpty(mobile)) {
			params.put("mobile", mobile);
		}
		if (!TextUtils.isEmpty(global_user_id)) {
			params.put("global_user_id", global_user_id);
		}
		if (!TextUtils.isEmpty(user_id)) {
			params.put("user_id", user_id);
		}
		return getURL(url, params);
	}

	/**
	 * 获取消费流水
	 * 
	 * @param global_user_id
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static HashMap<String, String> getFlowDetailsParams(
			String global_user_id, String page, String pagesize) {
		// Sizes go under pageSize here.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("global_user_id", global_user_id);
		params.put("page", page);
		params.put("pageSize", pagesize);
		return params;
	}

	/**
	 * 获取账单
	 * 
	 * @param user_id
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static HashMap<String, String> getBillParams(String user_id,
			String page, String pagesize) {
		// Uses pagesize in lower case.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("user_id", user_id);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return params;
	}

	/**
	 * 数据绑定
	 * 
	 * @param type
	 * @param mobile
	 *            卡号/手机号
	 * @param is_bind
	 * @param user_name
	 *            姓名
	 * @param global_user_id
	 * @return
	 */
	public static HashMap<String, String> getIndexParam(String type,
			String mobile, String is_bind, String user_name,
			String global_user_id, String ent_id, String type_id,
			String view_id, String device_no) {
		// user_name is sent as name; all nine values are always present.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("type", type);
		params.put("mobile", mobile);
		params.put("is_bind", is_bind);
		params.put("name", user_name);
		params.put("global_user_id", global_user_id);

		params.put("ent_id", ent_id);
		params.put("type_id", type_id);
		params.put("view_id", view_id);
		params.put("device_no", device_no);

		return params;

	}

	/**
	 * 数据绑定
	 * 
	 * @param type
	 * @param mobile
	 * @param is_bind
	 * @param user_name
	 * @param global_user_id
	 * @return
	 */
	public static Map<String, String> getIndex2Param(String type, String mobile,
			String is_bind,String user_name,String global_user_id)
	{
		// Keeps the first five fields of getIndexParam and returns the Map interface type.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("type", type);
		params.put("mobile", mobile);
		params.put("is_bind", is_bind);
		params.put("name", user_name);
		params.put("global_user_id", global_user_id);

		return params;
	}

	/**
	 * 获取分类及类型view配置信息
	 * 
	 * @param member_cardrate_id
	 * @param belong_towho
	 * @param hospital_id
	 * @return
	 */
	public static HashMap<String, String> getNewViewConfig(
			String member_cardrate_id, String belong_towho, String hospital_id) {
		// member_cardrate_id is optional; the other two are always present.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		if (!TextUtils.isEmpty(member_cardrate_id)) {
			params.put("member_cardrate_id", member_cardrate_id);
		}
		params.put("belong_towho", belong_towho);
		params.put("hospital_id", hospital_id);

		return params;
	}

	/**
	 * 获取商家列表
	 * 
	 * @param url
	 * @param merchant_name
	 *            商家名称
	 * @param user_id
	 *            为空时不传
	 * @param merchant_type
	 * @return
	 */
	public static String getCommunicationMerchantList(String url,
			String merchant_name, String user_id, int merchant_type) {
		// merchant_name and user_id only when non-empty; merchant_type is always sent.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		if (!TextUtils.isEmpty(merchant_name)) {
			params.put("merchant_name", merchant_name);
		}
		if (!TextUtils.isEmpty(user_id)) {
			params.put("user_id", user_id);
		}
		params.put("merchant_type", merchant_type);
		return getURL(url, params);
	}

	/**
	 * 商家详情
	 * 
	 * @param url
	 * @param merchant_id
	 * @param user_id
	 * @return
	 */
	public static String getCommunicationMerchantDetail(String url,
			String merchant_id, String user_id) {

		// Both ids are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("merchant_id", merchant_id);
		params.put("user_id", user_id);
		return getURL(url, params);
	}

	/**
	 * 创建订单号
	 * 
	 * @param entId
	 * @param amt
	 * @param user_id
	 * @return
	 */
	public static HashMap<String, String> getCreateOrderNum(String entId,
			String amt, String user_id) {
		// entId is sent as ent_id.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("ent_id", entId);
		params.put("amt", amt);
		params.put("user_id", user_id);
		return params;
	}

	/**
	 * 门店支付接口
	 * 
	 * @param ent_id
	 * @param user_id
	 * @param global_user_id
	 * @param amt
	 * @param card_no
	 * @param time
	 * @param nick_name
	 * @param order_id
	 * @param pay_pwd
	 * @param device_no
	 * @return
	 */
	public static HashMap<String, String> getScanpayParams(String ent_id,
			String user_id, String global_user_id, String amt, String card_no,
			String time, String nick_name, String order_id, String pay_pwd,
			String device_no) {
		// All ten fields are always present.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("ent_id", ent_id);
		params.put("user_id", user_id);
		params.put("global_user_id", global_user_id);
		params.put("amt", amt);
		params.put("card_no", card_no);
		params.put("time", time);
		params.put("nick_name", nick_name);
		params.put("order_id", order_id);
		params.put("pay_pwd", pay_pwd);
		params.put("device_no", device_no);
		return params;
	}

	/**
	 * 设置/取消 小额免密开关
	 * 
	 * @param user_id
	 * @param flag
	 * @param card_no
	 * @param time
	 * @param device_no
	 * @param pay_pwd
	 * @return
	 */
	public static HashMap<String, String> getSetfreepayParams(String user_id,
			int flag, String card_no, String time, String device_no,
			String pay_pwd) {
		// flag becomes text by concatenation, so 1 is stored as "1".
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("user_id", user_id);
		params.put("flag", flag + "");
		params.put("card_no", card_no);
		params.put("time", time);
		params.put("device_no", device_no);
		params.put("pay_pwd", pay_pwd);
		return params;
	}

	/**
	 * 动态评论列表
	 * 
	 * @param dynamic_id
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static String getTrendCommentParamsUrl(String url,
			String dynamic_id, String page, String pagesize) {
		// page and pagesize only when non-empty.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("dynamic_id", dynamic_id);

		if (!TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (!TextUtils.isEmpty(pagesize)) {
			params.put("pagesize", pagesize);
		}
		return getURL(url, params);
	}

	/**
	 * 获取动态列表
	 * 
	 * @param url
	 * @param brand_id
	 * @param user_id
	 */
	public static String getDynamicListUrl(String url, int brand_id,
			String user_id, String login_user_id, String timestamp, int type,
			int refresh_type, int dynamics_type, int page, int pagesize) {
		// refresh_type only when above 0, page and pagesize only when above 0 and as strings; type
		// and dynamics_type always.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("brand_id", brand_id);
		params.put("user_id", user_id);

		if (!TextUtils.isEmpty(login_user_id)) {
			params.put("login_user_id", login_user_id);
		}
		if (!TextUtils.isEmpty(timestamp)) {
			params.put("timestamp", timestamp);
		}
		params.put("type", type);
		if (refresh_type > 0) {
			params.put("refresh_type", refresh_type);
		}
		params.put("dynamics_type", dynamics_type);

		if (page > 0) {
			params.put("page", page + "");
		}
		if (pagesize > 0) {
			params.put("pagesize", pagesize + "");
		}

		return getURL(url, params);
	}

	/**
	 * 行业列表
	 * 
	 * @param url
	 * @return
	 */
	public static String getIndustryParamsUrl(String url) {
		// Carries only the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		return getURL(url, params);
	}

	/**
	 * 获取品牌库
	 * @return
	 */
	public static String getDynamicBrandList(String url)
	{
		// Carries only the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		return getURL(url, params);
	}
	
	/**
	 * 动态浏览
	 * 
	 * @param dynamic_id
	 * @param user_id
	 * @return
	 */
	public static HashMap<String, String> getDynamicBrowseParamsUrl(
			String dynamic_id, String user_id) {

		// Records a view of dynamic_id by user_id.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("dynamic_id", dynamic_id);
		params.put("user_id", user_id);
		return params;
	}

	/**
	 * 获取动态详情
	 * 
	 * @param url
	 * @param dynamic_id
	 * @param user_id
	 * @return
	 */
	public static String getDynamicDetailParamsUrl(String url,
			String dynamic_id, String user_id) {
		// Both ids are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("dynamic_id", dynamic_id);
		params.put("user_id", user_id);
		return getURL(url, params);
	}

	/**
	 * 动態评论
	 * 
	 * @param user_id
	 * @param dynamic_id
	 * @param content
	 * @param reply_user_id
	 * @return
	 */
	public static HashMap<String, String> getDynamicConetentParamsUrl(
			String user_id, String dynamic_id, String content,
			String reply_user_id) {
		// reply_user_id is added only when non-empty.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		if (!TextUtils.isEmpty(reply_user_id)) {
			params.put("reply_user_id", reply_user_id);
		}
		params.put("content", content);
		params.put("dynamic_id", dynamic_id);
		params.put("user_id", user_id);
		params.put("content", content);
		
		return params;
	}

	public static HashMap<String, String> getDynamicReleaseParams(
			String user_id, String content, List<String> urlList) {
		// Picture URLs are indexed under pics[i]; a null list adds none.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("user_id", user_id);
		params.put("content", content);

		if (urlList != null) {
			int size = urlList.size();
			for (int i = 0; i < size; i++) {
				params.put("pics[" + i + "]", urlList.get(i));
			}
		}

		return params;
	}
	
	// 點贊接口
	public static HashMap<String, String> getDynamicPraiseParamsUrl(
			String dynamic_id, String user_id) {
		// Both ids are always present.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("dynamic_id", dynamic_id);
		params.put("user_id", user_id);

		return params;
	}

	// 动态删除接口
	public static String getDelCommentParamsUrl(String url, String dynamic_id) {
		// Only dynamic_id follows the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("dynamic_id", dynamic_id);
		return getURL(url, params);
	}

	// 动态添加好友
	public static HashMap<String, String> getAddFriendOnesParams(
			String From_uid, String to_uid) {
		// The From_uid argument is sent under the lower-case key from_uid.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("from_uid", From_uid);
		params.put("to_uid", to_uid);

		return params;
	}
	
	// 清除动态标记
	public static String getDynamicClear(String url, String user_id,int type)
	{
		// type is turned into a String before it is put.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("user_id", user_id);
		params.put("type", type+"");
		
		return getURL(url, params);
	}

	/**
	 * 获取动态消息列表
	 * 
	 * @param user_id
	 * @param currentPage
	 * @param pagesize
	 */
	public static String getCommunicationDynamicMessageList(String url,
			String user_id, int currentPage, int pagesize) {
		// page and pagesize are added together only when currentPage is above 0.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);

		if (currentPage > 0) {
			params.put("page", currentPage);
			params.put("pagesize", pagesize);
		}
		return getURL(url, params);
	}
	
	// 获取合作达人列表
	public static String getPartnerList(String url, String user_id,
			int currentPage, int pagesize) {
		// Same paging rule: both keys or neither.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("user_id", user_id);
		if (currentPage > 0) {
			params.put("page", currentPage);
			params.put("pagesize", pagesize);
		}

		return getURL(url, params);
	}
	// 获取推广商品
	public static String getExtensionGoods(String url, String user_id,
			int currentPage, int pagesize) {
		// Same all-or-nothing paging as getPartnerList.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		if (currentPage > 0) {
			params.put("page", currentPage);
			params.put("pagesize", pagesize);	
		}
		return getURL(url, params);
	}
	
	// 获取提成列表
	public static String geCommissions(String url, String user_id,
			int currentPage, int pagesize) {
		// Same all-or-nothing paging as getPartnerList.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		if (currentPage > 0) {
			params.put("page", currentPage);
			params.put("pagesize", pagesize);	
		}
		return getURL(url, params);
	}
	
	/**
	 * 获取星光播主列表
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getUserRichPlayerUrl(String url, String user_id) {

		// Only user_id follows the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("user_id", user_id);

		return getURL(url, params);
	}

	/**
	 * 获取消息列表
	 * 
	 * @param url
	 * @param user_id
	 * @param currentPage
	 * @param pagesize
	 * @return
	 */
	public static String getMsgListUrl(String url, String user_id,
			int currentPage, int pagesize) {
		// page only when above 0; the size key is spelled pageSize.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("user_id", user_id);
		if (currentPage > 0) {
			params.put("page", currentPage);
		}
		params.put("pageSize", pagesize);

		return getURL(url, params);
	}

	public static String getMsgDetailUrl(String url, int msg_id) {
		// msg_id is an int.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("msg_id", msg_id);
		return getURL(url, params);
	}

	/**
	 * 修改备注
	 * 
	 * @param from_uid
	 * @param to_uid
	 * @param remark
	 * @return
	 */
	public static HashMap<String, String> getRemarkFriendParams(
			String from_uid, String to_uid, String remark) {
		// All three values are always present.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("from_uid", from_uid);
		params.put("to_uid", to_uid);
		params.put("remark", remark);
		return params;
	}

	/**
	 * 删除好友
	 * 
	 * @param url
	 * @param from_uid
	 * @param to_uid
	 * @return
	 */
	public static String getDelFriendsParamsUrl(String url, String from_uid,
			String to_uid) {
		// Both uids are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("from_uid", from_uid);
		params.put("to_uid", to_uid);
		return getURL(url, params);
	}

	/**
	 * 收藏话题
	 * 
	 * @param user_id
	 * @param topic_id
	 * @return
	 */
	public static HashMap<String, String> getUserTopicFavUrl(String user_id,
			String topic_id) {
		// Returns a map, not a URL.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("user_id", user_id);
		params.put("topic_id", topic_id);
		return params;
	}

	/**
	 * 收藏列表
	 * 
	 * @param url
	 * @param user_id
	 * @param currentPage
	 * @param pagesize
	 * @return
	 */
	public static String getUserTopicFavList(String url, String user_id,
			int currentPage, int pagesize) {
		// page and pagesize are added together only when currentPage is above 0.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("user_id", user_id);
		if (currentPage > 0) {
			params.put("page", currentPage);
			params.put("pagesize", pagesize);
		}

		return getURL(url, params);
	}

	/**
	 * 所有名片信息
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getMobileUserInfo(String url, String user_id) {
		// Only user_id follows the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("user_id", user_id);
		return getURL(url, params);
	}

	/**
	 * 下单
	 * 
	 * @param entid
	 * @return
	 */
	public static HashMap<String, String> getOrderParams(String entid,
			int paytype, String card_number, String price, String reward,
			String invoice_flag, int invoice_type, String invoice_to,
			String dutynumber, String address) {
		// invoice_flag must not be null, since equals is called on it; only "1" adds the five
		// invoice keys, so "0" leaves just the five order keys and the common params.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);

		params.put("entid", entid);
		params.put("paytype", paytype + "");
		params.put("card_number", card_number);
		params.put("price", price);
		params.put("reward", reward);
		if (invoice_flag.equals("1")) {
			params.put("invoice_flag", invoice_flag);
			params.put("invoice_type", invoice_type + "");
			params.put("invoice_to", invoice_to);
			params.put("dutynumber", dutynumber);
			params.put("address", address);
		}

		return params;
	}

	/**
	 * 开卡
	 * 
	 * @param user_id
	 * @param name
	 * @param mobile
	 * @param id_card
	 * @param pay_pwd
	 * @param province_id
	 * @param city_id
	 * @param area_id
	 * @param hope_hospital_id
	 * @param time
	 * @return
	 */
	public static HashMap<String, String> getCjCardActivationParams(
			String user_id, String name, String mobile, String id_card,
			String pay_pwd, String province_id, String city_id,
			String area_id, String hope_hospital_id, String time) {

		// All ten fields are always present.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("user_id", user_id);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("id_card", id_card);
		params.put("pay_pwd", pay_pwd);
		params.put("province_id", province_id);
		params.put("city_id", city_id);
		params.put("area_id", area_id);
		params.put("hope_hospital_id", hope_hospital_id);
		params.put("time", time);

		return params;
	}

	/**
	 * 期望医院列表
	 * 
	 * @param url
	 * @param province_id
	 * @param city_id
	 * @param area_id
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public static String getHopeHospitalList(String url, String province_id,
			String city_id, String area_id, int page, int pageSize) {
		// page only when above 0; pageSize always.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("province_id", province_id);
		params.put("city_id", city_id);
		params.put("area_id", area_id);
		if (page > 0) {
			params.put("page", page);
		}
		params.put("pageSize", pageSize);

		return getURL(url, params);
	}

	/**
	 * 更新开卡信息
	 * 
	 * @param user_id
	 * @param province_id
	 * @param city_id
	 * @param area_id
	 * @param hope_hospital_id
	 * @return
	 */
	public static HashMap<String, String> getCjCardUpdateParams(String user_id,
			String province_id, String city_id, String area_id,
			String hope_hospital_id) {

		// All five values are always present.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("user_id", user_id);
		params.put("province_id", province_id);
		params.put("city_id", city_id);
		params.put("area_id", area_id);
		params.put("hope_hospital_id", hope_hospital_id);
		return params;
	}

	/**
	 * 开卡用户信息
	 * 
	 * @param user_id
	 * @param card_no_cj
	 * @return
	 */
	public static HashMap<String, String> getCjCardUserInfoParams(
			String user_id, String card_no_cj) {
		// Both values are always present.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("user_id", user_id);
		params.put("card_no_cj", card_no_cj);
		return params;
	}

	/**
	 * 查询上次提交发票信息
	 * 
	 * @param card_no_cj
	 * @return
	 */
	public static HashMap<String, String> getLastRecordInvoiceParams(
			String card_no_cj) {
		// The card_no_cj argument is sent as card_number.
		HashMap<String, String> params = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(params);
		params.put("card_number", card_no_cj);
		return params;
	}

	/**
	 * 配置签名
	 * 
	 * @param user_id
	 * @param person_sign
	 * @return
	 */
	public static HashMap<String, String> getUpdatePersonSignParams(
			String user_id, String person_sign) {

		// Both values are always present.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("user_id", user_id);
		params.put("person_sign", person_sign);

		return params;
	}

	/**
	 * 图片验证码
	 * 
	 * @param width
	 * @param height
	 * @param length
	 * @return
	 */
	public static String getImgCodeUrl(String url, String width, String height,
			String length) {
		// The sizes are strings and appear in the URL as given.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		params.put("width", width);
		params.put("height", height);
		params.put("length", length);
		return getURL(url, params);
	}

	/**
	 * 医生列表
	 * 
	 * @param user_id
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public static String getDoctorList(String url, String user_id, int page,
			int pagesize) {
		// page only when above 0; pageSize always.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("user_id", user_id);
		if (page > 0) {
			params.put("page", page);
		}
		params.put("pageSize", pagesize);

		return getURL(url, params);
	}

	/**
	 * 医生详情
	 * 
	 * @param user_id
	 * @param doc_user_id
	 * @param type
	 * @return
	 */
	public static String getDoctorDetail(String url, String user_id,
			String doc_user_id, String type) {
		// All three values are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("user_id", user_id);
		params.put("doc_user_id", doc_user_id);
		params.put("type", type);

		return getURL(url, params);
	}

	/**
	 * 绑定其他医生
	 * 
	 * @param user_id
	 * @param doc_user_id
	 * @return
	 */
	public static String getBindOtherDoctor(String url, String user_id,
			String doc_user_id) {
		// Both ids are always present.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("user_id", user_id);
		params.put("doc_user_id", doc_user_id);

		return getURL(url, params);
	}

	/**
	 * 解绑医生
	 * 
	 * @param user_id
	 * @param doc_user_id
	 * @param type
	 * @return
	 */
	public static HashMap<String, String> getUnbindDoctorParams(
			String user_id, String doc_user_id, String type) {
		// All three values are always present.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("user_id", user_id);
		params.put("doc_user_id", doc_user_id);
		params.put("type", type);
		return params;
	}

	/**
	 * 下单签约医生
	 * 
	 * @param user_id
	 * @param doc_user_id
	 * @return
	 */
	public static HashMap<String, String> getSignDoctorParams(String user_id,
			String doc_user_id) {
		// Both ids are always present.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("user_id", user_id);
		params.put("doc_user_id", doc_user_id);
		return params;
	}

	/**
	 * 签约支付
	 * 
	 * @param user_id
	 * @param doc_user_id
	 * @param orderid
	 * @param pay_password
	 * @param time
	 * @return
	 */
	public static HashMap<String, String> getSignDoctorPayParams(
			String user_id, String doc_user_id, String orderid,
			String pay_password, String time) {
		// All five values are always present.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("user_id", user_id);
		params.put("doc_user_id", doc_user_id);
		params.put("orderid", orderid);
		params.put("pay_password", pay_password);
		params.put("time", time);
		return params;
	}

	/**
	 * 签约送优惠券领取
	 * 
	 * @param user_id
	 * @param subhospital_id
	 * @return
	 */
	public static HashMap<String, String> getSendCouponParams(String user_id,
			String subhospital_id) {
		// Both ids are always present.
		HashMap<String, String> params = new HashMap<String, String>();

		JsonParamUtils.getCommonParamsString(params);

		params.put("user_id", user_id);
		params.put("subhospital_id", subhospital_id);
		return params;
	}

	/**
	 * 添加查看就诊卡权限
	 * 
	 * @param doc_user_id
	 * @param user_id
	 * @return
	 */
	public static String getBindOtherDoctorUrl(String url, String doc_user_id,
			String user_id) {
		// Holds the same keys as getBindOtherDoctor, put in the other order; HashMap order is not
		// defined, so the order of the query pairs is not fixed either way.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);

		params.put("doc_user_id", doc_user_id);
		params.put("user_id", user_id);

		return getURL(url, params);
	}
	
	/**
	 * 查询首页筛选类型
	 * @return
	 */
	public static String getScreenList(String url) {
		// Carries only the common params.
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonParamUtils.getCommonParams(params);
		return getURL(url, params);
	}

}
