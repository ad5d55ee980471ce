/*
 * Adapts a result callback: it takes the Camera.Parameters delivered by a fetch such as
 * CamParamsFetchTask, copies selected capabilities and current settings into a fastjson
 * JSONObject, and forwards the serialised text to the wrapped callback. Supported-value lists are
 * flattened with AppUtils.joinWithComma, and numeric values are stored as numbers.
 */
package app.camera;

import android.hardware.Camera;

import app.util.AppUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class ParametersJsonCallback implements ResultCallback {
    // region property

    public final ResultCallback callback;

    // endregion

    // region constructor

    public ParametersJsonCallback(ResultCallback callback) {
        this.callback = callback;
    }

    // endregion

    // region ResultCallback

    @Override
    public final void onResult(Object item) {
        // A result that is not Camera.Parameters fails this cast with ClassCastException.
        final Camera.Parameters params = (Camera.Parameters) item;
        final JSONObject cameraParams = new JSONObject();
        // With null parameters nothing is added, and the wrapped callback receives "{}".
        if (params != null) {// 是否支持白平衡
            final List<String> supportWhiteBalance = params.getSupportedWhiteBalance();
            cameraParams.put("supportWhiteBalance", AppUtils.joinWithComma(supportWhiteBalance));
            // 获取相机水平方向的视觉角度
            cameraParams.put("horizontalViewAngle", params.getHorizontalViewAngle());
            // 获取相机垂直方向的视觉角度
            cameraParams.put("verticalViewAngle", params.getVerticalViewAngle());
            // 支持的聚焦模式
            List<String> supportedfocusModes = params.getSupportedFocusModes();
            cameraParams.put("supportedfocusModes", AppUtils.joinWithComma(supportedfocusModes));
            // 获取当前的聚焦模式
            String focusMode = params.getFocusMode();
            cameraParams.put("focusMode", focusMode);
            // 获取当前设置的尺寸
            Camera.Size previewSize = params.getPreviewSize();
            // Without a preview size, the previewWidth and previewHeight keys are absent, not
            // zero.
            if (previewSize != null) {
                // 有效的预览图像宽
                cameraParams.put("previewWidth", previewSize.width);
                // 有效的预览图像高
                cameraParams.put("previewHeight", previewSize.height);
            }
            //获取图片的质量
            cameraParams.put("jpegQuality", params.getJpegQuality());
            //获取当前支持的最大变焦倍数。
            cameraParams.put("maxZoom", params.getMaxZoom());
        }
        final String paramsJson = cameraParams.toJSONString();
        // The wrapped callback always receives a String, never the Parameters object.
        callback.onResult(paramsJson);
    }

    // endregion
}
