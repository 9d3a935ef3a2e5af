// Stand-in for the location SDK's options (com.baidu.location.LocationClientOption).
package com.baidu.location;

/**
 * How a {@link LocationClient} locates. Only the scan span changes what the stand-in does.
 */
public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    LocationMode locationMode;

    String coorType;

    int scanSpan;

    boolean needAddress;

    boolean simulateGps;

    boolean ignoreKillProcess;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between reports while started; 0 reports only on start and request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setEnableSimulateGps(boolean simulateGps) {
        this.simulateGps = simulateGps;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }
}
