/*
 * Handles the answer to the init request for one zimId. If SdkContext finds the answer expired for
 * the time since construction, it is dropped. Otherwise, on success the protocol is stored and the
 * activity's setup steps run in order: class check, logging, models, then the UI. On error the
 * failure is always logged, but the activity ends with the code only if the answer has not
 * expired.
 */
package com.veldavan.loading;

import com.alibaba.fastjson.JSON;
import com.veldavan.face.config.Protocol;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;

import java.util.Map;

import sdk.SdkContext;

/**
 * Answer of the init request: the protocol of the session. On success the loading activity checks
 * its classes, sets up logging, fetches the models and shows its UI; on failure it ends with the
 * error code.
 */
public class InitRequestCallback implements APICallback<Object> {
    public final ToygerLoadingActivity activity;
    public final String zimId;
    /**
     * Set when the callback is created, so the elapsed time passed to isExpired covers the whole
     * request.
     */
    public final long startTime = System.currentTimeMillis();

    public InitRequestCallback(ToygerLoadingActivity activity, String zimId) {
        this.activity = activity;
        this.zimId = zimId;
    }

    @Override
    public void onSuccess(Object result) {
        SdkContext sdkContext = SdkContext.getInstance();
        if (sdkContext.isExpired(System.currentTimeMillis() - startTime, zimId, "init")) {
            return;
        }
        // Clears the stored network stage once the answer has arrived.
        sdkContext.networkStage = null;
        // The protocol comes either as a Protocol object or as a "protocol" map entry parsed from
        // its string form; any other result leaves the old protocol in place.
        if (result instanceof Protocol) {
            sdkContext.protocol = (Protocol) result;
        } else if (result instanceof Map && ((Map) result).get("protocol") != null) {
            sdkContext.protocol = JSON.parseObject(String.valueOf(((Map) result).get("protocol")), Protocol.class);
        }
        RecordService.getInstance().recordEvent(2, "netInit", "status", "success", "zimId", zimId);
        // Setup stops here when checkClassesPresent returns true.
        if (ToygerLoadingActivity.checkClassesPresent(activity)) {
            return;
        }
        ToygerLoadingActivity.initLogging(activity);
        ToygerLoadingActivity.prepareModels(activity);
        activity.initToygerUi();
    }

    @Override
    public void onError(String errorCode, String errorMsg, String side) {
        RecordService.getInstance().recordEvent(4, "netInit", "status", "fail", "code", errorCode, "msg", errorMsg, "side", side);
        if (!SdkContext.getInstance().isExpired(System.currentTimeMillis() - startTime, zimId, "init")) {
            activity.sendErrorCode(errorCode);
        }
    }
}
