/*
 * A single synchronized instance creates the app's working directories once. After a cache clear,
 * reset lowers the flag, so the next initialize creates them again.
 */
package com.cn.tc.client.eetopin.manager;

import android.content.Context;

import com.mellanix.base.utils.Configuration;

import java.io.File;

/**
 * 应用工作目录的准备：initialize 建好图片、上传、下载、语音、IM 缓存等目录，
 * 清除缓存后先 reset 再 initialize 重新建立。
 */
public final class AppSetup {

    private static AppSetup instance;

    private boolean initialized;

    private AppSetup() {
    }

    public static synchronized AppSetup getInstance(Context context) {
        if (instance == null) {
            instance = new AppSetup();
        }
        return instance;
    }

    public synchronized void initialize() {
        // Once the directories are created, later calls return at once until reset is called.
        if (initialized) {
            return;
        }
        String[] dirs = {Configuration.pic_dir, Configuration.upload_pic_dir, Configuration.upload_pic_dir_comment,
                Configuration.download_pic_dir, Configuration.SAVE_IMAGE_PATH, Configuration.SAVE_IM_CACHE_PATH,
                Configuration.SAVE_VOICE_PATH, Configuration.UPDATE_DOWNLOAD_PATH, Configuration.EETOPIN_IMAGE_CRASH_DIR};
        for (String dir : dirs) {
            // The result of mkdirs is not checked, so a folder that already exists, or one that
            // cannot be created, does not stop the loop.
            new File(dir).mkdirs();
        }
        initialized = true;
    }

    public synchronized void reset() {
        // Clears only the flag and leaves the directories on disk.
        initialized = false;
    }
}
