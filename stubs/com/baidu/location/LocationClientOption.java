// Stand-in for the Baidu Location SDK's LocationClientOption: the request settings a
// LocationClient reads.
package com.baidu.location;

/** What a LocationClient is asked for. */
public class LocationClientOption {
    /** Accuracy modes (the SDK's own spelling). */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    boolean openGps;
    boolean needAddress;
    int scanSpan;
    String coorType = "gcj02";
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Milliseconds between results; below 1000 only one result is given per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }
}
