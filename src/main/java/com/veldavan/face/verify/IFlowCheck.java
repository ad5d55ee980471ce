package com.veldavan.face.verify;

import android.content.Context;

import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.config.OSSConfig;

import java.util.Map;

/**
 * Steers a verification made of several steps: which step runs, which activity scans the face,
 * where files go, and how the flow moves on or ends.
 */
public interface IFlowCheck {
    String getCurrentFlow();

    Class getFaceVerifyClazz();

    OSSConfig getOSSConfig();

    IDTUIListener getUiCustomListener();

    boolean needUseOss();

    /** Starts the next step; true when the flow was taken over (started or ended with an error). */
    boolean gotoNextFlow(Context context, String code, String subCode, Map map);

    void sendResAndExit(String code);
}
