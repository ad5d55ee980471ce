package com.im.tencent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * The main-thread handler of {@link TIMService}: what 1 shows msg.obj as a toast, what 2 logs in
 * to the IM again, what 3 asks the server for a new user signature.
 */
class MainHandler extends Handler {

    private final TIMService service;

    MainHandler(TIMService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String text = (String) msg.obj;
                if (service.toast != null) {
                    service.toast.cancel();
                }
                service.toast = Toast.makeText(service, text, Toast.LENGTH_SHORT);
                service.toast.show();
                break;
            case 2:
                service.loginIm();
                break;
            case 3:
                service.requestUserSig();
                break;
        }
    }
}
