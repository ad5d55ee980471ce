/*
 * Handles the JPEG from a probe capture. It saves the bytes to a temporary file in the probe's
 * photo directory, reads EXIF back and builds a JSON report of exposure values, view angles,
 * light-sensor info, device model and selected raw tags. The report is stored in the probe's
 * exifJson and the file is deleted. The finally block then reports the outcome to the probe's
 * callback and restarts the preview.
 */
package camera.probe;

import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.log.RecordService;

import callback.ProbeCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PhotoCaptureCallback implements Camera.PictureCallback {
    public final ExposureProbe probe;

    public PhotoCaptureCallback(ExposureProbe probe) {
        this.probe = probe;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        ExposureProbe exposureProbe = probe;
        boolean failed = false;

        try {
            // A null token clears every pending callback and message on the probe's handler, so
            // nothing queued before the capture runs after it.
            exposureProbe.handler.removeCallbacksAndMessages(null);
            // Without a callback no report is built, and exifJson keeps its earlier value.
            if (exposureProbe.callback == null) {
                camera.startPreview();
                RecordService.getInstance().recordEvent(2, "onPictureTaken", "errMsg", "photoExifCallbackIsNull");
            } else {
                File photoFile = new File(exposureProbe.photoDir, "probe.jpg");
                // Each capture overwrites the same probe.jpg. The inner finally closes the stream
                // even when the write throws, and that exception then reaches the outer catch.
                FileOutputStream outputStream = new FileOutputStream(photoFile);
                try {
                    outputStream.write(data);
                } finally {
                    outputStream.close();
                }

                // EXIF is read back from the saved file, which is why the bytes are written first.
                ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
                JSONObject jsonObject = new JSONObject();
                // Each of these four values may be null when the tag is missing or NaN when it
                // can't be read.
                jsonObject.put("iso-speed", ExposureProbe.getExifFloat(exif, ExifInterface.TAG_ISO_SPEED_RATINGS));
                jsonObject.put("exposure-time", ExposureProbe.getExifFloat(exif, ExifInterface.TAG_EXPOSURE_TIME));
                jsonObject.put("f-number", ExposureProbe.getExifFloat(exif, ExifInterface.TAG_F_NUMBER));
                jsonObject.put("brightness-value", ExposureProbe.getExifFloat(exif, ExifInterface.TAG_BRIGHTNESS_VALUE));
                jsonObject.put("horizontal-view-angle", camera.getParameters().getHorizontalViewAngle());
                jsonObject.put("vertical-view-angle", camera.getParameters().getVerticalViewAngle());
                jsonObject.put("sdkVersion", "2.3.46");
                String lightSensorConfig = "";
                try {
                    lightSensorConfig = JSON.toJSONString(exposureProbe.sensorInfo);
                } catch (Throwable ignored) {
                    // an empty config is sent if serialization fails
                }
                jsonObject.put("light-sensor-config", lightSensorConfig);
                jsonObject.put("device-name", Build.MODEL);
                jsonObject.put("data-source", "antfincloud-production-android-2");

                JSONObject extraExif = new JSONObject();
                // Only present, non-empty tags are copied, as their raw text.
                for (String tag : ExposureProbe.EXIF_TAGS) {
                    String attr = exif.getAttribute(tag);
                    if (attr != null && !attr.isEmpty()) {
                        extraExif.put(tag, attr);
                    }
                }
                // When the image has no capture time, the current time is used in EXIF's
                // colon-separated layout; Locale.US keeps the digits ASCII.
                if (!extraExif.containsKey(ExifInterface.TAG_DATETIME)) {
                    extraExif.put(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date()));
                }
                jsonObject.put("extra-exif", extraExif);
                // This is set only after the whole report is built, so a failure above leaves the
                // earlier value.
                exposureProbe.exifJson = jsonObject.toJSONString();

                // The file is deleted only on this path, so an exception before here leaves it on
                // disk.
                if (photoFile.exists() && photoFile.isFile()) {
                    photoFile.delete();
                }
            }
        } catch (Exception e) {
            // The flag stops the finally block from also sending onSuccess after this onError.
            failed = true;
            if (exposureProbe.callback != null) {
                exposureProbe.callback.onError(null, RecordService.getStackTraceString(e), null);
            }
        } finally {
            // This runs after every branch, including the error path. While a callback is set and
            // no error occurred it receives onSuccess with whatever exifJson currently holds.
            ProbeCallback cb = exposureProbe.callback;
            if (cb != null && !failed) {
                cb.onSuccess(exposureProbe.exifJson);
            }
            try {
                // This runs on every path, including after the null-callback branch has already
                // restarted the preview.
                camera.startPreview();
            } catch (Throwable t) {
                if (exposureProbe.callback != null) {
                    exposureProbe.callback.onError("", Log.getStackTraceString(t), "stopPreviewError");
                }
                // After a restart failure the callback is dropped, so later captures report to no
                // one.
                exposureProbe.callback = null;
            }
        }
    }
}
