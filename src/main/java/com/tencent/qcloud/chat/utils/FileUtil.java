package com.tencent.qcloud.chat.utils;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;

import java.io.File;

/**
 * The cache folder of chat images and voice files.
 */
public class FileUtil {

    private static File cacheDir() {
        File dir = new File(EETOPINApplication.getInstance().getCacheDir(), "im");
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
