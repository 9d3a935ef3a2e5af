// Stand-in for the location SDK's listener (com.baidu.location.BDLocationListener).
package com.baidu.location;

/**
 * Gets every fix a started {@link LocationClient} reports, on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
