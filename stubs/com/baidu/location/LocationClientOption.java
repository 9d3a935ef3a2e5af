// Stand-in for the location SDK's options (com.baidu.location.LocationClientOption).
package com.baidu.location;

/**
 * How a {@link LocationClient} locates. Only the scan span changes what the stand-in does.
 */
public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Ignored, unlike the Baidu SDK, which converts fixes to this coordinate system.
     */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between reports while started; 0 reports only on start and request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setEnableSimulateGps(boolean simulateGps) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }
}
