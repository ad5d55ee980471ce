// Stand-in for Tencent's MMKV (its served AAR needs native libraries that cannot load here):
// initialize makes the store's directory under the app's files directory, as the real one does.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

/** Key-value store start-up. */
public class MMKV {
    private static String rootDir;

    /** Makes files/mmkv and returns its path. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }
}
