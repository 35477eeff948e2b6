// Stand-in for the Epson ePOS2 SDK's com.epson.epos2.discovery.Discovery (SDK not served). The SDK searches
// the network and Bluetooth for Epson printers; here one network printer is in reach (the Printer stand-in
// prints to it), and a search reports it to the listener. Starting twice without a stop fails as in the SDK.
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

public class Discovery {
    /** The one printer in reach: a TM-T88VII on the network, its target named by its MAC address. */
    public static final DeviceInfo PRINTER = new DeviceInfo("TCP:64:EB:8C:4F:21:07", "TM-T88VII");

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
        listener.onDiscovery(PRINTER);
    }

    public static synchronized void stop() throws Epos2Exception {
        if (listener == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        listener = null;
    }
}
