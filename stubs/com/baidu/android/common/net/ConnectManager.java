// Stand-in for the speech SDK's connection helper (com.baidu.android.common.net.ConnectManager).
package com.baidu.android.common.net;

import android.content.Context;
import android.net.Proxy;

/**
 * The device's HTTP proxy: an empty host and port when there is none.
 */
public class ConnectManager {

    private final String proxy;

    private final String proxyPort;

    public ConnectManager(Context context) {
        String host = Proxy.getDefaultHost();
        this.proxy = host == null ? "" : host;
        this.proxyPort = host == null ? "" : String.valueOf(Proxy.getDefaultPort());
    }

    public String getProxy() {
        return proxy;
    }

    public String getProxyPort() {
        return proxyPort;
    }
}
