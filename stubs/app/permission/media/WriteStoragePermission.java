// Stand-in for the runtime-permission library's android.permission.WRITE_EXTERNAL_STORAGE permission (no registry serves it).
package app.permission.media;

/**
 * 权限：写入外部存储（android.permission.WRITE_EXTERNAL_STORAGE）
 */
public class WriteStoragePermission extends CameraPermission {

    public WriteStoragePermission(int flags) {
        super("android.permission.WRITE_EXTERNAL_STORAGE", null, 23);
    }
}
