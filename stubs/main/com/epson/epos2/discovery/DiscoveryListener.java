// Stand-in for the Epson ePOS2 SDK's com.epson.epos2.discovery.DiscoveryListener (SDK not served).
package com.epson.epos2.discovery;

public interface DiscoveryListener {
    void onDiscovery(DeviceInfo deviceInfo);
}
