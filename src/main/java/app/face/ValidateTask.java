/*
 * Builds the face verification request body from the ValidateParams stored in the shared params
 * map and writes it to validateParams.resultData. The OSS config in SdkContext picks the shape.
 * With useOSSAsPossible set, it assembles a fresh ValidateData from a single blob element and a
 * meta object. Otherwise it parses the prepared content bytes as a VerifyRequest, edits its meta
 * and wraps everything with zimId and externParam, also putting the result under the map's "data"
 * key. Both paths add a base64 behaviour log, a bis token and an optional string replacement on
 * the serialized text.
 */
package app.face;

import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.upload.FaceMediaUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.BisBehavCommon;
import com.veldavan.face.network.model.BisBehavLog;
import com.veldavan.face.network.model.BisBehavTask;
import com.veldavan.face.network.model.BisBehavToken;
import com.veldavan.face.network.model.BisClientInfo;
import com.veldavan.face.network.model.Blob;
import com.veldavan.face.network.model.BlobElem;
import com.veldavan.face.network.model.FaceInfo;
import com.veldavan.face.network.model.Meta;
import com.veldavan.face.network.model.RuntimeInfo;
import com.veldavan.face.network.model.ValidateContent;
import com.veldavan.face.network.model.ValidateData;
import com.veldavan.toyger.base.HandlerThreadPool;

