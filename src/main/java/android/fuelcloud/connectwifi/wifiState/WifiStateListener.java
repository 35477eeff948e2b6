/*
 * Reports the outcome of a Wi-Fi state request as one boolean.
 */
package android.fuelcloud.connectwifi.wifiState;

public interface WifiStateListener {

    void isSuccess(boolean isSuccess);
}
