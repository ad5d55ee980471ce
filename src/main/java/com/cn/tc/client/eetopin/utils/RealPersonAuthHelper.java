/*
 * Starts the real-person authentication flow and holds its static state: the business code and a
 * result listener that RealPersonVerifier, ZimVerifyCallback and RealPersonStatusCallback read
 * later. startRealPersonAuth stores both, requests the camera permission and passes the result to
 * RealPersonVerifier. The stored listener is a one-shot wrapper that clears itself before
 * forwarding, so only the first result reaches the caller.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.model.IdCardInfo;
import permission.PermissionRegistry;
import permissionrequest.PermissionRequest;
import app.permission.PermissionDeniedHandler;
import app.permission.RationaleDisplay;
import com.cn.tc.client.eetopin.utils.ToastUtils;

public final class RealPersonAuthHelper {
    public static AuthListener listener;

    public static void startRealPersonAuth(FragmentActivity fragmentActivity, String bizCode, AuthListener listener) {
        RealPersonAuthHelper.bizCode = bizCode;
        // clearListener compares by identity, so a wrapper from an earlier call that fires late
        // cannot remove the listener of a newer call. A null listener leaves the field null, and
        // results are then dropped.
        RealPersonAuthHelper.listener = listener == null ? null : new AuthListener() {
            @Override
            public void onAuthPassed(IdCardInfo authResult) {
                clearListener(this);
                listener.onAuthPassed(authResult);
            }

            @Override
            public void onAuthFailed(String message) {
                clearListener(this);
                listener.onAuthFailed(message);
            }
        };

        // bizCode and the listener are set even when the activity is null, destroyed or finishing;
        // in those cases no permission request is made.
        if (fragmentActivity != null) {
            FragmentActivity activity = fragmentActivity;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                ArrayList permissions = new ArrayList();
                permissions.add(PermissionRegistry.camera());

                PermissionRequest request = new PermissionRequest(fragmentActivity);
                request.setPermissions(permissions);
                request.deniedHandler = new PermissionDeniedHandler();
                request.rationaleDisplay = new RationaleDisplay();
                request.needSettings = Boolean.FALSE;

                request.start(new RealPersonVerifier(fragmentActivity));
            }
        }
    }

    public static void showToast(Context context, int stringResid) {
        if (context != null) {
            ToastUtils.show(context.getString(stringResid));
        }
    }

    private static void clearListener(AuthListener current) {
        // Only the wrapper that is still installed resets the field.
        if (RealPersonAuthHelper.listener == current) {
            RealPersonAuthHelper.listener = null;
        }
    }

    public interface AuthListener {
        void onAuthPassed(IdCardInfo authResult);

        void onAuthFailed(String message);
    }

    // 人脸识别时使用的业务码
    public static String bizCode;
}