import sdk.SdkContext;
import app.params.ValidateParams;
import faceverify.VerifyMetaHelper;
import faceverify.VerifyRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ValidateTask implements Runnable {

    /**
     * Must hold "validateParams" (a ValidateParams) and "failedFiles" (a List); the non-OSS path
     * also writes "data" into it.
     */
    public final HashMap params;

    public ValidateTask(HashMap params) {
        this.params = params;
    }

    @Override
    public final void run() {
        HashMap map = params;
        // A null ossConfig sends the task down the non-OSS branch.
        OSSConfig ossConfig = SdkContext.getInstance().ossConfig;

        if (ossConfig != null && ossConfig.useOSSAsPossible) {
            // Both branches need validateParams in the map; a missing entry throws
            // NullPointerException at the first field read.
            ValidateParams validateParams = (ValidateParams) map.get("validateParams");
            List failedFiles = (List) map.get("failedFiles");
            String content = validateParams.blobContent;
            List<String> audioFiles = validateParams.voiceAudioFileIds;
            List<String> videoFiles = validateParams.screenVideoFileIds;

            // One FaceInfo carries the confidence and, when known, the face rectangle; a null
            // faceRect leaves the FaceInfo's default rect as it is.
            FaceInfo faceInfo = new FaceInfo();
            faceInfo.confidence = validateParams.confidence;
            Rect faceRect = validateParams.faceRect;
            if (faceRect != null) {
                faceInfo.rect = faceRect;
            }

            faceInfo.feaVersion = "1.0";

            // The blob holds exactly one element, at index 0, whose content is the prepared
            // blobContent string.
            BlobElem blobElem = new BlobElem();
            blobElem.subType = "Pano";
            blobElem.idx = 0;
            blobElem.version = "1.0";
            blobElem.type = "face";
            blobElem.faceInfos = new ArrayList<FaceInfo>();
            blobElem.faceInfos.add(faceInfo);
            blobElem.content = content;

            Blob blob = new Blob();
            blob.blobVersion = "";
            blob.blobElem = new BlobElem[]{blobElem};

            // meta.score holds only the quality value. collectInfo is created empty here so the
            // helper calls below can fill it.
            Meta meta = new Meta();
            meta.serialize = 1;
            meta.type = "zface";
            meta.score = new HashMap<String, Object>();
            meta.score.put("quality", validateParams.quality);


            meta.collectInfo = new HashMap<String, Object>();
            // collectInfo is filled in this order: file names, then the audio and video id lists
            // (each skipped when null), then extra params only when extraCollectInfoEnabled, then
            // excluded files.
            VerifyMetaHelper.addFileNames(meta, validateParams, failedFiles);
            if (audioFiles != null) {
                meta.collectInfo.put("voiceAudioFileIds", audioFiles);
            }
            if (videoFiles != null) {
                meta.collectInfo.put("screenVideoFileIds", videoFiles);
            }

            if (SdkContext.getInstance().extraCollectInfoEnabled) {
                VerifyMetaHelper.addExtraParams(meta.collectInfo, validateParams, failedFiles);
            }
            VerifyMetaHelper.addExcludedFiles(meta, validateParams, failedFiles);

            // A failure while building the runtime info is swallowed, so the request is still
            // produced without it.
            try {
                RuntimeInfo runtimeInfo = new RuntimeInfo();
                runtimeInfo.hash = validateParams.runtimeHash;
                runtimeInfo.algVerison = "";
                meta.collectInfo.put("runtimeInfo", runtimeInfo);
            } catch (Exception e) {
            }

            ValidateData validateData = new ValidateData();
            validateData.blob =blob;
            validateData.meta = meta;

            ValidateContent validateContent = new ValidateContent();
            // content is the JSON text of the whole ValidateData, so blob and meta end up nested
            // as an escaped string inside ValidateContent.
            validateContent.content = JSON.toJSONString(validateData);

            BisBehavLog bisBehavLog = new BisBehavLog();
            BisClientInfo bisClientInfo = new BisClientInfo();
            bisClientInfo.setClientVer("2.3.46");
            bisClientInfo.setModel(Build.MODEL);
            bisClientInfo.setOs("android");
            bisClientInfo.setOsVer(android.os.Build.VERSION.RELEASE);

            bisBehavLog.setClientInfo(bisClientInfo);

            ProtocolContent protocolContent = validateParams.protocolContent;

            BisBehavToken bisBehavToken = new BisBehavToken();
            // The client-config token wins when it is non-empty; otherwise protocolContent.token
            // is used. With no protocolContent, the token, sample mode and type all stay unset.
            if (protocolContent != null) {
                if (protocolContent.androidClientConfig != null && !TextUtils.isEmpty(protocolContent.androidClientConfig.token)) {
                    bisBehavToken.setToken(protocolContent.androidClientConfig.token);
                } else {
                    String orignalToken = protocolContent.token;
                    bisBehavToken.setToken(orignalToken);
                }

                bisBehavToken.setSampleMode(protocolContent.sampleMode);
                bisBehavToken.setType(protocolContent.type);
            }

            BisBehavCommon bisBehavCommon = new BisBehavCommon();
            bisBehavCommon.setInvtp("normal");
            bisBehavCommon.setTm("");
            // Retry is sent as a decimal string; for example, retryCount 2 becomes "2".
            bisBehavCommon.setRetry(String.valueOf(validateParams.retryCount));

            // The task list is always empty; only the common part, the token and the client info
            // carry data.
            List<BisBehavTask> taskList = new ArrayList<BisBehavTask>();

            bisBehavLog.setBehavCommon(bisBehavCommon);
            bisBehavLog.setBehavTask(taskList);
            bisBehavLog.setBehavToken(bisBehavToken);


            String behavLog = JSON.toJSONString(bisBehavLog);

            String behavLogBase64 = "";
            // An encoding failure leaves behavLog as an empty string instead of aborting the
            // build. NO_WRAP keeps the base64 on a single line.
            try {
                byte[] logBytes = behavLog.getBytes();
                behavLogBase64 = Base64.encodeToString(logBytes, Base64.NO_WRAP);
            } catch (Throwable e) {
            }

            validateContent.behavLog = behavLogBase64;
            String contentSig = "";
            // contentSig stays empty unless contentSigEnabled is set; then it is the base64 of
            // contentSigBytes.
            if (SdkContext.getInstance().contentSigEnabled) {
                contentSig = FaceMediaUtil.encodeBase64(validateParams.contentSigBytes);
            }

            validateContent.contentSig = contentSig;
            validateContent.behavLogSig = "";
            validateContent.bisToken = "";
            // Uses the same token choice as the behaviour-log token above, so bisToken matches it;
            // it stays an empty string when protocolContent is null.
            if (protocolContent != null) {
                if (protocolContent.androidClientConfig != null && !TextUtils.isEmpty(protocolContent.androidClientConfig.token)) {
                    validateContent.bisToken = protocolContent.androidClientConfig.token;
                } else {
                    String orignalToken = protocolContent.token;
                    validateContent.bisToken = orignalToken;
                }
            }

            String contentStr = JSON.toJSONString(validateContent);

            // The replacement runs on the final serialized text, after JSON escaping, and only
            // when both strings are set and differ. It hits keys and values alike: replaceFrom "x"
            // with replaceTo "y" rewrites every x in the body.
            String needReplaceStr = SdkContext.getInstance().replaceFrom;
            String replaceStr = SdkContext.getInstance().replaceTo;

            if (needReplaceStr != null && replaceStr != null && !TextUtils.equals(needReplaceStr, replaceStr)) {
                contentStr = contentStr.replace(needReplaceStr, replaceStr);
            }

            // In this branch the result is stored only on validateParams; nothing is put into the
            // map.
            validateParams.resultData = contentStr;
        } else {
            ValidateParams validateParams = (ValidateParams) map.get("validateParams");
            List failedFiles = (List) map.get("failedFiles");
            ValidateContent validateContent = new ValidateContent();
            // Missing contentBytes is recorded as a verifyParamsErr event, and content falls back
            // to an empty string.
            if (validateParams.contentBytes != null) {
                validateContent.content = new String(validateParams.contentBytes);
            } else {
                validateContent.content = "";
                RecordService.getInstance().recordEvent(4, "verifyParamsErr", "errMsg", "content is null");
            }

            VerifyRequest verifyRequest = JSON.parseObject(validateContent.content, VerifyRequest.class);

            // meta、content修改
            if (verifyRequest != null && verifyRequest.meta != null && verifyRequest.meta.collectInfo != null) {
                // The three helpers run when extraCollectInfoEnabled is set, or else when
                // extraParams is non-empty. Their order here is extra params, excluded files, then
                // file names. With neither condition true, the request is only reserialized and
                // the replacement applied.
                if (SdkContext.getInstance().extraCollectInfoEnabled) {
                    VerifyMetaHelper.addExtraParams(verifyRequest.meta.collectInfo, validateParams, failedFiles);
                    VerifyMetaHelper.addExcludedFiles(verifyRequest.meta, validateParams, failedFiles);
                    VerifyMetaHelper.addFileNames(verifyRequest.meta, validateParams, failedFiles);
                } else if (validateParams.extraParams != null && validateParams.extraParams.size() > 0) {
                    VerifyMetaHelper.addExtraParams(verifyRequest.meta.collectInfo, validateParams, failedFiles);
                    VerifyMetaHelper.addExcludedFiles(verifyRequest.meta, validateParams, failedFiles);
                    VerifyMetaHelper.addFileNames(verifyRequest.meta, validateParams, failedFiles);
                }

                // Reserializing happens only when meta.collectInfo exists; otherwise content keeps
                // the decoded bytes exactly as they were.
                String contentStr = JSON.toJSONString(verifyRequest);
                String needReplaceStr = SdkContext.getInstance().replaceFrom;
                String replaceStr = SdkContext.getInstance().replaceTo;

                if (needReplaceStr != null && replaceStr != null && !TextUtils.equals(needReplaceStr, replaceStr)) {
                    contentStr = contentStr.replace(needReplaceStr, replaceStr);
                }

                validateContent.content = contentStr;
            }

            // Unlike the OSS branch, contentSig is always set here, whatever contentSigEnabled
            // says.
            validateContent.contentSig = FaceMediaUtil.encodeBase64(validateParams.contentSigBytes);
            BisBehavLog bisBehavLog = new BisBehavLog();
            BisClientInfo bisClientInfo = new BisClientInfo();
            StringBuilder builder;
            bisClientInfo.setClientVer("2.3.46");
            bisClientInfo.setModel(Build.MODEL);
            bisClientInfo.setOs("android");
            bisClientInfo.setOsVer(Build.VERSION.RELEASE);

            bisBehavLog.setClientInfo(bisClientInfo);

            ProtocolContent protocolContent = validateParams.protocolContent;

            BisBehavToken bisBehavToken = new BisBehavToken();
            if (protocolContent != null) {
                if (protocolContent.androidClientConfig != null && !TextUtils.isEmpty(protocolContent.androidClientConfig.token)) {
                    bisBehavToken.setToken(protocolContent.androidClientConfig.token);
                } else {
                    bisBehavToken.setToken(protocolContent.token);
                }

                bisBehavToken.setSampleMode(protocolContent.sampleMode);
                bisBehavToken.setType(protocolContent.type);

                // The token looked up by sgomTokenKey is attached only when protocolContent is
                // present; an empty lookup result is sent as "".
                final String _sigSgomToken = SgomInfoManager.getTokenResult(validateParams.sgomTokenKey);
                bisBehavToken.setApdidToken(TextUtils.isEmpty(_sigSgomToken) ? "" : _sigSgomToken);
            }

            BisBehavCommon bisBehavCommon = new BisBehavCommon();
            bisBehavCommon.setInvtp("normal");
            bisBehavCommon.setTm("");
            bisBehavCommon.setRetry(String.valueOf(validateParams.retryCount));

            List<BisBehavTask> taskList = new ArrayList<BisBehavTask>();
            bisBehavLog.setBehavCommon(bisBehavCommon);
            bisBehavLog.setBehavTask(taskList);
            bisBehavLog.setBehavToken(bisBehavToken);

            try {
                // lower-case MD5 hex of the behaviour log is recorded as a frame hash
                builder = new StringBuilder();
                // If MD5 is unavailable, the digest stays null and an empty string is added as the
                // hash.
                MessageDigest messageDigest = null;
                try {
                    messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(JSON.toJSONString(bisBehavLog).getBytes());
                } catch (NoSuchAlgorithmException e) {
                }

                if (messageDigest != null) {
                    byte[] hashedBytes = messageDigest.digest();
                    for (byte b : hashedBytes) {
                        // Each byte becomes two uppercase hex digits that are lowered afterwards:
                        // byte 0x0A gives "0A" and then "0a", so the 16-byte digest yields 32
                        // characters.
                        builder.append(String.format("%02X", b));
                    }
                }
                String _adHash =  String.valueOf(builder).toLowerCase();
                HandlerThreadPool.result_image_frame_hash.add(_adHash);
                // The log is serialized a second time for the base64 body. Any exception in this
                // block is recorded and leaves behavLog unset.
                validateContent.behavLog = FaceMediaUtil.encodeBase64(JSON.toJSONString(bisBehavLog).getBytes());
                validateContent.behavLogSig = "";

            } catch (Exception e) {
                RecordService.getInstance().recordException(e);
            }

            validateContent.bisToken = "";
            if (protocolContent != null) {
                if (protocolContent.androidClientConfig != null && !TextUtils.isEmpty(protocolContent.androidClientConfig.token)) {
                    validateContent.bisToken = protocolContent.androidClientConfig.token;
                } else {
                    validateContent.bisToken = protocolContent.token;
                }
            }

            String contentStr = JSON.toJSONString(validateContent);

            // The whole ValidateContent goes in as a JSON string under zimData, next to zimId and
            // externParam.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("zimId", validateParams.zimId);
            jsonObject.put("zimData", contentStr);
            JSONObject externParam = new JSONObject();
            externParam.put("meta_info", validateParams.metaInfo);

            // A non-empty video path is prefixed with the OSS bucket name: bucket "b" and path
            // "v.mp4" give "/b/v.mp4". This needs getOssConfig() to return non-null.
            String videoPath = validateParams.verifyVideoPath;
            if (!TextUtils.isEmpty(videoPath)) {
                videoPath = "/" + SdkContext.getInstance().getOssConfig().BucketName + "/" + videoPath;
                externParam.put("verifyVideo", videoPath);
                externParam.put("verifyVideoMd5", validateParams.verifyVideoMd5);
            }

            byte[] _certPhotoBytes = validateParams.certPhoto;

            // Certificate fields are added only when both the OCR info and the photo bytes exist;
            // the photo is sent base64 encoded.
            if (validateParams.ocrInfo != null && _certPhotoBytes != null) {
                externParam.put("cert_name", validateParams.ocrInfo.name);
                externParam.put("cert_no", validateParams.ocrInfo.num);
                externParam.put("cert_type", "IDCARD");
                externParam.put("identity_type", "CERT");
                externParam.put("custom_data_type", "BASE64_JPG");
                externParam.put("custom_data", FaceMediaUtil.encodeBase64(_certPhotoBytes));
            }


            AndroidClientConfig _config = SdkContext.getInstance().getAndroidClientConfig();
            // When the navi config asks for the rare-character UI, cert_name and cert_no are
            // overwritten with the values held in SdkContext. Those values are then cleared to "",
            // so each pair is sent once.
            if (_config != null && _config.getNavi() != null && _config.getNavi().isNeedRareCharUi()) {
                externParam.put("cert_name", SdkContext.getInstance().rareCharCertName);
                SdkContext.getInstance().rareCharCertName = "";
                externParam.put("cert_no", SdkContext.getInstance().rareCharCertNo);
                SdkContext.getInstance().rareCharCertNo = "";
            }

            jsonObject.put("externParam", externParam);
            String data = jsonObject.toJSONString();
            // The same string goes to resultData and to the map's "data" key.
            validateParams.resultData = data;

            map.put("data", data);
        }
    }
}
