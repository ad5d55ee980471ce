/*
 * Stores ScmAccountInfo and HospitalOfficesBean objects in the "OTHERFUNC_FLAG" SharedPrefs store
 * by Java-serializing them and saving the bytes as a Base64 string under a key the caller chooses.
 * Each save method pairs with a get method that reverses the steps: Base64-decode, deserialize,
 * then cast. A value must be read with the getter that matches the type it was saved with, since a
 * cast to the wrong type throws ClassCastException, which the getters do not catch.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.util.Base64;

import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SPUtils {
    public static ScmAccountInfo getSCMAccount(Context context, String key) {
        SharedPrefs prefs = SharedPrefs.getInstance("OTHERFUNC_FLAG", context);
        // An absent key yields the default value, which decodes to zero bytes, so the
        // ObjectInputStream header read fails and null is returned.
        String productBase64 = prefs.getString(key, "");

        ScmAccountInfo account = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(productBase64.getBytes(), Base64.DEFAULT));
        // Read and class-lookup failures are swallowed, so callers get null instead of an
        // exception and cannot tell a missing entry from an unreadable one.
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            account = (ScmAccountInfo) ois.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }
        return account;
    }

    public static ScmAccountInfo.HospitalOfficesBean getSCMOffice(Context context, String key) {
        SharedPrefs prefs = SharedPrefs.getInstance("OTHERFUNC_FLAG", context);
        String productBase64 = prefs.getString(key, "");

        ScmAccountInfo.HospitalOfficesBean office = null;
        // This uses the same decode path as getSCMAccount, so the same null-on-failure rule
        // applies.
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(productBase64.getBytes(), Base64.DEFAULT));
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            office = (ScmAccountInfo.HospitalOfficesBean) ois.readObject();
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }
        return office;
    }

    public static void saveSCMAccount(Context context, String key, ScmAccountInfo account)
            throws Exception {
        // Null passes this check, and writeObject then stores a serialized null, which the getter
        // reads back as null.
        if (!(account instanceof Serializable) && account != null) {
            throw new Exception("Account must implements Serializable");
        }
        SharedPrefs prefs = SharedPrefs.getInstance("OTHERFUNC_FLAG", context);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(account);
            // Base64.DEFAULT inserts line breaks, and the getter decodes with the same flag, so
            // the round trip matches.
            String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            prefs.putString(key, productBase64);
        } catch (IOException e) {
            // A serialization failure is only printed, and the key keeps its previous value.
            e.printStackTrace();
        }
    }

    public static void saveSCMOffice(Context context, String key, ScmAccountInfo.HospitalOfficesBean office)
            throws Exception {
        if (!(office instanceof Serializable) && office != null) {
            throw new Exception("Account must implements Serializable");
        }
        SharedPrefs prefs = SharedPrefs.getInstance("OTHERFUNC_FLAG", context);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(office);
            String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            prefs.putString(key, productBase64);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
