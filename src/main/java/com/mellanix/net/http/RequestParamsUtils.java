/*
 * Builds request payloads for the API, either as JSON bodies typed application/json in UTF-8 or as
 * plain maps for form posts. Every builder except createEmptyRequestBody first runs
 * getCommonParams. That step adds the app version code, the account read via SP, and the password
 * read via SP and passed through Utils.md5s32, placing them beside the caller's own keys.
 */
package com.mellanix.net.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mellanix.base.global.AppGlobals;
import com.mellanix.base.utils.SP;
import com.mellanix.base.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestParamsUtils {
    private static final Gson gson = new Gson();

    /**
     * These hold the key names the common parameters are stored under; a caller's entry with the
     * same key is replaced by the common value.
     */
    private static String version = "version";
    private static String user_account = "user_account";
    private static String password = "password";

    public static RequestBody createEmptyRequestBody() {
        HashMap<String, Object> myParams = new HashMap<>();
        // An empty map serializes to {}, and no common parameters are added here.
        String toJson = gson.toJson(myParams);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);
    }

    /**
     * 页码分页的请求体
     * @param page 页码
     * @param page_size 每页条数
     * @return 请求体
     */
    public static RequestBody createPageRequestBody(int page, int page_size){
        String toJson = gson.toJson(getPage(page, page_size));
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);
    }

    /**
     * 构建 HashMap 请求参数(Form 表单提交)
     *
     * @param requestMap 请求参数
     * @return HashMap
     */
    public static HashMap<String, Object> createFormRequestBody(HashMap<String, Object> requestMap) {
        // The caller's map is changed in place and returned, and a null map is passed back as
        // null.
        getCommonParams(requestMap);
        return requestMap;
    }

    /**
     * 构建 JSON 请求体(Json 提交)
     *
     * @param params 请求参数
     * @return requestBody
     */
    public static RequestBody createRequestBody(HashMap<String, Object> params) {
        getCommonParams(params);
        // A null map skips the common parameters, and Gson writes it as the text null.
        String toJson = gson.toJson(params);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);
    }

    private static void getCommonParams(HashMap<String, Object> params) {
        if (params != null) {
            params.put(version, getVersionCode(AppGlobals.getApplication()));
            params.put(user_account, SP.getInstance(AppGlobals.getApplication()).getString("USER_ACCOUNT", ""));
            params.put(password, Utils.md5s32(SP.getInstance(AppGlobals.getApplication()).getString("password", "")));
        }
    }

    /**
     * Example: page 2 and page_size 20 give the three common keys plus page 2 and page_size 20.
     * The key order in the JSON follows the HashMap, not the order of insertion.
     */
    public static HashMap<String, Object> getPage(int page, int page_size) {
        HashMap<String, Object> params = new HashMap<>();
        getCommonParams(params);
        params.put("page", page);
        params.put("page_size", page_size);
        return params;
    }

    public static String getVersionCode(Context context) {
        String versionCode = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The integer version code becomes text; if the package lookup fails, the method
            // returns the empty string.
            versionCode = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
