/*
 * Adds the three shared request fields to a parameter map: the HTTP version from Configuration,
 * the stored user account, and the stored password passed through Utils.md5s32. The three
 * overloads do the same for an Object map, a String map and RequestParams, and each leaves a null
 * map alone.
 */
package com.cn.tc.client.eetopin.api;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.HashMap;
import com.cn.tc.client.eetopin.request.RequestParams;

/**
 *  通用请求参数封装
 *
 */

public class JsonParamUtils
{
    private static String version="version";
    private static String user_account="user_account";
    private static String password="password";
    
    /**
     * Both stored values are read from EETOPINApplication.mSharedPref, which must be set before
     * any call; a missing key yields an empty account and the hash of an empty password.
     */
    public static void getCommonParams(HashMap<String, Object> params)
    {
        if(params!=null)
        {
            params.put(version,Configuration.HTTP_VERSION);
            params.put(user_account,EETOPINApplication.mSharedPref.getSharePrefString("USER_ACCOUNT", ""));
            params.put(password, Utils.md5s32(EETOPINApplication.mSharedPref.getSharePrefString("password", "")));
        }
    }
    public static void getCommonParamsString(HashMap<String, String> params)
    {
        if(params!=null)
        {
            params.put(version,Configuration.HTTP_VERSION);
            params.put(user_account,EETOPINApplication.mSharedPref.getSharePrefString("USER_ACCOUNT", ""));
            params.put(password, Utils.md5s32(EETOPINApplication.mSharedPref.getSharePrefString("password", "")));
           
        }
    }
    
    public static void getCommonParams(RequestParams params)
    {
        if(params!=null)
        {
            params.put(version,Configuration.HTTP_VERSION);
            params.put(user_account,EETOPINApplication.mSharedPref.getSharePrefString("USER_ACCOUNT", ""));
            params.put(password, Utils.md5s32(EETOPINApplication.mSharedPref.getSharePrefString("password", "")));
           
        }
    }
}
