/*
 * Listens to a light sensor, counting readings of exactly zero and collecting readings above a set
 * maximum, and records the sensor's description and accuracy in a shared map. release reports
 * those tallies, if there are any, and unregisters the listener. The public fields also carry
 * state for the photo capture callback: the handler, the result callback, the photo directory, the
 * sensor map and the EXIF JSON that callback builds. outOfRangeValues and sensorInfo must be
 * assigned before any sensor callback or release, because every use dereferences them.
 */
package camera.probe;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Handler;

import com.veldavan.face.log.RecordService;

import callback.ProbeCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class ExposureProbe implements SensorEventListener {

    public SensorManager sensorManager;

    public ProbeCallback callback;
    public String exifJson;
    public File photoDir;

    /**
     * Upper bound for accepted readings; zero or less turns the out-of-range check off.
     */
    public float maxRange;
    public float lastValue;
    public int accuracy;
    public int zeroValueCount;

    public Handler handler;
    public ArrayList outOfRangeValues;
    public HashMap sensorInfo;
    public boolean hasSensorData;

    /**
     * When a photo is processed, these tags are copied as raw strings into the extra-exif object,
     * and absent or empty tags are skipped.
     */
    public static final String[] EXIF_TAGS = {
            ExifInterface.TAG_APERTURE_VALUE,
            ExifInterface.TAG_CONTRAST,
            ExifInterface.TAG_CUSTOM_RENDERED,
            ExifInterface.TAG_DEFAULT_CROP_SIZE,
            ExifInterface.TAG_DEVICE_SETTING_DESCRIPTION,
            ExifInterface.TAG_DIGITAL_ZOOM_RATIO,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_EXIF_VERSION,
            ExifInterface.TAG_EXPOSURE_BIAS_VALUE,
            ExifInterface.TAG_EXPOSURE_INDEX,
            ExifInterface.TAG_EXPOSURE_MODE,
            ExifInterface.TAG_EXPOSURE_PROGRAM,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,
            ExifInterface.TAG_FOCAL_PLANE_RESOLUTION_UNIT,
            ExifInterface.TAG_FOCAL_PLANE_X_RESOLUTION,
            ExifInterface.TAG_FOCAL_PLANE_Y_RESOLUTION,
            ExifInterface.TAG_GAIN_CONTROL,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_METERING_MODE,
            ExifInterface.TAG_REFERENCE_BLACK_WHITE,
            ExifInterface.TAG_SATURATION,
            ExifInterface.TAG_SHUTTER_SPEED_VALUE,
            ExifInterface.TAG_SPECTRAL_SENSITIVITY,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_WHITE_POINT,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS
    };

    /**
     * Returns null when the tag is absent or empty, otherwise the parsed number, or NaN when the
     * text can't be parsed, so callers see two kinds of missing value.
     */
    public static Float getExifFloat(ExifInterface exif, String tag) {
        String attr = exif.getAttribute(tag);
        if (attr != null && !attr.isEmpty()) {
            return (float) exif.getAttributeDouble(tag, Double.NaN);
        }
        return null;
    }

    public final void release() {
        // An event is sent only when something was counted; the list is cleared afterwards, while
        // zeroValueCount keeps its count.
        if ((zeroValueCount > 0) || (outOfRangeValues.size() > 0)) {
            RecordService.getInstance().recordEvent(2, "sensorEx",
                    "zeroValueCount", String.valueOf(zeroValueCount),
                    "outOfRangeValues", Arrays.toString(outOfRangeValues.toArray()),
                    "maxRange", String.valueOf(maxRange));
            outOfRangeValues.clear();
        }
        // Nulling the manager makes a repeated release skip unregistering.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        this.accuracy = accuracy;
        // The sensor description is stored once, from the first accuracy callback, while the
        // accuracy entry is overwritten each time.
        if (!sensorInfo.containsKey("SENSOR_INFO")) {
            sensorInfo.put("SENSOR_INFO", sensor.toString());
        }
        sensorInfo.put("SENSOR_ACCURACY", String.valueOf(accuracy));
        // HIGH is the top status, so unreliable, low and medium accuracy each produce an event.
        if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            RecordService.getInstance().recordEvent(2, "sensorEx",
                    "accuracy", String.valueOf(accuracy));
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // This is set for any sensor type, but only light readings are checked below.
        hasSensorData = true;
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            lastValue = event.values[0];
            if (lastValue == 0.0F) {
                zeroValueCount++;
            }
            float value = lastValue;
            // For example, with maxRange 1000 a reading of 1200 is kept, and with maxRange 0
            // nothing is kept.
            if ((maxRange > 0.0F) && (value > maxRange)) {
                outOfRangeValues.add(value);
            }
        }
    }

}
