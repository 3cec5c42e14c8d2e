/*
 * Tells whether an HTTP proxy is configured, so HttpHelper can refuse to send requests.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

public class NetworkProxyChecker {

    public static boolean isProxyConfigured(Context context) {
        String proxyAddress;
        int proxyPort;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//android4.0(API级别14)以上
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1; a non-numeric one throws NumberFormatException to the
            // caller.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // Needs both a non-empty host and a port; a host without a port gives false.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }
}
