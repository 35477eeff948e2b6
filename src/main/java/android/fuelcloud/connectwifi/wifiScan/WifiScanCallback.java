/*
 * One callback signalling that Wi-Fi scan results are ready to read.
 */
package android.fuelcloud.connectwifi.wifiScan;

public interface WifiScanCallback {

    void onScanResultsReady();
}
