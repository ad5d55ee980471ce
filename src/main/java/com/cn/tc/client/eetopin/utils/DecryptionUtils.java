/*
 * Decrypts an AES/ECB response string with a fixed key and parses the result into a JSONObject. It
 * returns null when decryption, parsing or the input fails.
 */
package com.cn.tc.client.eetopin.utils;

import android.text.TextUtils;

import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

public class DecryptionUtils {

    private static final String TAG = "DecryptionUtils----------->";
    public static JSONObject transtoObject(String resultdata) {

        JSONObject jsonObject = null ;
        String key="YOUR_AES_KEY_16B";
        String dencryptResult=null;
        // AES/ECB 解密
        try {
             // Any decryption exception is only printed and leaves dencryptResult null, so the
             // method returns null.
             dencryptResult= AesEcb.Decrypt(resultdata,key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The literal text "null" is treated like empty output.
        if (!TextUtils.isEmpty(dencryptResult) && !dencryptResult.equals("null")) {
            try {
                jsonObject = new JSONObject(dencryptResult);
            } catch (JSONException e) {
                jsonObject = null;
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

}
