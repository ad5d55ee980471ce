// Stand-in for the runtime-permission library's android.permission.READ_MEDIA_VISUAL_USER_SELECTED permission (no registry serves it).
package app.permission.media;

/**
 * 权限：读取用户所选的图片和视频（android.permission.READ_MEDIA_VISUAL_USER_SELECTED）
 */
public class MediaPermission extends CameraPermission {

    public MediaPermission(int flags) {
        super("android.permission.READ_MEDIA_VISUAL_USER_SELECTED", null, 34);
    }
}
