/*
 * Keeps each result as its Gson JSON text under its request key, and turns it back into the
 * requested type when it is read.
 */
package com.cn.tc.client.eetopin.http.model;

import android.util.LruCache;

import java.lang.reflect.Type;

import httpcache.CacheStrategy;
import httpjson.GsonHelper;

/**
 * 请求缓存：结果以 JSON 保存在内存中（最多 100 条），按请求键读写
 */
public final class HttpCacheStrategy implements CacheStrategy {

    /**
     * LruCache counts each entry as size 1 by default, so this holds 100 entries and drops the
     * least recently used one.
     */
    private final LruCache<String, String> cache = new LruCache<>(100);

    @Override
    public Object readCache(String key, Type type) {
        String json = cache.get(key);
        // A missing key gives null.
        return json == null ? null : GsonHelper.getGson().fromJson(json, type);
    }

    @Override
    public boolean writeCache(String key, Object result) {
        cache.put(key, GsonHelper.getGson().toJson(result));
        return true;
    }
}
