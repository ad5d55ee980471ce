package com.tencent.qcloud.chat.utils;

import com.mellanix.base.utils.Configuration;

import java.io.File;

/**
 * The cache folder of chat images and voice files (Configuration.SAVE_IM_CACHE_PATH).
 */
public class FileUtil {

    private static File cacheDir() {
        File dir = new File(Configuration.SAVE_IM_CACHE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The path of fileName in the cache folder. */
    public static String getCacheFilePath(String fileName) {
        return new File(cacheDir(), fileName).getAbsolutePath();
    }

    public static boolean isCacheFileExist(String fileName) {
        return new File(cacheDir(), fileName).exists();
    }

    private FileUtil() {
    }
}
