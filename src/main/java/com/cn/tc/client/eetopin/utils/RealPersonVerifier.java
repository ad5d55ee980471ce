/*
 * Continues authentication after the camera permission request. When every permission is granted,
 * it reads the face SDK's meta info and posts a RealPersonAuthApi request carrying
 * RealPersonAuthHelper.bizCode, and RealPersonAuthCallback handles the reply. A null meta info
 * shows an error toast and stops; when any permission is denied, nothing happens here.
 */
package com.cn.tc.client.eetopin.utils;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.alipay.face.api.ZIMFacade;
import com.cn.tc.client.eetopin.http.api.RealPersonAuthApi;

import com.hjq.http.listener.OnHttpListener;
import permissionrequest.PermissionResultListener;
import app.request.PostRequest;
import app.resources.StringResources;

import java.util.ArrayList;

public final class RealPersonVerifier implements PermissionResultListener {
    public final Context context;
    public RealPersonVerifier(Context context) {
        this.context = context;
    }

    @Override
    public final void onPermissionsResult(ArrayList granted, ArrayList denied) {
        Context context = this.context;
        if (denied.isEmpty()) {
            String metaInfos = ZIMFacade.getMetaInfos(context);
            LogUtil.log("RPK", "metaInfos=" + metaInfos);

            // Null meta info ends the flow with only a toast, and the listener is not told.
            if (metaInfos == null) {
                RealPersonAuthHelper.showToast(context, StringResources.rpk_meta_info_error);
                return;
            }

            // The context must implement both LifecycleOwner and OnHttpListener; any other context fails with
            // ClassCastException on these casts.
            LifecycleOwner owner = (LifecycleOwner) context;
            PostRequest request = new PostRequest(owner);
            RealPersonAuthApi api = new RealPersonAuthApi();

            // 设置业务码
            api.setAuthSource(RealPersonAuthHelper.bizCode);
            // meta 信息，由认证 SDK 提供
            api.setMetaInfo(metaInfos);

            request.setHandler(api);

            // The same context serves as the HTTP listener and as the context for the SDK call
            // that follows.
            request.addListener(new RealPersonAuthCallback((OnHttpListener) context, context));
        }
    }
}
