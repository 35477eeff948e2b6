/*
 * Reports whether a WPS connection attempt succeeded, as one boolean.
 */
package android.fuelcloud.connectwifi.wifiWps;

public interface ConnectionWpsListener {

    void isSuccessful(boolean isSuccessful);
}
