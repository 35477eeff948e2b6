// Stand-in for the Epson ePOS2 SDK's com.epson.epos2.discovery.Discovery (SDK not served). The SDK searches
// the network and Bluetooth for Epson printers; there are none to find here, so a search reports nothing.
// Starting twice without a stop fails as in the SDK.
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

public class Discovery {
    private static DiscoveryListener listener;

    public static synchronized void start(Context context, FilterOption filter, DiscoveryListener discoveryListener)
            throws Epos2Exception {
        if (context == null || filter == null || discoveryListener == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        if (listener != null) {
            throw new Epos2Exception(Epos2Exception.ERR_PROCESSING);
        }
        listener = discoveryListener;
    }

    public static synchronized void stop() throws Epos2Exception {
        if (listener == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        listener = null;
    }
}
