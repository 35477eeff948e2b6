// Stand-in for the Epson ePOS2 SDK's com.epson.epos2.discovery.DeviceInfo (SDK not served): a printer
// found by Discovery, with its connection target (e.g. "TCP:host") and model name.
package com.epson.epos2.discovery;

public class DeviceInfo {
    private final String target;
    private final String deviceName;

    public DeviceInfo(String target, String deviceName) {
        this.target = target;
        this.deviceName = deviceName;
    }

    public String getTarget() {
        return target;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
