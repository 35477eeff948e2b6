/*
 * Receives a finished Wi-Fi scan's results as one untyped List.
 */
package android.fuelcloud.connectwifi.wifiScan;

import java.util.List;

public interface ScanResultsListener {

    void onScanResults(List scanResults );
}
