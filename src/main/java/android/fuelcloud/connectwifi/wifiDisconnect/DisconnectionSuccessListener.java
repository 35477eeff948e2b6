package android.fuelcloud.connectwifi.wifiDisconnect;

/**
 * An interface to return the disconnection success or error back to the parent component.
 */
public interface DisconnectionSuccessListener {

    /**
     * Called once the current Wifi network has been disconnected.
     */
    void success();
    /**
     * Called with the reason the disconnection did not happen.
     */
    void failed( DisconnectionErrorCode errorCode );
}
