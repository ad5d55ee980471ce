/*
 * Wraps four member-card server calls: add and delete are POSTs whose form parameters come from
 * JsonParam, while detail and list are GETs whose query is folded into the URL by JsonParam. Every
 * HTTP success goes through parseCardJson, which decodes the body with DecryptionUtils and checks
 * its status code before choosing between the listener's onSuccessful and onFail. Transport
 * failures skip parsing and go straight to onFail. Instances come from a lazily created shared
 * object in getInstance, and the constructor ignores its Context.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.util.Log;

import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.interfaces.APIMethodListener;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.util.HashMap;

import org.json.JSONObject;
import com.mellanix.base.utils.Configuration;

public class MemberCardAPIMethod {

	private static final String TAG = MemberCardAPIMethod.class
			.getSimpleName();

	/**
	 * Created on the first getInstance call; later calls return this same object and ignore the
	 * Context they pass.
	 */
	private static MemberCardAPIMethod mMemberCardAPIMethod;

	public MemberCardAPIMethod(Context con) {
	};

	public static MemberCardAPIMethod getInstance(Context con) {
		if (mMemberCardAPIMethod == null) {
			mMemberCardAPIMethod = new MemberCardAPIMethod(con);
		}
		return mMemberCardAPIMethod;
	}

	/**
	 * Holds the last POST body built by addMemCard or delMemCard; each call overwrites it before
	 * sending.
	 */
	private HashMap<String, String> params = null;

	/**
	 * 解析会员码JSon
	 * 
	 * @param json
	 * @param listener
	 */
	protected void parseCardJson(String json, APIMethodListener listener) {
		// A null response, a body DecryptionUtils cannot turn into an object, or a nonzero
		// status_code all drop through to the onFail call at the end; only status_code 0 reaches
		// onSuccessful.
		if (json != null) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			if (jsonObj != null) {
				Utils.log(TAG, jsonObj.toString());
				JSONStatus jsonStatus = JsonUtils.getStatus(jsonObj);
				if (jsonStatus.getStatus_code() == 0) {
					// The original response text is passed on, not the decoded object, so
					// listeners must parse it themselves.
					listener.onSuccessful(json);
					// Returning here keeps the trailing onFail from also firing after a success.
					return;
				}

			}
		}

		// The listener receives the raw text, which is null when the response itself was null.
		listener.onFail(json);
	}

	/**
	 * 添加会员码
	 * 
	 * @param id
	 * @param ent_id
	 *            企业id
	 * @param listener
	 */
	public void addMemCard(String id, String ent_id,
			final APIMethodListener listener) {

		params = JsonParam.addMemberCardString(id, ent_id);
		String url = Configuration.HTTP_HOST + "user/AddVip";

		RequestUtils.CreatePostRequest(url, params,
				new RequestResultListener() {

					@Override
					public void onResponseSuccess(String response) {

						// A successful HTTP reply can still be a failure: parseCardJson decides by
						// the status code inside the body.
						parseCardJson(response, listener);

						Log.d(TAG, "addMemCard success");
					}

					@Override
					public void onResponseFail(String response) {

						// Network or server errors are forwarded unparsed, so onFail can receive
						// text that is not card JSON.
						listener.onFail(response);
						Log.e(TAG, "addMemCard fail");
					}
				});
	}

	/**
	 * 删除会员码
	 * 
	 * @param card_id
	 * @param listener
	 */
	public void delMemCard(String card_id, final APIMethodListener listener) {

		params = JsonParam.delMemberCardString(card_id);
		String url = Configuration.HTTP_HOST + "user/delVip";

		RequestUtils.CreatePostRequest(url, params,
				new RequestResultListener() {

					@Override
					public void onResponseSuccess(String response) {

						parseCardJson(response, listener);

						Log.d(TAG, "delMemCard success");
					}

					@Override
					public void onResponseFail(String response) {

						listener.onFail(response);
						Log.e(TAG, "delMemCard fail");
					}
				});
	}

	/**
	 * 获取会员码信息
	 * 
	 * @param id
	 *            会员码id
	 * @param ent_id
	 *            企业id
	 * @param listener
	 */
	public void getCardDetail(String id, String ent_id,
			final APIMethodListener listener) {

		String url = Configuration.HTTP_HOST + "user/cardDetail";
		// A GET has no body, so id and ent_id are added to the URL here.
		url = JsonParam.getCardDetail(url, id, ent_id);

		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {

				parseCardJson(response, listener);

				Log.d(TAG, "getCardDetail success");
			}

			@Override
			public void onResponseFail(String response) {

				listener.onFail(response);
				Log.e(TAG, "getCardDetail fail");
			}
		});
	}

	/**
	 * 获取会员码列表
	 * 
	 * @param globalid
	 * @param page
	 * @param pagesize
	 * @param listener
	 */
	public void getCardList(String globalid, int page, int pagesize,
			final APIMethodListener listener) {
		String url = Configuration.HTTP_HOST + "user/cardlist";
		// page and pagesize are passed to JsonParam unchanged, with no range check here.
		url = JsonParam.getCardList(url, globalid, page, pagesize);

		RequestUtils.CreateGetRequest(url, new RequestResultListener() {

			@Override
			public void onResponseSuccess(String response) {

				parseCardJson(response, listener);

				Log.d(TAG, "getCardList success");
			}

			@Override
			public void onResponseFail(String response) {

				listener.onFail(response);
				Log.e(TAG, "getCardList fail");
			}
		});

	}
}
