package storage;

import android.content.SharedPreferences;

/**
 * 安全存储的读接口（即 SecurePrefs 的底层文件）。
 */
public interface SecureStorage extends SharedPreferences {
}
