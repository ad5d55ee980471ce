/*
 * Hands out permission check objects through an LRU cache of 151 entries keyed by Android
 * permission name, building and caching each one on its first request. An evicted entry is rebuilt
 * on the next call, so callers may get a different instance over time. legacyStorage shares the
 * write-storage entry.
 */
package permission;

import androidx.collection.LruCache;

import app.permission.media.CameraPermission;
import app.permission.media.MediaPermission;
import app.permission.media.StoragePermission;
import app.permission.media.WriteStoragePermission;
import share.channel.EnvironmentCheck;

public final class PermissionRegistry {
    /**
     * Shared by all getters; LruCache synchronizes its own get and put.
     */
    public static final LruCache<String, EnvironmentCheck> cache = new LruCache<>(151);

    public static EnvironmentCheck camera() {
        EnvironmentCheck permission = cache.get("android.permission.CAMERA");
        if (permission != null) {
            return permission;
        }
        CameraPermission camera = new CameraPermission("android.permission.CAMERA", null, 23);
        // Stored under whatever name the object reports, so later lookups hit only if that name
        // equals the literal used in the get above. The other getters store under their literal.
        cache.put(camera.getPermissionName(), camera);
        return camera;
    }

    public static EnvironmentCheck readExternalStorage() {
        EnvironmentCheck permission = cache.get("android.permission.READ_EXTERNAL_STORAGE");
        if (permission != null) {
            return permission;
        }
        StoragePermission storage = new StoragePermission(0);
        cache.put("android.permission.READ_EXTERNAL_STORAGE", storage);
        return storage;
    }

    public static EnvironmentCheck readMediaVisualUserSelected() {
        EnvironmentCheck permission = cache.get("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        if (permission != null) {
            return permission;
        }
        MediaPermission media = new MediaPermission(0);
        cache.put("android.permission.READ_MEDIA_VISUAL_USER_SELECTED", media);
        return media;
    }

    public static EnvironmentCheck writeExternalStorage() {
        EnvironmentCheck permission = cache.get("android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != null) {
            return permission;
        }
        WriteStoragePermission writeStorage = new WriteStoragePermission(0);
        cache.put("android.permission.WRITE_EXTERNAL_STORAGE", writeStorage);
        return writeStorage;
    }

    /**
     * Storage permission that photos need below API 30: writing external storage.
     */
    public static EnvironmentCheck legacyStorage() {
        return writeExternalStorage();
    }
}
