/*
 * Caches one instance per file name, each wrapping a private SharedPreferences file through the
 * Store adapter. Every write goes through the one editor the instance keeps and is committed
 * synchronously. saveUser and saveKeyPair each write several keys in a single commit. readKeyPair
 * rebuilds the EC key pair from the two Base64 strings that saveKeyPair stored.
 */
package com.cn.tc.client.eetopin.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.model.UserProfile;
import storage.SecurePreferences;

/**
 * 用户登录信息、令牌与证书的私有存储（"secure_user_prefs"、"secure_cert_prefs"）。
 * 公开字段 prefs / preferences / sharedPreferences / storage 是同一份数据，editor 是它的编辑器。
 */
public final class SecurePrefs {

    /**
     * Keyed by file name and read or written only inside the synchronized getInstance, so two
     * callers never build two instances for one name.
     */
    private static final Map<String, SecurePrefs> INSTANCES = new HashMap<>();

    public final SecurePreferences prefs;
    public final SecurePreferences preferences;
    public final SecurePreferences sharedPreferences;
    public final SecurePreferences storage;
    public final SharedPreferences.Editor editor;

    private SecurePrefs(Context context, String name) {
        // The application context is used so that a cached instance never holds on to an Activity
        // passed in by a caller.
        SharedPreferences file = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        prefs = new Store(file);
        preferences = prefs;
        sharedPreferences = prefs;
        storage = prefs;
        // Kept for the instance's lifetime and reused by every put method, each of which commits
        // right after its put.
        editor = file.edit();
    }

    public static synchronized SecurePrefs getInstance(Context context, String name) {
        // The context is used only by the first caller for a name; later calls return the cached
        // instance and ignore their context.
        SecurePrefs instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new SecurePrefs(context, name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    /** 注意参数顺序：值在前，键在后 */
    public void putInt(int value, String key) {
        // commit writes to disk synchronously and blocks the caller until the write ends; its
        // boolean result is not returned.
        editor.putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }

    /** 存放服务端证书 Id 等敏感串，与 putString 存在同一文件 */
    public void putEncryptedString(String key, String value) {
        putString(key, value);
    }

    /** 未存过时返回 null */
    public String getString(String key) {
        // Reads through the Store adapter on the same file, so it sees a value as soon as the
        // editor has committed it.
        return prefs.getString(key, null);
    }

    /**
     * 保存登录/刷新令牌后的用户资料，键名与各页面读取的一致。
     */
    public void saveUser(UserProfile user) {
        // All fields go into one commit. A getter that returns null makes SharedPreferences remove
        // that key rather than store an empty value.
        editor.putString("userId", user.getUserId())
                .putString("id", user.getId())
                .putString("global_user_id", user.getGlobalUserId())
                .putString("USER_SIG", user.getUserSig())
                .putString("ACCESS_TOKEN", user.getAccessToken())
                .putString("REFRESH_TOKEN", user.getRefreshToken())
                .putString("MOBILE", user.getMobile())
                .putString("nickname", user.getNickname())
                .putString("USER_NAME", user.getUserName())
                .putString("avatar_url", user.getAvatarUrl())
                .putString("sex", user.getSex())
                .putString("birthday", user.getBirthday())
                .putString("address", user.getAddress())
                .putString("expires_time", user.getExpiresTime())
                .putInt("isOpenIM", user.getImIsOpen())
                .commit();
    }

    /** 保存 SM2 密钥对（私钥 PKCS#8、公钥 X.509，Base64） */
    public void saveKeyPair(KeyPair keyPair) {
        // getEncoded yields the byte forms that readKeyPair parses back; NO_WRAP leaves out line
        // breaks, and readKeyPair decodes with the same flag.
        editor.putString("privateKey", Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP))
                .putString("publicKey", Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP))
                .commit();
    }

    /** 读出保存的密钥对；没有或无法解析时返回 null */
    public KeyPair readKeyPair() {
        String privateKey = getString("privateKey");
        String publicKey = getString("publicKey");
        // Both halves must be present; a file with only one of the two keys is treated as having
        // no pair.
        if (privateKey == null || publicKey == null) {
            return null;
        }
        try {
            // The curve is read from the encoded key data, so parsing succeeds only if the
            // installed provider knows that curve.
            KeyFactory factory = KeyFactory.getInstance("EC");
            return new KeyPair(factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
        } catch (Exception e) {
            // Bad Base64 and unparsable key specs both land here and are returned as null, so
            // callers cannot tell a corrupt pair from a missing one.
            e.printStackTrace();
            return null;
        }
    }

    /** 以 SecurePreferences 的身份转交给底层文件 */
    private static final class Store implements SecurePreferences {
        /**
         * Every method forwards to this file unchanged, so listeners registered through Store also
         * see edits made with SecurePrefs.editor.
         */
        private final SharedPreferences file;

        Store(SharedPreferences file) {
            this.file = file;
        }

        @Override public Map<String, ?> getAll() { return file.getAll(); }
        @Override public String getString(String key, String defValue) { return file.getString(key, defValue); }
        @Override public Set<String> getStringSet(String key, Set<String> defValues) { return file.getStringSet(key, defValues); }
        @Override public int getInt(String key, int defValue) { return file.getInt(key, defValue); }
        @Override public long getLong(String key, long defValue) { return file.getLong(key, defValue); }
        @Override public float getFloat(String key, float defValue) { return file.getFloat(key, defValue); }
        @Override public boolean getBoolean(String key, boolean defValue) { return file.getBoolean(key, defValue); }
        @Override public boolean contains(String key) { return file.contains(key); }
        /**
         * Returns a fresh editor from the file, separate from SecurePrefs.editor; its changes need
         * their own commit or apply.
         */
        @Override public Editor edit() { return file.edit(); }
        @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { file.registerOnSharedPreferenceChangeListener(l); }
        @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { file.unregisterOnSharedPreferenceChangeListener(l); }
    }
}
