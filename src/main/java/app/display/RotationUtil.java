package app.display;

import android.content.Context;
import android.view.WindowManager;

import sdk.SdkContext;

/** The rotation of the screen in degrees (0, 90, 180, 270). */
public final class RotationUtil {

    /** With a null context, the session's context is used; -1 when none is known. */
    public static int getRotation(Context context) {
        if (context == null) {
            context = SdkContext.getInstance().getContext();
        }
        if (context == null) {
            return -1;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        return wm.getDefaultDisplay().getRotation() * 90;
    }
}
