// Stand-in for the runtime-permission library's android.permission.READ_EXTERNAL_STORAGE permission (no registry serves it).
package app.permission.media;

/**
 * 权限：读取外部存储（android.permission.READ_EXTERNAL_STORAGE）
 */
public class StoragePermission extends CameraPermission {

    public StoragePermission(int flags) {
        super("android.permission.READ_EXTERNAL_STORAGE", null, 23);
    }
}
