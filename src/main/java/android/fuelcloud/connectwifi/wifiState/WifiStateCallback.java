/*
 * Two callbacks, onWifiEnabled and onWifiUnEnabled, for the two Wi-Fi state outcomes.
 */
package android.fuelcloud.connectwifi.wifiState;

public interface WifiStateCallback {

    void onWifiEnabled();

    void onWifiUnEnabled();
}
