package android.fuelcloud.connectwifi.wifiConnect;

/**
 * An interface to return the connection success or error back to the parent component.
 */
public interface ConnectionSuccessListener {

    /**
     * Called once the device has joined the requested Wifi network.
     */
    void success();
    /**
     * Called with the reason the connection did not happen.
     */
    void failed( ConnectionErrorCode errorCode );
}
